package oracle.dbtools.raptor.data.core;

import java.util.EventObject;

/**
 * The edited properties of a column, sent by the editor that holds them.
 */
public class ColumnChangeEvent extends EventObject {

    /**
     * Kept as given. ColumnPropertyPanel builds a new Column for each event, so it is never the
     * loaded column.
     */
    private final Column m_column;

    public ColumnChangeEvent(Object source, Column column) {
        super(source);
        m_column = column;
    }

    public Column getColumn() {
        return m_column;
    }
}
