package oracle.dbtools.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.util.Version;

/** Helpers that run SQL on a connection and read facts about it. */
public class DBUtil {
    private static final DBUtil INSTANCE = new DBUtil();
    private static final Logger LOGGER = Logger.getLogger(DBUtil.class.getName());

    public static DBUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The name as it is written in SQL: as it is when it is a plain upper-case name (a letter, then
     * letters, digits, _, $ or #), else in double quotes.
     */
    public static String enquote(String name) {
        if (name.matches("[A-Z][A-Z0-9_$#]*")) { //$NON-NLS-1$
            return name;
        }
        return "\"" + name.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /** Binds the values to the statement's ? markers in order. */
    private static void bind(PreparedStatement ps, List<?> binds) throws SQLException {
        for (int i = 0; binds != null && i < binds.size(); i++) {
            ps.setObject(i + 1, binds.get(i));
        }
    }

    /** The first column of the first row as text, or null when there is no row. */
    public String executeReturnOneCol(Connection conn, String sql, List<?> binds) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, binds);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** The server's version from the driver's metadata, or null when it cannot be read. */
    public static Version getDbVersion(Connection conn) {
        try {
            DatabaseMetaData md = conn.getMetaData();
            return new Version(md.getDatabaseMajorVersion() + "." + md.getDatabaseMinorVersion()); //$NON-NLS-1$
        } catch (SQLException e) {
            LOGGER.log(Level.FINE, e.getMessage(), e);
            return null;
        }
    }

    /** Whether the server still answers on this connection. */
    public static boolean isOracleConnectionAlive(Connection conn) {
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
            if (conn == null) {
                return false;
            }
            String n = INSTANCE.executeReturnOneCol(conn,
                "select count(*) from v$transaction t, v$session s where t.ses_addr = s.saddr and s.sid = sys_context('USERENV','SID')", null); //$NON-NLS-1$
            return n != null && Integer.parseInt(n) > 0;
        } catch (SQLException | DBException e) {
            LOGGER.log(Level.WARNING, e.getMessage(), e);
            return false;
        }
    }
}
