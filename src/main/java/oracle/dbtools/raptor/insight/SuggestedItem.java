/*
 * Holds one completion candidate (type, owner, name) and decides its icon and its place in the
 * list. The name is what the list displays and prints. The type picks both the icon and a priority
 * rank, which compareTo uses after any explicit position. Equality is defined through compareTo,
 * so two items are equal exactly when no step of the ordering separates them and the superclass
 * comparison returns zero. The package-private constructor makes a recased copy that carries over
 * the type, owner, column type and position.
 */
package oracle.dbtools.raptor.insight;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.javatools.editor.insight.ListDataItem;
import oracle.javatools.icons.OracleIcons;

/**
 * Completion-list entry. Sort order is: explicit position (when both have one), then type priority,
 * then names starting with "..." last, then owner when enabled, then the superclass order.
 */
public class SuggestedItem extends ListDataItem implements Comparable {

	private String _owner;

	private String _name;

	private String _type;

	/**
	 * Matches the type exactly, so a type of "keyword" is not a keyword here, although priority()
	 * ranks it as one because that check ignores case.
	 */
	boolean isKeyword() {
		return ("KEYWORD".equals(_type));
	}

	public String getType() {
		return _type;
	}

	/**
	 * Unquoted names are recased, e.g. emp with upper true becomes EMP, while a name starting with
	 * a double quote keeps its case. The name must be non-empty for charAt(0). cmpOwners is not
	 * copied, so the copy starts with it false.
	 */
	SuggestedItem(SuggestedItem item, boolean upper) {
		if (item._name.charAt(0) != '\"') {
			_name = upper ? item._name.toUpperCase() : item._name.toLowerCase();
		} else {
			_name = item._name;
		}
		this._type = item._type;
		this._owner = item._owner;
		this.columnType = item.columnType;
		pos = item.pos;
	}

	public SuggestedItem(String type, String owner, String name) {
		_name = name;
		_type = type;
		_owner = owner;
	}

	/**
	 * Type names are matched ignoring case; any other type, such as ARGUMENT or KEYWORD, gets no
	 * icon (null).
	 */
	public Icon getIcon() {
		if ("FUNCTION".equalsIgnoreCase(_type)) {
			return OracleIcons.getIcon("function.png");
		} else if ("PROCEDURE".equalsIgnoreCase(_type)) {
			return OracleIcons.getIcon("plsql_proc.png");
		} else if ("COLUMN".equalsIgnoreCase(_type)) {
			return RaptorImagesArb
					.getIcon(7);
		} else if ("TABLE".equalsIgnoreCase(_type)) {
			return OracleIcons.getIcon("table.png");
		} else if ("VIEW".equalsIgnoreCase(_type)) {
			return OracleIcons.getIcon("view.png");
		} else if ("CHAR".equalsIgnoreCase(_type)
				|| "VARCHAR2".equalsIgnoreCase(_type)) {
			return RaptorImagesArb.getIcon(55);
		} else if ("INTEGER".equalsIgnoreCase(_type)
				|| "NUMBER".equalsIgnoreCase(_type)) {
			return OracleIcons.getIcon("field.png");
		} else if ("DATE".equalsIgnoreCase(_type)
				|| "TIMESTAMP".equalsIgnoreCase(_type)) {
			return RaptorImagesArb
					.getIcon(9);
		} else if ("SCHEMA".equalsIgnoreCase(_type)) {
			return OracleIcons.getIcon("user.png");
		} else if ("PACKAGE".equalsIgnoreCase(_type)) {
			return OracleIcons.getIcon("package.png");
		}	else if ("SNIPPET".equalsIgnoreCase(_type)) {
			return RaptorImagesArb.getIcon(48);
		}
		return null;
	}

	/**
	 * Lower ranks sort first, so a COLUMN (1) comes before a TABLE (2). The character, number and
	 * date types share rank 5 and match case-sensitively, so "varchar2" falls to the 9999 given to
	 * unknown types.
	 */
	private int priority() {
		if ("ARGUMENT".equalsIgnoreCase(_type)) {
			return 0;
		}
		if ("COLUMN".equalsIgnoreCase(_type)) {
			return 1;
		}
		if ("TABLE".equalsIgnoreCase(_type)) {
			return 2;
		}
		if ("VIEW".equalsIgnoreCase(_type)) {
			return 3;
		}
		if ("KEYWORD".equalsIgnoreCase(_type)) {
			return 4;
		}
		if ("CHAR".equals(_type) || "VARCHAR2".equals(_type)) {
			return 5;
		}
		if ("INTEGER".equals(_type) || "NUMBER".equals(_type)) {
			return 5;
		}
		if ("DATE".equals(_type) || "TIMESTAMP".equals(_type)) {
			return 5;
		}
		if ("SCHEMA".equals(_type)) {
			return 7;
		}
		if ("PACKAGE".equalsIgnoreCase(_type)) {
			return 8;
		}
		if ("FUNCTION".equalsIgnoreCase(_type)) {
			return 10;
		}
		if ("PROCEDURE".equalsIgnoreCase(_type)) {
			return 10;
		}
		if ("SNIPPET".equalsIgnoreCase(_type)) {
			return 11;
		}
		return 9999;
	}

	@Override
	public String getDisplayText() {
		return _name;
	}

	public String getName() {
		return _name;
	}

	public String getOwner() {
		return _owner;
	}

	@Override
	public String toString() {
		return _name;
	}
	
	@Override
	public boolean equals(Object d) {
		if (!(d instanceof SuggestedItem)) return false;
		return compareTo((SuggestedItem) d)==0;
	}

	/**
	 * Turns on the owner tie-break in compareTo; only code in this package can set it.
	 */
	boolean cmpOwners = false;
	
	public String columnType=null;
	
	/**
	 * -1 means the item has no explicit position.
	 */
	public int pos=-1;
	public int compareTo(Object other) {
		// Throws ClassCastException when other is not a SuggestedItem.
		SuggestedItem i =(SuggestedItem) other;
		// Position only decides when both items have one. For example, pos 2 against pos 5 gives -3.
		if (pos!=-1 && i.pos!=-1 && pos != i.pos){
			return pos - i.pos;
		}
		// Example without positions: a COLUMN against a TABLE gives 1 - 2 = -1.
		if (priority() != i.priority()) {
			return priority() - i.priority();
		} 
		// force ... to be at then end of the list 
		if (_name.startsWith("...") && !i._name.startsWith("...")) {
			return 1;
		}
		// When both or neither name starts with "...", the comparison falls through to the owner
		// and superclass steps.
		if (!_name.startsWith("...") && i._name.startsWith("...")) {
			return -1;
		}
		// The owner tie-break applies only when a position is set, cmpOwners is on and both owners
		// are not null.
		if (pos!=-1 && cmpOwners && _owner !=null && i._owner !=null && !_owner.equals(i._owner)){
			return _owner.compareTo(i._owner);
		}
		return super.compareTo(other); 
	
	}

}
