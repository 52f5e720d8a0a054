/*
 * Supplies the items for an editor completion popup and inserts the chosen one. The list is set
 * through setData and filtered by the text typed between the insight's startCaretPosition and the
 * current caret. The filtered array is shared with listModel, so the popup shows whatever the
 * latest filter produced. Items whose name starts with "..." are markers: choosing one asks the
 * insight to raise its limit instead of inserting text.
 */
package oracle.dbtools.raptor.insight;

import java.util.logging.Logger;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.text.BadLocationException;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.Translate;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.insight.ListDataItem;
import oracle.javatools.editor.insight.ListInsightData;

public class DBListInsightData implements ListInsightData {
	
    private Logger logger = Logger.getLogger(DBListInsightData.class.getName());

    
    /**
     * Reads _matchingDataList on every call, so it follows the last setData or getMatchingData.
     * Listeners are discarded, so views get no change events.
     */
    protected ListModel listModel = new ListModel() {
        public Object getElementAt(int index) {
        	if (index >= _matchingDataList.length)
        		return null;
        	else
        		return _matchingDataList[index];
        };
        
        public int getSize() {
            return _matchingDataList.length;
        }

        public void removeListDataListener(ListDataListener listener) {
        }

        public void addListDataListener(ListDataListener listener) {
        }
    };

    protected SuggestedItem[] _dataList;
    protected Object[] _matchingDataList;
    final CompletionInsight _insight;

    DBListInsightData(CompletionInsight insight) {
    	_insight = insight;
	}

	public Object[] getData() {
        return _dataList;
    }

    /**
     * A null or empty prefix keeps the whole list. Otherwise two identical passes run: the first
     * counts matches, and the second fills an array of exactly that size.
     */
    public Object[] getMatchingData() {
        String userPrefix = getUserPrefix();

        _matchingDataList = _dataList;
        if (userPrefix != null && !userPrefix.equals("")) {
        	int count=0;
        	SuggestedItem prevItem = null;
            for (SuggestedItem item : _dataList) {
                // An item matches if its name starts with the prefix, ignoring case. A "..." item
                // also matches when it directly follows an item of the same type in the full list,
                // whether or not that item matched.
                if (item.getName().toLowerCase().startsWith(userPrefix.toLowerCase()) || 
                		(prevItem != null && item.getType().equals(prevItem.getType()) && item.getName().startsWith("..."))) {
                	++count;
                }
                prevItem = item;
            }
            _matchingDataList = new ListDataItem[count];
            count=0;
            prevItem = null;
            for (SuggestedItem item : _dataList) {
                if (item.getName().toLowerCase().startsWith(userPrefix.toLowerCase()) || 
                		(prevItem != null && item.getType().equals(prevItem.getType()) && item.getName().startsWith("..."))) {
                	_matchingDataList[count++] = item;
                }
                prevItem = item;
            }
        }
        // A lone "..." marker has nothing to extend, so an empty array is returned instead. With
        // prefix "em", [EMP(table), "..."(table)] keeps both, but [DEPT(table), "..."(table)]
        // leaves only the marker and ends empty.
        if (_matchingDataList.length == 1 && ((SuggestedItem)_matchingDataList[0]).getName().startsWith("...")) {
            _matchingDataList = new ListDataItem[0];        	
        }
        return _matchingDataList;
    }

    /**
     * Re-runs the filter, which also replaces the array behind listModel.
     */
    public int getMatchingDataCount() {
        Object[] listData = getMatchingData();

        return listData == null ? 0 : listData.length;
    }

    /**
     * Searches the full list, not the filtered one, and compares toString() rather than getName().
     * An empty prefix returns the first item.
     */
    public Object getDefault() {
        String userPrefix = getUserPrefix();
        
        // Caret before the start position, no default selection
        if (userPrefix == null)
        	return null;

        for (SuggestedItem item : _dataList) {
            if (item.toString().toLowerCase().startsWith(userPrefix.toLowerCase())) 
                return item;
        }
        return null;
    }

    private boolean completedOnce = false;  // once we have completed
    private static final EditDescriptor _editDescriptor;
    static {
		String text = Translate.translate((Messages.getString("DBListInsightData.7")));
		_editDescriptor = new EditDescriptor(text);
	}

    
    public boolean complete(Object completion) {
        // Only the first call on an instance can change the document.
        if (completedOnce) return false;
        completedOnce = true;
        SuggestedItem item = (SuggestedItem)completion;
        String name = item.getName();
        // Returning true leaves the document untouched.
        if(name.startsWith("...")){
            //not a valid completion. Raise the limit and try again
            _insight.raiselimit = true;
            return true;
        }
        
        // SYS view names are shown in their V$ form, keeping the case of the first letter:
        // "V_$SESSION" becomes "V$SESSION" and "v_$session" becomes "v$session".
        if ("SYS".equalsIgnoreCase(item.getOwner()) && name.toUpperCase().startsWith("V_$")) {
        	String rep = Character.isUpperCase(name.charAt(0)) ? "V$" : "v$";
        	name = rep + name.substring(3);
        }
        BasicDocument document = _insight.getDocument();
        _insight.getTextBuffer();
        int position = _insight.getCaretPosition();
        BasicEditorPane editor = _insight.getEditorPane();
        // The finally block closes the edit even after the early return below.
        editor.beginEdit(getEditDescriptor());
        try {
            int insertPosition = _insight.startCaretPosition;
            if (position < insertPosition)
                return false; // weird - ignoring
            // A space is added only when the character before the insertion point is not
            // whitespace, '.' or '(', and the name does not begin with one of the listed
            // punctuation or operator characters. Inserting EMP right after "FROM" gives "FROM
            // EMP", while ",EMP" stays as typed.
            if (position > 0 && (insertPosition > 0)) {
            	char c = document.getText(insertPosition - 1, 1).charAt(0);
                char d = name.charAt(0);
                if (c != ' ' && c != '\n' && c != '\r' && c != '\t' && c != '.' && c != '(' && d != '(' && d != ')' && d != '^' && d != '-' && d != '|' && d != '!' &&
                		d != '*' && d != '+' && d != '.' && d != '/' && d != '>' && d != '<' && d != '=' && d != '\'' && d != '"' && d != ',' && d != ';' && d != ':' && d != '%' && d != '@')
                    // if preceding char isn't a white space - add one
                    name = " "+name;
            }
            // Replaces the typed prefix with the completion.
            document.remove(insertPosition, position-insertPosition);
            document.insertString(insertPosition, name, null);
        } catch (BadLocationException e) {
            // On a bad offset the document may be only partly changed; the call still returns
            // false.
            logger.warning(Messages.getString("DBListInsightData.6") + e);
        } finally {
            editor.endEdit();
        }

        return false;
    }

    static EditDescriptor getEditDescriptor() {
    	return _editDescriptor;
    }

    public void partialComplete() {
    }

    // -----------------------------------------------------------------------
    // Setters / getters
    // -----------------------------------------------------------------------

    public ListModel getListModel() {
        return listModel;
    }

    protected void setData(SuggestedItem[] dataList) {
        _dataList = dataList;
        // Resets the filter so the model shows the full new list.
        _matchingDataList = dataList;        
    }

    // -----------------------------------------------------------------------
    // Private
    // -----------------------------------------------------------------------

    private String getUserPrefix() {
        // Returns null when the caret is before the start position; otherwise it returns the typed
        // text between the start position and the caret.
        int position = _insight.getCaretPosition();
        int insertPosition = _insight.startCaretPosition;

        if (position < insertPosition)
            return null; // weird - ignoring

        return ((ReadTextBuffer) _insight.getTextBuffer()).getString(insertPosition, position - insertPosition);
    }
}
