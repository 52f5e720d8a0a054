package oracle.dbtools.raptor.data.core;

import oracle.javatools.db.Relation;

/**
 * The target of an import: a table definition (name and the columns an existing table has) and
 * the import columns that go into it.
 */
public class GenericTable {

    private final Table m_table = new Table();
    /**
     * Starts empty so getColumns does not return null before setColumns is called.
     */
    private Column[] m_columns = new Column[0];

    /** A new table, not yet named. */
    public GenericTable() {
    }

    /** An existing table, with its name and columns. */
    public GenericTable(Relation relation) {
        m_table.setTablename(relation.getName());
        Relation.Column[] rcols = relation.getColumns();
        Column[] cols = new Column[rcols.length];
        for (int i = 0; i < rcols.length; i++) {
            cols[i] = new Column();
            cols[i].setName(rcols[i].getName());
            // The source name is the table column's own name, so each existing column maps onto
            // itself.
            cols[i].setSourceColumnName(rcols[i].getName());
            cols[i].setType(rcols[i].getDataType());
            cols[i].setPrecision(rcols[i].getSize());
        }
        m_table.setColumns(cols);
    }

    public Table getTable() {
        return m_table;
    }

    public void setTableName(String name) {
        m_table.setTablename(name);
    }

    /** The import columns. */
    public Column[] getColumns() {
        return m_columns;
    }

    public void setColumns(Column[] columns) {
        // The array is kept, not copied, so later changes to its elements show here.
        m_columns = columns;
    }

    /**
     * The table definition: its name and the columns of the table.
     */
    public static class Table {

        private String m_tablename;
        private Column[] m_columns = new Column[0];

        public String getTablename() {
            return m_tablename;
        }

        public void setTablename(String tablename) {
            m_tablename = tablename;
        }

        public Column[] getColumns() {
            return m_columns;
        }

        public void setColumns(Column[] columns) {
            m_columns = columns;
        }

        /** The table column of that name, or null. */
        public Column getColumnByName(String name) {
            for (Column col : m_columns) {
                // Exact, case-sensitive match. The first column of that name wins.
                if (col.getName().equals(name)) {
                    return col;
                }
            }
            return null;
        }
    }
}
