package oracle.dbtools.raptor.data.core;

/**
 * Told when the user edits the properties of a column.
 */
public interface ColumnChangeListener {

    /**
     * Called for every edit in a ColumnPropertyPanel, but not while setColumn loads a column.
     */
    void columnChanged(ColumnChangeEvent cce);
}
