package oracle.dbtools.raptor.utils;

import java.net.URL;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.impl.RefreshableFolder;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Relation;

/**
 * A database object an action works on: the connection (qualified name) it is reached through,
 * its schema, type and name. A null name stands for the type's folder, not one object.
 */
public class DBObject {
    private String m_connectionName;
    private String m_schemaName;
    private String m_objectType;
    private String m_objectName;
    private Element m_element;
    private URL m_url;
    private final Map<String, Object> m_dictionary = new HashMap<String, Object>();

    public DBObject(String connectionName, String schemaName, String objectType, String objectName) {
        m_connectionName = connectionName;
        m_schemaName = schemaName;
        m_objectType = objectType;
        m_objectName = objectName;
        fillDictionary();
    }

    /**
     * The object a navigator element shows: a connection (type CONNECTION, its name the qualified
     * connection name), a folder of a type's objects (type "&lt;type&gt; FOLDER", no name) or an
     * object, read from its database URL. Another element (or null) gives no connection or type.
     */
    public DBObject(Element element) {
        m_element = element;
        // Only a Node has a URL; any other element gives no connection or type.
        URL url = element instanceof Node ? ((Node) element).getURL() : null;
        // Checked before the URL; a connection's qualified name serves as both its connection and
        // object name.
        if (element instanceof DatabaseConnection) {
            m_connectionName = ((DatabaseConnection) element).getConnectionName();
            m_objectType = "CONNECTION"; //$NON-NLS-1$
            m_objectName = m_connectionName;
        } else if (url != null && DBURLFormatHelper.isDBURL(url)) {
            m_connectionName = DBURLFormatHelper.getConnectionName(url);
            m_schemaName = DBURLFormatHelper.getSchema(url);
            m_objectType = DBURLFormatHelper.getBaseType(url);
            m_objectName = DBURLFormatHelper.getName(url);
            // A folder's type gets a suffix only when the URL gives a type: "TABLE" becomes "TABLE
            // FOLDER".
            if (element instanceof RefreshableFolder && m_objectType != null) {
                m_objectType += " FOLDER"; //$NON-NLS-1$
            }
        }
        fillDictionary();
    }

    /** The object (or type folder) a database object URL of DBURLFormatHelper names. */
    public DBObject(URL url) {
        this(DBURLFormatHelper.getConnectionName(url), DBURLFormatHelper.getSchema(url),
             DBURLFormatHelper.getBaseType(url), DBURLFormatHelper.getName(url));
        // Kept so that getURL returns this URL rather than building a new one.
        m_url = url;
    }

    /** Its database object URL: the one it was made from, else one built from its parts. */
    public URL getURL() {
        if (m_url == null) {
            // Built once from the parts and cached for later calls.
            m_url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", m_connectionName, null, //$NON-NLS-1$
                                                                      m_schemaName, m_objectType), m_objectName);
        }
        return m_url;
    }

    /** The values SQL of actions on the object reads: OBJECT_OWNER, OBJECT_NAME, OBJECT_TYPE. */
    private void fillDictionary() {
        m_dictionary.put("OBJECT_OWNER", m_schemaName); //$NON-NLS-1$
        m_dictionary.put("OBJECT_NAME", m_objectName); //$NON-NLS-1$
        m_dictionary.put("OBJECT_TYPE", m_objectType); //$NON-NLS-1$
        // Null parts are dropped, so the key is absent rather than null; a type folder has no
        // OBJECT_NAME.
        m_dictionary.values().removeAll(java.util.Collections.singleton(null));
    }

    /** The element it was made from, or null. */
    public Element getElement() {
        return m_element;
    }

    /** The element it was made from when that is a node, else null. */
    public Node getNode() {
        return m_element instanceof Node ? (Node) m_element : null;
    }

    /** Its values by name (live: a caller may add to them). */
    public Map<String, Object> getDictionary() {
        // The map itself is returned, so a caller's additions are seen by every later reader.
        return m_dictionary;
    }

    /** Whether it names a connection and a type. */
    public boolean isValid() {
        return m_connectionName != null && m_objectType != null;
    }

    /** The connection type (RaptorConnectionType, Oracle when unset) and the object type: "Oracle#TABLE". */
    public String getKey() {
        Properties info = m_connectionName != null ? Connections.getInstance().getConnectionInfo(m_connectionName) : null;
        // With no connection info, or no RaptorConnectionType in it, the type counts as Oracle.
        return (info != null ? info.getProperty("RaptorConnectionType", "Oracle") : "Oracle") + "#" + m_objectType; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /** The database of its connection, or null. */
    public Database getDatabase() {
        try {
            // Does not open the connection; a failure is logged and gives null.
            return Connections.getInstance().getDatabase(m_connectionName);
        } catch (DBException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    public String getConnectionName() {
        return m_connectionName;
    }

    public String getSchemaName() {
        return m_schemaName;
    }

    public String getObjectType() {
        return m_objectType;
    }

    public String getObjectName() {
        return m_objectName;
    }

    /** The open connection, opened first if needed; null when it cannot be opened. */
    public Connection getConnection() {
        try {
            // A connection that cannot be opened is logged and gives null.
            return Connections.getInstance().getConnection(m_connectionName);
        } catch (DBException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /** The object in the IDE's object model (a Relation for a table or view), or null. */
    public Object getSchemaObject() {
        try {
            // A type folder (null name) gives null without opening the connection; any failure is
            // logged and gives null.
            return m_objectName == null ? null : new Relation(getConnection(), m_schemaName, m_objectName);
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }
}
