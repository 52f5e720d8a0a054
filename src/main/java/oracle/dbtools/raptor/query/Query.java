package oracle.dbtools.raptor.query;

import java.util.ArrayList;
import java.util.List;

/**
 * A query a display or a navigator folder runs: its SQL with named binds (:NAME), the columns of
 * its result that matter (empty when only the first column is read) and the binds it may go
 * without. The lists are live: whoever builds the query adds to them.
 */
public class Query {
    private final String m_sql;
    /**
     * Both lists are handed out by their getters without copying, so additions by the builder
     * reach every reader.
     */
    private final List<Column> m_cols = new ArrayList<Column>();
    private final List<Bind> m_optionalBinds = new ArrayList<Bind>();

    public Query(String sql) {
        m_sql = sql;
    }

    public String getSql() {
        return m_sql;
    }

    public List<Column> getCols() {
        return m_cols;
    }

    public List<Bind> getOptionalBinds() {
        return m_optionalBinds;
    }
}
