/*
 * Supplies a query's rows to a formatter. getColumnNames prepares and runs the query on the named
 * connection and keeps the statement and result set. nextRow reads from that result set, so
 * getColumnNames must run first. close closes the statement.
 */
package oracle.dbtools.raptor.format;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/** The rows of a query, run on the named connection when the column names are asked for. */
public class SQLFormatterWrapper implements IDataProvider {
    private final String m_connName;
    private final String m_sql;
    private PreparedStatement m_stmt;
    private ResultSet m_rs;
    private int m_count;

    public SQLFormatterWrapper(String connName, String sql) {
        m_connName = connName;
        m_sql = sql;
    }

    public String[] getColumnNames() throws SQLException {
        try {
            m_stmt = Connections.getInstance().getConnection(m_connName).prepareStatement(m_sql);
        } catch (DBException e) {
            // A failure to get the connection is rethrown as SQLException, the only checked
            // exception the provider methods declare.
            throw new SQLException(e.getMessage(), e);
        }
        m_rs = m_stmt.executeQuery();
        ResultSetMetaData md = m_rs.getMetaData();
        m_count = md.getColumnCount();
        String[] names = new String[m_count];
        for (int i = 0; i < m_count; i++) {
            // JDBC numbers columns from 1, so array slot i reads column i + 1.
            names[i] = md.getColumnLabel(i + 1);
        }
        return names;
    }

    public Object[] nextRow() throws SQLException {
        if (!m_rs.next()) {
            return null;
        }
        Object[] row = new Object[m_count];
        for (int i = 0; i < m_count; i++) {
            row[i] = m_rs.getObject(i + 1);
        }
        return row;
    }

    public void close() {
        try {
            // m_stmt is still null when getColumnNames never ran or the connection look-up failed.
            if (m_stmt != null) {
                m_stmt.close();
            }
        } catch (SQLException e) {
            // nothing left to do with it
        }
    }
}
