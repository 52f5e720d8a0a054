package oracle.dbtools.raptor.query;

/** A named bind (:NAME) of a query, and whether a filter may set it. */
public class Bind implements QueryParameter {
    private final String m_name;
    private final boolean m_filterable;

    /**
     * Both fields are fixed here; nothing changes them later.
     */
    public Bind(String name, boolean filterable) {
        m_name = name;
        m_filterable = filterable;
    }

    public String getName() {
        return m_name;
    }

    public boolean isFilterable() {
        return m_filterable;
    }
}
