/*
 * Turns database objects dropped from a navigator tree into SQL text to paste into a worksheet.
 * generate is the entry point. It loads the "dnd" StringTemplate group, then picks a drag option
 * from a prompt dialog or from the stored preference. It then either renders one statement per
 * dropped object through getDropStatement, or, for option 2 with several items, builds one joined
 * SELECT. The join path reads foreign keys from all_constraints and all_cons_columns to pair the
 * dropped tables and give each an alias. Instance state (option, panel, template group, alias
 * generator, worksheet connection name) is shared across these steps and across calls on the same
 * instance.
 */
package oracle.dbtools.raptor.controls;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.dbtools.raptor.config.WorksheetDndOptionPanel;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.util.dnd.TransferableTreeNode;
import oracle.ideimpl.explorer.dnd.MultiTransferable;
import oracle.javatools.db.DBException;

import org.antlr.stringtemplate.CommonGroupLoader;
import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;

/**
 * Unchecked warnings are suppressed because transferables, query parameter lists and child lists
 * are raw ArrayList or List values cast element by element.
 */
@SuppressWarnings("unchecked")
public class DnDDropGenerator {
	/**
	 * Name of the template group that loadTemplates loads on every generate call.
	 */
	private static final String DEFAULT_TEMPLATE="dnd";
	/**
	 * Set only through setTemplateGroup and read by every template lookup, so loadTemplates must
	 * have run before any statement is rendered.
	 */
	private StringTemplateGroup m_templateGroup;
    //m_option:  0-Default 1-Select Columns 2-Select From AllColumns 3-Insert into AllColumns 4-Update AllColumns 5-Delete
	private int m_option = 0;
	/**
	 * Recreated on each getOption call and also read by the dialog's apply listener, which is why
	 * it is a field and not a local.
	 */
	private WorksheetDndOptionPanel m_panel;
    /**
     * Names the connection whose database user name getDropStatement compares with an object's
     * schema. It stays null until the setter is called.
     */
    String _worksheetConnectionName = null ;
	void setWorksheetConnectionName(String name) {
	    this._worksheetConnectionName = name;
	}
    /**
     * Shows the drag option dialog and returns the chosen type, or -911 when it was cancelled.
     * Only the apply action stores the prompt preference, the chosen type and m_option, so
     * cancelling leaves them unchanged.
     */
    private int getOption(ArrayList transferables) {
        DBConfig config = DBConfig.getInstance();
        m_panel = new WorksheetDndOptionPanel();

        // The panel starts from the stored preferences, so the dialog shows the previous choice
        // and prompt setting.
        m_panel.setPrompt(config.getInt("DRAG_N_DROP_PROMPT"));
        m_panel.setDragType(config.getInt("DRAG_N_DROP_CHOICES"));

        // Join is offered only when more than one item is dragged and the stored type is 1 or 2.
        // With a single item join is always disabled.
        if (transferables != null && transferables.size() > 1) {
            int type = m_panel.getDragType();
            if (type == 2 || type == 1) {
                m_panel.enableJoin();
            }
        } else {
            m_panel.disableJoin();
        }

        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand().equals("apply")) {
                    // Dont do anything on abort.
                    DBConfig config = DBConfig.getInstance();
                    m_panel.setCancel(false);
                    m_option = m_panel.getDragType();
                    config.putInt("DRAG_N_DROP_CHOICES", m_option);
                    config.putInt("DRAG_N_DROP_PROMPT", m_panel.getPrompt());
                    ((JEWTDialog) e.getSource()).closeDialog(true);
                }
            }
        };
        UIUtils.showPanelAsDialog(m_panel, PreferencesArb.getString(10), listener, true);
        // generate stores the result in m_option. The value -911 matches no case in
        // getDropStatement, so a cancelled dialog makes each dropped object contribute an empty
        // string.
        return m_panel.isCanceled() ? -911 : m_panel.getDragType();
    }
	/**
	 * Matches on object name alone, without schema, by a linear scan. A null name or null list
	 * gives false.
	 */
	private boolean objInDragList(String objectName, ArrayList<ObjectNode> objNodes) {
        boolean isUsedInDrag = false;
        if (objectName != null && objNodes != null) {
            Iterator<ObjectNode> drgItr = objNodes.iterator();
            while (drgItr.hasNext()) {
                ObjectNode dragObjNode = drgItr.next();
                if (dragObjNode.getObjectName().equals(objectName)) {
                    isUsedInDrag = true;
                    break;
                }
            }
        }
        return isUsedInDrag;
	}

	private AliasGenerator m_aliasGen;
	/**
	 * Created lazily and never reset here, so aliases keep advancing across joins built by the
	 * same instance.
	 */
	private AliasGenerator getAliasGenerator() {
		if ( m_aliasGen == null  ) {
			m_aliasGen = new AliasGenerator();
		}
		return m_aliasGen;
	}

	
	/**
	 * Returns the alias already given to the table ownerPrim.tablePrim in either list, so one
	 * table keeps a single alias across all join conditions. Otherwise it takes a fresh one from
	 * the generator. Names are compared unquoted, and ownerPrim and tablePrim must be non-null
	 * once a list has entries.
	 */
	private String getAlias(String ownerPrim, String tablePrim, ArrayList<RefPair> primPairs, ArrayList<RefPair> refPairs) {

		// With no earlier pairs nothing can match, so a new alias is returned at once.
		if ( primPairs == null || primPairs.size() == 0 ) {
			if ( refPairs== null || refPairs.size() == 0 ) {
				return getAliasGenerator().getNextAlias();
			}
		}
		String retAlias = null;
		
		ListIterator<RefPair> primItr = null;
		if ( primPairs != null )
			primItr = primPairs.listIterator();

		ListIterator<RefPair> refItr = null;
		if ( refPairs!= null )
			refItr = refPairs.listIterator();

		RefPair objPair = null;
		// The first pair naming the table on either its referenced or referencing side wins, and
		// primPairs are searched before refPairs.
		while(primItr != null && primItr.hasNext()) {
			objPair = primItr.next();
			if ( ownerPrim.equals(objPair.getPrimTableOwner()) &&  tablePrim.equals(objPair.getPrimTable())) {
				retAlias = objPair.getPrimAlias();
				break;
			}
			else if ( ownerPrim.equals(objPair.getRefTableOwner()) &&  tablePrim.equals(objPair.getRefTable())) {
				retAlias = objPair.getRefAlias(); 
				break;
			}
		}

		// The second list is searched only when the first found nothing.
		while(retAlias == null && refItr != null && refItr.hasNext()) {
			objPair = refItr.next();
			if ( ownerPrim.equals(objPair.getPrimTableOwner()) &&  tablePrim.equals(objPair.getPrimTable())) {
				retAlias = objPair.getPrimAlias();
				break;
			}
			else if ( ownerPrim.equals(objPair.getRefTableOwner()) &&  tablePrim.equals(objPair.getRefTable())) {
				retAlias = objPair.getRefAlias(); 
				break;
			}
		}
		if ( retAlias == null ) {
			retAlias = getAliasGenerator().getNextAlias();
		}
		return retAlias;
	}

	
	/**
	 * Builds one RefPair for a foreign key. The referenced (prim) side comes from
	 * primKeyConstraint owned by keyConstraintOwner, and the referencing (ref) side from
	 * refKeyConstraint owned by owner. It returns null when the referenced key has no columns or
	 * its table is not among the dragged objects. Aliases are looked up in both existing lists so
	 * a table seen earlier reuses its alias.
	 */
	private  RefPair getRefPairsFromConsName(
			String conn,
			String owner,
			String objectName,
			
			String primKeyConstraint,   
			String refKeyConstraint,
			String keyConstraintOwner,

			ArrayList<ObjectNode> objNodes,
			
			ArrayList<RefPair> existingPrimPairs,
			ArrayList<RefPair> existingRefPairs
			) throws SQLException {
		String querySQLMyPrim = "select table_name, column_name from all_cons_columns " +
		"where constraint_name = ? and owner = ?";

		String querySQLMyFK = "select table_name, column_name from all_cons_columns " +
		"where constraint_name = ? and owner = ?";

		ArrayList params = new ArrayList();
		
		// Parameters bind in SQL order, constraint name then owner. The second query uses the
		// foreign key name with the dragged table's owner.
		params.add(primKeyConstraint);
		params.add(keyConstraintOwner);

		ArrayList queryParamsRef = new ArrayList();
		queryParamsRef.add(refKeyConstraint);
		queryParamsRef.add(owner);
		
		ResultSet rsMyPrim = null;
		DBUtil db = DBUtil.getInstance();

		rsMyPrim = db.executeQuery(conn,  querySQLMyPrim, params);
		String tableName = null;
		
		ArrayList<String> primCols = new ArrayList<String>();
		ArrayList<String> refCols = new ArrayList<String>();

		ResultSet rsMyFK  = null;
		RefPair objPair = null;

		// Every row of the referenced key must belong to a dragged table. The first row whose
		// table is outside the drag closes the statement and drops the whole pair.
		if (rsMyPrim != null && rsMyPrim.next()) {
		    do {
				tableName = rsMyPrim.getString(1);
				//Only consider constraints whose referenced table is part of the drag.
				if ( ! objInDragList(tableName, objNodes) ) {
				    rsMyPrim.getStatement().close();
				    return null;
				}	
				primCols.add(rsMyPrim.getString(2));
			} while (rsMyPrim.next());
			// The pair is created only after all referenced columns are collected, and the prim
			// alias is assigned before the ref alias. That order matters for a self-reference,
			// which reuses it.
			objPair = new RefPair();
			objPair.setPrimTable(tableName);
			objPair.setPrimTableOwner(keyConstraintOwner);
			objPair.setPrimAlias(this.getAlias(keyConstraintOwner, tableName, existingPrimPairs, existingRefPairs));
			objPair.setPrimConstName(primKeyConstraint);
			objPair.setPrimCols(primCols);
		} else {
			if (rsMyPrim != null) rsMyPrim.getStatement().close();
			return null;
		}
		try {
		    if (rsMyPrim != null) {
                rsMyPrim.getStatement().close();
                rsMyPrim.close();
                rsMyPrim = null;
            }
		} catch (SQLException e) {
		} //eat
		
		// The foreign key's own columns. tableName ends up holding the referencing table from the
		// last row, or keeps the referenced table name when no rows come back.
		rsMyFK = db.executeQuery(conn, querySQLMyFK, queryParamsRef);
		if (rsMyFK != null) {
		    while (rsMyFK.next()) {
				tableName = rsMyFK.getString(1);
				refCols.add(rsMyFK.getString(2));
			}
		
		}
		// The referencing side is always the dragged table's owner, because refKeyConstraint was
		// looked up under that owner.
		objPair.setRefTable(tableName);
		objPair.setRefTableOwner(owner);
		
		String refTableAlias = null;
		//If un-usually relationship is self then reuse primary alias
		if ( objPair.getPrimTableOwner().equals(objPair.getRefTableOwner()) && objPair.getPrimTable().equals(objPair.getRefTable()) ) {
			refTableAlias = objPair.getPrimAlias();
		} else {
			// A different referencing table gets its own alias, or an existing one if the earlier
			// pairs already named it.
			refTableAlias = this.getAlias(owner, tableName, existingPrimPairs, existingRefPairs);
		}

		objPair.setRefAlias(refTableAlias);
		objPair.setRefConstName(refKeyConstraint);
		
		objPair.setRefCols(refCols);
		try {
		    if (rsMyFK != null) {
                rsMyFK.getStatement().close();
                rsMyFK.close();
                rsMyFK = null;
            }
		} catch (SQLException e) {
		} //eat
		
		return objPair;	
		
	}


	
	/**
	 * Collects the foreign key relationships of the given table whose referenced tables are part of the drag,
	 * so the dragged objects can be selected using a join.
	 */
	private ArrayList<RefPair> getRefPairsForObjectName(
			String conn,
			String owner,
			String objectName,
			ArrayList<ObjectNode> objNodes,
			ArrayList<RefPair> existingPrimPairs
			) throws SQLException {

		// Finds the table's foreign keys ('R') together with the referenced key name and owner.
		// Keys whose referenced constraint name is also a constraint on the same table are left
		// out.
		String querySQLMyFK = "select constraint_name, r_constraint_name, r_owner " +
			"  from all_constraints c " +
			"where constraint_type = 'R' " + 
            " and table_name = ? " +
            " and owner = ? " +
            "and r_constraint_name not in (select constraint_name " + 
            " from all_constraints where table_name = ? " +
            " and   owner = ?)";


			// The table name and owner are each bound twice, once for the outer query and once for
			// the subquery.
			ArrayList queryParamsRef = new ArrayList();
			queryParamsRef.add(objectName);
			queryParamsRef.add(owner);
			queryParamsRef.add(objectName);
			queryParamsRef.add(owner);
			
			ResultSet rsMyFK = null;
			DBUtil db = DBUtil.getInstance();
			ArrayList<RefPair> result = null;
			String myKeyConstraint = null;
			String tableName = null;
			String joinTableKeyConstraint = null;
			String joinKeyConstraintOwner = null;
			rsMyFK = db.executeQuery(conn, querySQLMyFK, queryParamsRef);
			if (rsMyFK != null) {
			    while (rsMyFK.next()) {

					myKeyConstraint = rsMyFK.getString(1);
					joinTableKeyConstraint = rsMyFK.getString(2);
					joinKeyConstraintOwner = rsMyFK.getString(3);

					// The referenced key is passed as primKeyConstraint and the table's own
					// foreign key as refKeyConstraint. The pairs found so far for this table go in
					// as existingRefPairs so their aliases are shared.
					RefPair refPair = getRefPairsFromConsName(conn,
							owner,
							objectName,
							
							joinTableKeyConstraint,
							myKeyConstraint,
							joinKeyConstraintOwner,

							objNodes,

							existingPrimPairs,
							result);
					// Foreign keys to tables outside the drag yield null and are skipped.
					if ( refPair != null ) {
						if ( result == null ) {
							result = new ArrayList<RefPair>();
						}
						result.add(refPair);
					}
				}
			}
			try {
				if (rsMyFK != null) {
					rsMyFK.getStatement().close();
					rsMyFK.close();rsMyFK=null;
				}
			} catch (SQLException e) {
			} //eat
			
		// Returns null, not an empty list, when no foreign key joins to another dragged table.
		// getJoinSql relies on that to detect unmatched tables.
		return result;
	}

	/**
	 * Checks the given name only against each pair's enquoted referenced table name, ignoring
	 * owner and the referencing side. Null or empty lists give false.
	 */
	private boolean isObjectPartOfRefPair(
			String table, ArrayList<RefPair> existingPrimPairs) {
		if ( existingPrimPairs != null && existingPrimPairs.size() > 0 ) {
			for(int i= 0; i < existingPrimPairs.size(); i++) {
				if ( existingPrimPairs.get(i).getQuotedPrimTable().equals(table) ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns every column of owner.table as enquoted owner, table and column joined by dots.
	 * ensureAliasPrefixForColumns later splits that form back apart.
	 */
	private ArrayList<String> getTableColumns( String conn, String owner, String table ) throws SQLException {
		
		String querySQLMyPrim = "select column_name from all_tab_columns where table_name=? " +
			"AND owner = ?";

		ArrayList params = new ArrayList();
		
		params.add(table);
		params.add(owner);

		ResultSet rsMyFK = null;
		DBUtil db = DBUtil.getInstance();
		ArrayList<String> result = new ArrayList<String> ();
		// The trailing dot lets each column name be appended directly.
		String qualifiedTable = DBUtil.enquote(owner) + "." + DBUtil.enquote(table) + ".";
		rsMyFK  = db.executeQuery(conn, querySQLMyPrim, params);
		if (rsMyFK != null) {
		    while (rsMyFK.next()) {
				result.add(qualifiedTable + DBUtil.enquote(rsMyFK.getString(1)));
			}
		}

		try {
			if (rsMyFK != null) {
				rsMyFK.getStatement().close();
				rsMyFK.close();rsMyFK=null;
			}
		} catch (SQLException e) {
		} //eat

		return result;
	}

	/**
	 * Expects entries shaped as "owner.table alias", as built by getRefTables. Returns false when
	 * the table is already listed, and also when the list is null.
	 */
	private boolean isObjUnique( String owner, String table, ArrayList<String> existingObjs ) {

		if ( existingObjs != null ) {

			Iterator<String> itr =existingObjs.iterator();
			String curEntry = null;
			String curTabOwner = null;
			String curTableName = null;

			while ( itr != null && itr.hasNext()) {
				curEntry = itr.next();
				// Owner ends at the first dot and table name at the first space, so both values
				// must be given in the same quoted form as the entries.
				curTabOwner = curEntry.substring(0, curEntry.indexOf("."));
				curTableName = curEntry.substring(curEntry.indexOf(".") + 1, curEntry.indexOf(" "));
				if ( curTabOwner.equals(owner) && curTableName.equals(table) ) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	
	/**
	 * Produces the FROM entries for all paired tables, each once, as "owner.table alias". For each
	 * pair the referencing table is added before the referenced one.
	 */
	private ArrayList<String> getRefTables(ArrayList<RefPair> validRefpairs ) {
		ArrayList<String> tables = new ArrayList();
		Iterator<RefPair> itr= validRefpairs.iterator();
		RefPair curObj = null;
		StringBuilder tab = new StringBuilder();
		while (itr != null && itr.hasNext()) {
			curObj = itr.next();

			tab.delete(0, tab.length());
			// The shared builder is cleared before each candidate, so a rejected duplicate leaves
			// no text behind.
			if ( isObjUnique(curObj.getQuotedRefTableOwner(), curObj.getQuotedRefTable(), tables) ) {			
				tab.append(curObj.getQuotedRefTableOwner());
				tab.append(".");
				tab.append(curObj.getQuotedRefTable());
				tab.append(" ");
				tab.append(curObj.getRefAlias());
				tables.add(tab.toString());
			}
			tab.delete(0, tab.length());
			if ( isObjUnique(curObj.getQuotedPrimTableOwner(), curObj.getQuotedPrimTable(), tables) ) {
				tab.append(curObj.getQuotedPrimTableOwner());
				tab.append(".");
				tab.append(curObj.getQuotedPrimTable());
				tab.append(" ");
				tab.append(curObj.getPrimAlias());
				tables.add(tab.toString());
			}
		}
		return tables;
	}

	/**
	 * Turns each pair into equality operands by position: the n-th referenced column with the n-th
	 * referencing column, each prefixed by its table alias. A key with columns (ID) referenced by
	 * (DEPT_ID) under aliases a and b gives col1 a."ID" and col2 b."DEPT_ID", written with
	 * enquote's quoting.
	 */
	private ArrayList<CondObj> getConditionList(ArrayList<RefPair> refPairs) {
		RefPair pair = null;
		Iterator<RefPair> itr = refPairs.iterator();
		Iterator<String> primItr = null;
		Iterator<String> refItr = null;
		String primCol = null;
		String refCol = null;
		CondObj condObj = null;
		ArrayList<CondObj> condList = null;
		ArrayList<String> primCols = null;
		ArrayList<String> refCols = null;

		while (itr != null && itr.hasNext()) {
			pair = itr.next();
			primCols = pair.getPrimCols();
			refCols = pair.getRefCols();

			// Mismatched column counts cannot be paired, so the join is aborted with an exception
			// naming the referencing table.
			if ( primCols.size() != refCols.size() ) {
                throw new IllegalStateException(Messages.getString("DnDDropGenerator.30") + primCols.size()
                        + Messages.getString("DnDDropGenerator.31") + refCols.size()
                        + Messages.getString("DnDDropGenerator.32") + pair.getRefTableOwner() + "." + pair.getRefTable());
               
			}

			primItr = primCols.iterator();
			refItr = refCols.iterator();
			// The result list is created on the first condition, so the method returns null when
			// no pair has any columns.
			while ( primItr != null && refItr != null && primItr.hasNext() && refItr.hasNext()) {
				if ( condList == null ) {
					condList = new ArrayList<CondObj> ();
				}
				condObj = new CondObj();
				primCol = primItr.next();
				condObj.setCol1(pair.getPrimAlias() + "." + DBUtil.enquote(primCol));
				refCol = refItr.next();
				condObj.setCol2(pair.getRefAlias() + "."+ DBUtil.enquote(refCol));
				condList.add(condObj);

			}
		}

		return condList;
	}

	/**
	 * Renders the SelectStatement template from columns, FROM entries and optional join
	 * conditions.
	 */
	private String constructJoinSQL(ArrayList<String> colList, ArrayList<String> objectNames, ArrayList<CondObj> condList) {
		StringTemplate allColStatementTemplate = null;
		String temp = null;
		allColStatementTemplate = getTemplateGroup().getInstanceOf("SelectStatement");
		allColStatementTemplate.setAttribute("colList", colList);
		allColStatementTemplate.setAttribute("objectNames", objectNames);
		// The cond flag lets the template leave out the condition part when there are no
		// conditions.
		allColStatementTemplate.setAttribute("cond", condList != null && condList.size() > 0 );
		allColStatementTemplate.setAttribute("condList", condList);
		temp = allColStatementTemplate.toString();
		// A rendered text ending in "x AND ;" becomes "x;", removing a dangling connector left
		// after the last condition.
		if ( temp.endsWith(" AND ;") ) {
			temp = temp.substring(0, temp.lastIndexOf(" AND ;")) + ";";
		}
		return temp;
	}
	
	/**
	 * Rewrites each owner.table.column entry so that owner.table becomes the alias of the first
	 * pair naming that table, on either side. Columns of tables outside every pair keep their full
	 * qualification.
	 */
	private void ensureAliasPrefixForColumns(ArrayList<String> colList, ArrayList<RefPair> validRefPairs) {


		if ( colList == null || validRefPairs == null ) {
			return;
		}
		ListIterator<String> colItr  = colList.listIterator();
		String curCol = null;

		String curColOwner = null;
		String curColTable = null;
		String curColName = null;
		
		Iterator<RefPair> refPairItr = null;		
		RefPair curRefPair = null;

		while (colItr != null && colItr.hasNext()) {
			curCol = colItr.next();
			// Owner is taken up to the first dot, table between the first and last dot, and column
			// after the last dot.
			curColOwner = curCol.substring(0,curCol.indexOf("."));
			curColTable = curCol.substring(curCol.indexOf(".") + 1, curCol.lastIndexOf("."));
			curColName = curCol.substring(curCol.lastIndexOf(".") + 1);

			// Pairs are scanned in order, and for each pair the referenced side is checked before
			// the referencing side. The first match sets the alias.
			refPairItr = validRefPairs.iterator();
			while (refPairItr != null && refPairItr.hasNext()) {
				curRefPair = refPairItr.next();
				if ( curColOwner.equals(curRefPair.getQuotedPrimTableOwner())
						&&
						curColTable.equals(curRefPair.getQuotedPrimTable())
						) {
					//change col to have prim alias
					colItr.set(curRefPair.getPrimAlias() + "." +curColName);
					break;
				} else if ( curColOwner.equals(curRefPair.getQuotedRefTableOwner())
						&&
						curColTable.equals(curRefPair.getQuotedRefTable())
						) {
					//change col to have ref alias
					colItr.set(curRefPair.getRefAlias() + "." + curColName);
					break;
				}
				else {
					continue;
				}
			}
		}
	}
	
	/**
	 * Builds one SELECT over all dragged objects. For each object it collects foreign key pairs to
	 * other dragged tables and all of its columns. It then assembles FROM entries, aliases the
	 * columns and renders the join conditions.
	 */
	private String getJoinSql(ArrayList<ObjectNode> objNodes) throws SQLException {
		
		ArrayList<RefPair> validRefPairs = new ArrayList<RefPair>();
		ArrayList<String> unMatchedTablesList = new ArrayList<String>();
		ArrayList<String> tables = new ArrayList<String>();
		ArrayList<String> colList = new ArrayList<String>();
		
		ArrayList<String> tableCols = null;
		
		ObjectNode objNode = null;

		ArrayList<RefPair> objRefPairs = null;
		String tableName = null;

		Connections conns = Connections.getInstance();
		String schema = null;
		int i= 0;
		// Pairs found for earlier objects are passed in, so later objects reuse aliases already
		// given.
		for(; i < objNodes.size(); i++) {
			objNode = objNodes.get(i);
			tableName = objNode.getObjectName();
			schema = objNode.getSchemaName();
			
			objRefPairs = this.getRefPairsForObjectName(objNode.getConnectionName(), schema, tableName, objNodes, validRefPairs);
			if ( objRefPairs != null ) {
				validRefPairs.addAll(objRefPairs);
			} else {
				// A table with no outgoing key to the drag may already appear as the referenced
				// side of an earlier pair. Only otherwise is it kept as an unmatched table without
				// alias.
				if ( isObjectPartOfRefPair(objNode.getObjectName(), validRefPairs) ) {
					//ignore
				} else { 
					unMatchedTablesList.add(DBUtil.enquote(schema) + "." + DBUtil.enquote(objNode.getObjectName()));
				}
			}
			
			// Columns are gathered for every object, matched or not, in drop order.
			tableCols = this.getTableColumns(objNode.getConnectionName(), schema, tableName);
			colList.addAll(tableCols);
		}

		tables.addAll(getRefTables(validRefPairs));

		//ensure that unmapped tables are not also listed in list of ref pairs.
		ListIterator<String> unTabItr = unMatchedTablesList.listIterator();
		String curUnTab = null;
		// Unmatched tables are checked again after all pairs exist. For example, dropping DEPT
		// before EMP first marks DEPT unmatched, then EMP's key to DEPT pairs it, so DEPT is
		// removed here instead of being listed twice.
		while (unTabItr != null && unTabItr.hasNext()) {
			curUnTab = unTabItr.next();
			if ( ! isUnique(validRefPairs, curUnTab)) {
				unTabItr.remove();
			}
		}

		// Remaining unmatched tables follow the paired ones in the FROM list.
		tables.addAll(unMatchedTablesList);
		// Aliases can only be applied after every pair, and so every alias, is known.
		ensureAliasPrefixForColumns(colList, validRefPairs);
		ArrayList<CondObj> condList = getConditionList(validRefPairs);
		return constructJoinSQL(colList, tables, condList);	
	}
	
	/**
	 * Returns false when the enquoted "owner.table" value names either side of any pair. It
	 * returns true for a null table or null list.
	 */
	private boolean isUnique(ArrayList<RefPair> validRefPairs, String qualifiedtable) {
		RefPair pair = null;
		ListIterator<RefPair> itr = null;

		String owner = null;
		String table = null;
		
		if ( qualifiedtable != null && validRefPairs != null ) {
			// The split is at the first dot, matching the form built in getJoinSql.
			owner = qualifiedtable.substring(0, qualifiedtable.indexOf("."));
			table = qualifiedtable.substring(qualifiedtable.indexOf(".") + 1) ;
			itr = validRefPairs.listIterator();
			while (itr != null && itr.hasNext() ) {
				pair = itr.next();
				if ( (owner.equals(pair.getQuotedPrimTableOwner()) && table.equals(pair.getQuotedPrimTable() ))
						||
						(owner.equals(pair.getQuotedRefTableOwner()) && table.equals(pair.getQuotedRefTable() )) 
					) {
					return false;
				}
			} 
		}
		return true;
	}

	/**
	 * Unwraps each dragged item into its tree node and keeps only ObjectNode user objects for the
	 * join. Other nodes are dropped without notice.
	 */
	private String getJoinStatement(ArrayList transferables) throws IOException,
			UnsupportedFlavorException, SQLException {
		ObjectNode objNode = null;
		ArrayList<ObjectNode> objNodes = new ArrayList<ObjectNode>();
		DefaultMutableTreeNode curNode = null;
		
		for (int i = 0; i < transferables.size(); i++) {
			Object transData = null;

			if (transferables.get(i) instanceof MultiTransferable)
				transData = (DefaultMutableTreeNode) ((MultiTransferable) transferables
						.get(i)).getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR);
			else
				transData = (DefaultMutableTreeNode) transferables.get(i);
			curNode = (DefaultMutableTreeNode) transData;
			Object userObj = curNode.getUserObject();
			// Non-object tree nodes take no part in the join.
			if ( userObj instanceof ObjectNode ) {
				objNodes.add((ObjectNode)userObj);
			}
		}
		return getJoinSql(objNodes);
	}
	/**
	 * Returns the SQL to paste for the dragged items, in drag order.
	 */
	protected StringBuilder generate(ArrayList transferables)
			throws UnsupportedFlavorException, IOException, SQLException,
			DBException, AbortException {

		StringBuilder sqlToPaste = new StringBuilder();

		// Templates are reloaded on every call, which also replaces any group set earlier through
		// setTemplateName.
		loadTemplates();

		DBConfig config = DBConfig.getInstance();
		// A stored prompt value of 0 shows the dialog. Any other value reuses the saved choice
		// without asking.
		if (config.getInt("DRAG_N_DROP_PROMPT") == 0) {
			m_option = this.getOption(transferables);
		} else {
			m_option = config.getInt("DRAG_N_DROP_CHOICES");
		}
		
		// The join is used only for option 2 with more than one item. A single item under option 2
		// takes the per-object path.
		if (m_option == 2 && transferables.size() > 1) {
			sqlToPaste.append(getJoinStatement(transferables));
		} else {
			for (int i = 0; i < transferables.size(); i++) {

				Object transData = null;
				if (transferables.get(i) instanceof MultiTransferable)
					transData = (DefaultMutableTreeNode) ((MultiTransferable) transferables
							.get(i)).getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR);
				else
					transData = (DefaultMutableTreeNode) transferables.get(i);

				DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) transData;
				Object userObj = curNode.getUserObject();
				if (userObj instanceof ObjectNode) {
					ObjectNode node = (ObjectNode) userObj;
					final String type = (String) node.getProperty("TYPE");
					final String dropStatement = getDropStatement(node,type, m_option);
					sqlToPaste.append(dropStatement);

				} else {
					// Items that are not database objects are pasted as their text followed by a
					// comma.
					sqlToPaste.append(userObj.toString() + ",");
				}

			}
		}
		return sqlToPaste;

	}
   /**
    * Renders one statement for a node according to option: 1 and 2 a SELECT of all columns, 3 an
    * INSERT, 4 an UPDATE, 5 a DELETE. Any other option gives an empty string. Each rendered
    * statement ends with a newline so several drops paste on separate lines.
    */
   private String getDropStatement(ObjectNode node , String type, int option) throws SQLException, DBException, AbortException {
        String dropStatement = ""; // default

        String connname = null;
        if (node !=null) {
            connname = node.getConnectionName();
        }
        // check if owner
        boolean _bIsTableOwner = false;
        // The connection is resolved by the worksheet connection name, not by the node's own
        // connection.
        Connection connection = DBUtil.getConnectionResolver().getConnection(_worksheetConnectionName);
        String ownerName = node.getSchemaName();
        final DatabaseMetaData dbmd = connection.getMetaData();
        // When the connected user owns the object, names are written without the schema prefix.
        if(dbmd.getUserName().equals(ownerName)) {
            _bIsTableOwner = true;
        }
        String[] colsToQualify = null;
        // find the column children of the node
        java.util.List children = null;
        // The node must be opened before its column children can be listed.
        node.ensureOpen();
        if(type.equals("VIEW")) {
            children = node.getNodeInstance().listChildren("VIEW_COLUMN");
        }
        else {
            children = node.getNodeInstance().listChildren("COLUMN");
        }

        // Views list VIEW_COLUMN children and other types list COLUMN. Every column name is
        // enquoted.
        colsToQualify = new String[children.size()];
        int i=0;
        if (children != null && children.size() > 0) {
            final Iterator it = children.iterator();
            while (it.hasNext()) {
                DBChildInstance dbci = (DBChildInstance)it.next();
                String colname = (String) dbci.getProperty("NAME");
                colsToQualify[i++] = DBUtil.enquote(colname);
            }
        }

        StringTemplate temp = null;
        switch (option) {
        case 1:{ 
            temp = getTemplateGroup().getInstanceOf("SelectStatement");
            if (!_bIsTableOwner)  
                temp.setAttribute("objectNames", DBUtil.enquote(node.getSchemaName()) + "." + DBUtil.enquote(node.getObjectName()));
            else
                temp.setAttribute("objectNames", DBUtil.enquote(node.getObjectName()));
            temp.setAttribute("colList", colsToQualify);
            break;
            }
        case 2:
            temp = getTemplateGroup().getInstanceOf("SelectStatement");
        if (!_bIsTableOwner) 
            temp.setAttribute("objectNames", DBUtil.enquote(node.getSchemaName()) + "." + DBUtil.enquote(node.getObjectName()));
        else
            temp.setAttribute("objectNames", DBUtil.enquote(node.getObjectName()));
        temp.setAttribute("colList", colsToQualify);
            break;
        case 3:
            temp = getTemplateGroup().getInstanceOf("InsertStatement");
        if (!_bIsTableOwner) 
            temp.setAttribute("tableName", DBUtil.enquote(node.getSchemaName()) + "." + DBUtil.enquote(node.getObjectName()));
        else
            temp.setAttribute("tableName",  DBUtil.enquote(node.getObjectName())); // Same schema
                // The value list matches the column list in length, and all its entries are null.
                temp.setAttribute("valList", new String[colsToQualify.length]);
                temp.setAttribute("colList", colsToQualify);
                break;
            // UPDATE and DELETE templates receive only the table name, not the columns.
            case 4:
        temp = getTemplateGroup().getInstanceOf("UpdateStatement");
        if (!_bIsTableOwner) 
            temp.setAttribute("tableName", DBUtil.enquote(node.getSchemaName()) + "." + DBUtil.enquote(node.getObjectName()));
        else
            temp.setAttribute("tableName",  DBUtil.enquote(node.getObjectName()));
                break;
            case 5:
        temp = getTemplateGroup().getInstanceOf("DeleteStatement");
        if (!_bIsTableOwner) 
            temp.setAttribute("tableName", DBUtil.enquote(node.getSchemaName()) + "." + DBUtil.enquote(node.getObjectName()));
        else
            temp.setAttribute("tableName",  DBUtil.enquote(node.getObjectName()));
                break;

            default:
                break;
            }

            // temp stays null for unhandled options, which leaves the empty default.
            if( temp != null) {
                dropStatement= temp.toString() + "\n";
            }

        return dropStatement;
    }

   /**
    * Sets up global StringTemplate state, the classpath group directory and angle-bracket syntax,
    * before loading the group, so the load must come after both registrations.
    */
   private  void loadTemplates() {
       StringTemplateGroup.registerGroupLoader(new CommonGroupLoader(
               "oracle/dbtools/raptor/controls/templates", null));
       StringTemplateGroup.registerDefaultLexer(AngleBracketTemplateLexer.class);
       setTemplateName(DEFAULT_TEMPLATE);
   }

   /**
    * Loads the named group through the registered loader and makes it current.
    */
   public void setTemplateName(String templateName) {
       setTemplateGroup(StringTemplateGroup.loadGroup(templateName));
   }

   protected void setTemplateGroup(StringTemplateGroup m_templateGroup) {
       this.m_templateGroup = m_templateGroup;
   }

   protected StringTemplateGroup getTemplateGroup() {
       return m_templateGroup;
   }
   
   //Foreign key relationship between a referencing and a referenced table.
   private static class RefPair {
		/**
		 * Prim fields describe the referenced table and its key, and ref fields the referencing
		 * table holding the foreign key. Aliases are filled in by getAlias or reused for a
		 * self-reference.
		 */
		private String ref_Tab_Owner;
		private String ref_TableName;
		private String ref_Constraint_Name;
		private ArrayList<String> ref_Tab_Col;
		private String ref_Tab_Alias;
		private String prim_Tab_Owner;
		private String prim_TableName;
		private String prim_Constraint_Name;
		private ArrayList<String> prim_Tab_Col;
		private String prim_Tab_Alias;
		String getRefTableOwner() {
			return ref_Tab_Owner;
		}
		String getQuotedRefTableOwner() {
			return DBUtil.enquote(ref_Tab_Owner);
		}		
		String getRefTable() {
			return ref_TableName;
		}
		String getQuotedRefTable() {
			return DBUtil.enquote(ref_TableName);
		}
		String getRefConstName() {
			return ref_Constraint_Name;
		}
		ArrayList<String> getRefCols() {
			return ref_Tab_Col;
		}
		String getRefAlias() {
			return ref_Tab_Alias;
		}
		String getPrimTableOwner() {
			return prim_Tab_Owner;
		}
		String getQuotedPrimTableOwner() {
			return DBUtil.enquote(prim_Tab_Owner);
		}		
		String getPrimTable() {
			return prim_TableName;
		}
		String getQuotedPrimTable() {
			return DBUtil.enquote(prim_TableName);
		}

		ArrayList<String> getPrimCols() {
			return prim_Tab_Col;
		}
		String getPrimAlias() {
			return prim_Tab_Alias;
		}
		
		String getPrimConstName() {
			return prim_Constraint_Name;
		}
		void setRefTableOwner(String tabOwner) {
			ref_Tab_Owner = tabOwner;
		}
		void setRefTable(String tableName) {
			this.ref_TableName = tableName;
		}
		void setRefConstName(String constName) {
			this.ref_Constraint_Name = constName;
		}
		void setRefCols(ArrayList<String> cols) {
			this.ref_Tab_Col = cols;
		}
		/**
		 * setRefCols must run first, because the column list starts as null.
		 */
		void addRefCol(String colName) {
			this.ref_Tab_Col.add(colName);
		}
		void setRefAlias(String alias) {
			this.ref_Tab_Alias= alias ;
		}
		void setPrimTableOwner(String tabOwner) {
			prim_Tab_Owner = tabOwner;
		}
		void setPrimTable(String tabName) {
			prim_TableName = tabName;
		}
		void addPrimCol(String colName) {
			prim_Tab_Col.add(colName);
		}
		void setPrimCols(ArrayList<String> cols) {
			prim_Tab_Col= cols;
		}
		void setPrimAlias(String alias) {
			prim_Tab_Alias= alias;
		}
		void setPrimConstName(String constName) {
			prim_Constraint_Name = constName;
		}
		/**
		 * Joins alias, unquoted table name and column with dots.
		 */
		String getQualifiedPrimTableCol(String colName) {
			return this.prim_Tab_Alias + "." + prim_TableName + "." + colName;
		}
		String getQualifiedRefTableCol(String colName) {
			return this.ref_Tab_Alias + "." + ref_TableName + "." + colName;
		}
	}
	/**
	 * One join condition: col1 is an alias-qualified referenced column and col2 the matching
	 * referencing column. Instances are passed to the template as condList.
	 */
	private static class CondObj {
		private String col1;
		private String col2;
		public String getCol1() {
			return col1;
		}
		public String getCol2() {
			return col2;
		}
		void setCol1(String col1) {
			this.col1 = col1;
		}
		void setCol2(String col2) {
			this.col2 = col2;
		}
	}
	/**
	 * Yields aliases "a" to "z", then "aa" to "zz", then "aaa" and so on. Each full pass over the
	 * letters adds one more repetition.
	 */
	private class AliasGenerator {
		private int cloneCount = 0;
		private int pos = 0;
		private String aliasString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase();
		private StringBuilder sb;
		
		public AliasGenerator() {
			sb = new StringBuilder();
		}

		/**
		 * Builds the letter at pos, advances pos, and appends the letter cloneCount more times.
		 * Call 26 returns "z", resets pos to 0 and raises cloneCount to 1, so call 27 returns
		 * "aa".
		 */
		String getNextAlias() {
			String newAlias = null;
			sb.delete(0, sb.length());
			if ( pos < aliasString.length() - 1) {
				sb.append(aliasString.substring(pos, pos + 1));
			} else {
				sb.append(aliasString.substring(pos));
			}

			pos++;
			newAlias = sb.toString();
			for(int i=0; i < cloneCount; i++) {
				sb.append(newAlias);
			}

			// Wrapping happens after the alias is built, so the longer form starts with the next
			// call.
			if ( pos > aliasString.length() - 1 ) {
				pos = pos % aliasString.length();
				cloneCount++;
			}
			return sb.toString();

		}
		
	}
	
}
