package oracle.javatools.editor.insight;

import javax.swing.ListModel;

/**
 * Host stand-in: the data of a completion list. The popup shows getMatchingData (asked again as
 * the user types), preselects getDefault and hands the chosen entry to complete; true from complete
 * means nothing was inserted and the list is to be asked for again.
 */
public interface ListInsightData {
    Object[] getData();

    Object[] getMatchingData();

    int getMatchingDataCount();

    Object getDefault();

    boolean complete(Object completion);

    void partialComplete();

    ListModel getListModel();
}
