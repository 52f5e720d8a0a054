package oracle.dbtools.raptor.nls;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/**
 * Sets the session's NLS parameters from the NLS settings (DBConfig keys NLS_LANG ... NLS_LENGTH)
 * with ALTER SESSION. A parameter the server refuses is logged and the others are still set.
 */
public class DefaultNLSProvider extends NLSProvider {
    /** Setting key and session parameter, in the order they are set (language and territory first). */
    private static final String[][] PARAMETERS = {
        { "NLS_LANG", "NLS_LANGUAGE" }, { "NLS_TERR", "NLS_TERRITORY" }, { "NLS_SORT", "NLS_SORT" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        { "NLS_COMP", "NLS_COMP" }, { "NLS_DATE_LANG", "NLS_DATE_LANGUAGE" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        { "NLS_DATE_FORM", "NLS_DATE_FORMAT" }, { "NLS_TS_FORM", "NLS_TIMESTAMP_FORMAT" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        { "NLS_TS_TZ_FORM", "NLS_TIMESTAMP_TZ_FORMAT" }, { "NLS_CURR", "NLS_CURRENCY" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        { "NLS_ISO_CURR", "NLS_ISO_CURRENCY" }, { "NLS_LENGTH", "NLS_LENGTH_SEMANTICS" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    /**
     * Key of this provider in NLSProvider's table and the name the connection is looked up by.
     */
    private final String m_connName;
    /**
     * Keeps every setting passed so far; a later call overwrites a key but never removes one.
     */
    private final Map<String, String> m_settings = new LinkedHashMap<String, String>();

    DefaultNLSProvider(String connName) {
        m_connName = connName;
    }

    /** Takes the settings' values (empty values are left out). */
    public synchronized void updateDefaults(Map<String, String> settings) {
        for (Map.Entry<String, String> e : settings.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0) {
                m_settings.put(e.getKey(), e.getValue());
            }
        }
    }

    /** The session parameters and their values; the separators make NLS_NUMERIC_CHARACTERS. */
    private synchronized Map<String, String> sessionParameters() {
        // Insertion order is the order of PARAMETERS. Changing language or territory resets the
        // session's derived formats, so those two must come before the formats that override them.
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String[] p : PARAMETERS) {
            if (m_settings.containsKey(p[0])) {
                params.put(p[1], m_settings.get(p[0]));
            }
        }
        // The two separators make one parameter, decimal first: "," and "." give ",.". With only
        // one of them set, neither is used.
        String dec = m_settings.get("NLS_DEC_SEP"); //$NON-NLS-1$
        String grp = m_settings.get("NLS_GRP_SEP"); //$NON-NLS-1$
        if (dec != null && grp != null) {
            // Put last, after territory, which would otherwise reset it.
            params.put("NLS_NUMERIC_CHARACTERS", dec + grp); //$NON-NLS-1$
        }
        return params;
    }

    /**
     * Statements run outside the lock; only the snapshot of the settings is taken under it.
     */
    public void initConnection() {
        Logger logger = Logger.getLogger(getClass().getName());
        Connection conn;
        try {
            conn = Connections.getInstance().getConnection(m_connName, false);
        } catch (DBException e) {
            // A connection that cannot be had is logged, and no parameter is set.
            logger.log(Level.WARNING, e.getMessage(), e);
            return;
        }
        if (conn == null) {
            return;
        }
        // Each parameter gets its own statement and try, so one the server refuses is logged and
        // the rest are still set.
        for (Map.Entry<String, String> e : sessionParameters().entrySet()) {
            try (Statement s = conn.createStatement()) {
                // Keys come only from PARAMETERS or NLS_NUMERIC_CHARACTERS. The value is quoted,
                // with each ' doubled inside the literal.
                s.execute("alter session set " + e.getKey() + " = '" + e.getValue().replace("'", "''") + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            } catch (SQLException ex) {
                logger.log(Level.WARNING, e.getKey() + ": " + ex.getMessage(), ex); //$NON-NLS-1$
            }
        }
    }
}
