package oracle.dbtools.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.jdbc.OraclePreparedStatement;
import oracle.javatools.db.DBException;
import oracle.javatools.util.Version;

/** Helpers that run SQL on a connection and read facts about it. */
public class DBUtil {
    private static final DBUtil INSTANCE = new DBUtil();
    private boolean m_raiseError;
    private static final Logger LOGGER = Logger.getLogger(DBUtil.class.getName());
    /** A quoted text, a quoted name or a comment (kept as they are), or a named bind (group 1 its name). */
    private static final Pattern NAMED_BIND =
        Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|--[^\\n]*|/\\*.*?\\*/|:(\\w+)", Pattern.DOTALL); //$NON-NLS-1$

    public static DBUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The name as it is written in SQL: as it is when it is a plain upper-case name (a letter, then
     * letters, digits, _, $ or #), else in double quotes.
     */
    public static String enquote(String name) {
        // Only plain upper-case names stay bare, because an unquoted name is folded to upper case.
        // EMP stays as it is, emp becomes "emp", and a"b becomes "a""b" in quotes.
        if (name.matches("[A-Z][A-Z0-9_$#]*")) { //$NON-NLS-1$
            return name;
        }
        return "\"" + name.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /** Binds the values to the statement's ? markers in order. */
    public static void bind(PreparedStatement ps, List<?> binds) throws SQLException {
        // JDBC markers count from 1, and a null list binds nothing.
        for (int i = 0; binds != null && i < binds.size(); i++) {
            ps.setObject(i + 1, binds.get(i));
        }
    }

    /**
     * Runs the query on the named connection with named binds: :NAME takes the value of the map's
     * key NAME (null when it has none), and a name may occur several times. The caller closes the
     * result set and its statement. Null when it fails; the error is logged.
     */
    public ResultSet executeQuery(String connName, String sql, Map<String, ?> binds) {
        try {
            return executeQuery(Connections.getInstance().getConnection(connName), sql, binds);
        } catch (SQLException | DBException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Runs the query with named binds on the connection as executeQuery(String, ...) does, but
     * hands its error on. The caller closes the result set and its statement.
     */
    public ResultSet executeQuery(Connection conn, String sql, Map<String, ?> binds) throws SQLException {
        List<Object> values = new ArrayList<Object>();
        // toPositional fills values as it rewrites the SQL, so it must run before query binds
        // them; Java's left-to-right argument order ensures that.
        return query(conn, toPositional(sql, binds, values), values);
    }

    /** Runs the query with the values bound to its ? markers in order; its statement is closed when it fails. */
    private static ResultSet query(Connection conn, String sql, List<?> values) throws SQLException {
        // On success the statement stays open because the result set needs it; the caller closes
        // it through getStatement.
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            bind(ps, values);
            return ps.executeQuery();
        } catch (SQLException e) {
            ps.close();
            throw e;
        }
    }

    /**
     * Runs the query with named binds on the connection for a caller that cannot take its error:
     * null when it fails; the error is logged. The caller closes the result set and its statement.
     */
    public ResultSet executeQuery(Connection conn, String sql, HashMap<String, String> binds) {
        try {
            // The cast picks the Map overload that throws; without it this call would resolve to
            // this same method and recurse without end.
            return executeQuery(conn, sql, (Map<String, ?>) binds);
        } catch (SQLException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Runs the query on the named connection with the values bound to its ? markers in order. The
     * caller closes the result set and its statement. Null when it fails; the error is logged.
     */
    public ResultSet executeQuery(String connName, String sql, List<?> binds) {
        try {
            return query(Connections.getInstance().getConnection(connName), sql, binds);
        } catch (SQLException | DBException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /** Finds the open connection of a name (opening it if needed). */
    public interface ConnectionResolver {
        Connection getConnection(String connName) throws DBException;
    }

    /** Resolves connection names through Connections. */
    public static ConnectionResolver getConnectionResolver() {
        return name -> Connections.getInstance().getConnection(name);
    }

    /** The name as SQL on the connection writes it (see enquote); the connection may be null. */
    public String addQuotes(Connection conn, String name) {
        return enquote(name);
    }

    /** The name as SQL on the named connection writes it (see enquote). */
    public String addQuotes(String connName, String name) {
        return enquote(name);
    }

    /** The SQL with its named binds made ? markers for a driver without named binds. */
    public String prepareNonOracleSql(String sql) {
        // Every bind gets a null value here; the values list is dropped and only the rewritten SQL
        // is kept.
        return toPositional(sql, null, new ArrayList<Object>());
    }

    /**
     * The SQL for a driver without named binds, each named bind written as the literal of its value
     * in the map (NULL when it has none).
     */
    public String prepareNonOracleSql(Connection conn, String sql, Map<?, ?> binds) {
        Matcher m = NAMED_BIND.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String text = m.group();
            if (m.group(1) != null) {
                Object v = binds != null ? binds.get(m.group(1)) : null;
                // A Number is written as its toString, and anything else as a quoted text with
                // each ' doubled, so O'Brien becomes 'O''Brien'. Keys are matched as written, so
                // :name and :NAME look up different keys.
                text = v == null ? "NULL" : v instanceof Number ? v.toString() : "'" + v.toString().replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            }
            // quoteReplacement keeps $ and \ in the text from being read as group references, as
            // in a value of "$1".
            m.appendReplacement(sb, Matcher.quoteReplacement(text));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The SQL with each named bind made a ? marker; the values are added in the markers' order. */
    private static String toPositional(String sql, Map<String, ?> binds, List<Object> values) {
        Matcher m = NAMED_BIND.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            if (m.group(1) != null) {
                // A name used twice adds its value twice: "a = :x or b = :x" becomes "a = ? or b =
                // ?" with values [v, v]. A missing key binds null.
                values.add(binds != null ? binds.get(m.group(1)) : null);
                m.appendReplacement(sb, "?"); //$NON-NLS-1$
            } else {
                // Kept text also goes through quoteReplacement, since a quoted text or comment may
                // hold $ or \.
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The first column of the first row as text, or null when there is no row. */
    public String executeReturnOneCol(Connection conn, String sql, List<?> binds) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, binds);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first row is read; any further rows are ignored.
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /**
     * The first column of the first row of the query on the named connection with named binds (see
     * executeQuery) as text; null when there is no row or it fails (the error is logged).
     */
    public String executeReturnOneCol(String connName, String sql, Map<String, ?> binds) {
        ResultSet rs = executeQuery(connName, sql, binds);
        if (rs == null) {
            return null;
        }
        try {
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            return null;
        } finally {
            try {
                // Closing the statement also closes its result set.
                rs.getStatement().close();
            } catch (SQLException e) {
                LOGGER.log(Level.FINE, e.getMessage(), e);
            }
        }
    }

    /** The same on an Oracle connection (its SQL may use the server's own functions and views). */
    public String executeOracleReturnOneCol(String connName, String sql, Map<String, ?> binds) {
        return executeReturnOneCol(connName, sql, binds);
    }

    /**
     * Runs the statement (or PL/SQL block) on the named connection with named binds (see
     * executeQuery); returns whether it gave a result set. The error is handed on.
     */
    public boolean execute(String connName, String sql, Map<String, ?> binds) throws SQLException {
        // The statement is closed on return, so a result set it produced cannot be read; only
        // whether there was one is reported.
        try (PreparedStatement ps = prepareExecute(connName, sql, binds)) {
            return ps.execute();
        }
    }

    /** The server's version from the driver's metadata, or null when it cannot be read. */
    public static Version getDbVersion(Connection conn) {
        try {
            DatabaseMetaData md = conn.getMetaData();
            // Only major and minor are used, so 19 and 3 give "19.3".
            return new Version(md.getDatabaseMajorVersion() + "." + md.getDatabaseMinorVersion()); //$NON-NLS-1$
        } catch (SQLException e) {
            LOGGER.log(Level.FINE, e.getMessage(), e);
            return null;
        }
    }

    /** Whether the server still answers on this connection. */
    public static boolean isOracleConnectionAlive(Connection conn) {
        // Any SQLException, a closed connection among them, counts as not alive.
        try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("select 1 from dual")) { //$NON-NLS-1$
            return rs.next();
        } catch (SQLException e) {
            return false;
        }
    }

    /** Whether the open connection of that name holds changes not yet committed. */
    public static boolean hasTransaction(String connKey) {
        try {
            Connection conn = Connections.getInstance().getConnection(connKey, false);
            // No open connection of that name means no transaction.
            if (conn == null) {
                return false;
            }
            // Counts the transactions of this connection's own session. The query reads
            // v$transaction and v$session, and any error gives false.
            String n = INSTANCE.executeReturnOneCol(conn,
                "select count(*) from v$transaction t, v$session s where t.ses_addr = s.saddr and s.sid = sys_context('USERENV','SID')", null); //$NON-NLS-1$
            return n != null && Integer.parseInt(n) > 0;
        } catch (SQLException | DBException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            return false;
        }
    }

    /** Whether errors of executeReturnHashMap are shown to the user as well as logged. */
    public void setRaiseError(boolean raise) {
        // INSTANCE is shared, so the flag set here holds for every caller of getInstance.
        m_raiseError = raise;
    }

    /**
     * Whether the connection's server version lies between min and max (both included; a null
     * bound is open).
     */
    public static boolean checkVersion(Connection conn, Version max, Version min) {
        Version v = conn != null ? getDbVersion(conn) : null;
        // The argument order is max before min. A version that cannot be read never passes. For
        // example, 12.2 with min 12.1 and max null passes.
        return v != null && (min == null || v.compareTo(min) >= 0) && (max == null || v.compareTo(max) <= 0);
    }

    /** The same for the named connection (opened if needed); false when it cannot be opened. */
    public static boolean checkVersion(String connName, Version max, Version min) {
        try {
            return checkVersion(Connections.getInstance().getConnection(connName), max, min);
        } catch (DBException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            return false;
        }
    }

    /**
     * The statement prepared on the named connection with the named binds bound (see
     * executeQuery), for the caller to execute and close.
     */
    public PreparedStatement prepareExecute(String connName, String sql, Map<String, ?> binds) throws SQLException {
        Connection conn;
        try {
            conn = Connections.getInstance().getConnection(connName);
        } catch (DBException e) {
            // The lookup error is handed on as an SQLException, so callers handle a single
            // exception type.
            throw new SQLException(e.getMessage(), e);
        }
        List<Object> values = new ArrayList<Object>();
        PreparedStatement ps = conn.prepareStatement(toPositional(sql, binds, values));
        bind(ps, values);
        return ps;
    }

    /**
     * The first row of the query as a map from column label to value (empty when there is no
     * row); null when it fails.
     */
    public HashMap<String, Object> executeReturnHashMap(String connName, String sql, Map<String, ?> binds) {
        HashMap<String, Object> row = new HashMap<String, Object>();
        try (PreparedStatement ps = prepareExecute(connName, sql, binds); ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // A label is the column alias; when two columns share a label, the later one
                    // wins.
                    row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
                }
            }
            return row;
        } catch (SQLException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            if (m_raiseError) {
                ExceptionHandler.handleException(e);
            }
            // Null tells a failure apart from the empty map of no row.
            return null;
        }
    }

    /** Binds each value of the map to the statement's markers named by its key (:KEY). */
    public void bind(PreparedStatement stmt, Map<String, ?> binds) throws SQLException {
        // binds must not be null. unwrap throws an SQLException when the statement is not an
        // Oracle one.
        OraclePreparedStatement ops = stmt.unwrap(OraclePreparedStatement.class);
        for (Map.Entry<String, ?> e : binds.entrySet()) {
            ops.setObjectAtName(e.getKey(), e.getValue());
        }
    }
}
