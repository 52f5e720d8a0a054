package oracle.dbtools.raptor.query;

/** A column of a query's result: its id in the query, the name it is shown and read by, and whether a filter may test it. */
public class Column implements QueryParameter {
    private final String m_id;
    private final String m_name;
    private final boolean m_filterable;

    /**
     * The id refers to the column within the query; the name is what it is shown and read by. Both
     * are fixed at construction.
     */
    public Column(String id, String name, boolean filterable) {
        m_id = id;
        m_name = name;
        m_filterable = filterable;
    }

    public String getID() {
        return m_id;
    }

    public String getName() {
        return m_name;
    }

    public boolean isFilterable() {
        return m_filterable;
    }
}
