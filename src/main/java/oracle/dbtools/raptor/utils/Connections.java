package oracle.dbtools.raptor.utils;

import java.beans.PropertyChangeEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.ConnectionsEvent;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.jdeveloper.db.DisconnectListener;
import oracle.jdeveloper.db.adapter.DatabaseProvider;

/**
 * The open connections of the stored connection definitions. A connection is named by its
 * qualified name, "store#name" (see {@link ConnectionKey}); the IDE's store is "IdeConnections".
 * Listeners are told when a connection opens or closes and when a stored definition changes.
 */
public class Connections {
    /**
     * The store used when a qualified name has no store part or a key is made without a store.
     */
    public static final String IDE_STORE = DatabaseConnectionStores.IDE_CONNECTIONS;
    private static final char SEP = '#';
    /**
     * Built eagerly; its constructor registers with the connection stores on first use of the
     * class.
     */
    private static final Connections INSTANCE = new Connections();

    /**
     * This map and the four below are guarded by this instance's lock; m_open and m_openInfo
     * always change together.
     */
    private final Map<String, Connection> m_open = new HashMap<String, Connection>();
    private final Map<String, Properties> m_openInfo = new HashMap<String, Properties>();
    /**
     * Identity keys: values belong to that connection object, not to an equal one. They are
     * dropped when it is closed.
     */
    private final Map<Connection, Map<String, Object>> m_props = new IdentityHashMap<Connection, Map<String, Object>>();
    /**
     * One monitor per qualified name, never removed, so opening one connection does not hold up
     * opening another.
     */
    private final Map<String, Object> m_monitors = new HashMap<String, Object>();
    private final Map<String, ReentrantLock> m_locks = new HashMap<String, ReentrantLock>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being fired.
     */
    private final List<ConnectionListener> m_listeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final Logger m_logger = Logger.getLogger(getClass().getName());

    private Connections() {
        DatabaseConnectionStores.getInstance().addPropertyChangeListener(this::storeChanged);
    }

    public static Connections getInstance() {
        return INSTANCE;
    }

    /** The qualified name of a connection in a store. */
    public static class ConnectionKey {
        private final String m_store;
        private final String m_name;

        private ConnectionKey(String store, String name) {
            // A null store means the IDE's store.
            m_store = store != null ? store : IDE_STORE;
            m_name = name;
        }

        public static ConnectionKey createConnectionKey(String store, String name) {
            return new ConnectionKey(store, name);
        }

        public String getQualifiedName() {
            // For example, store "S" with name "hr" gives "S#hr".
            return m_store + SEP + m_name;
        }
    }

    /** The connection's name within its store. */
    public static String getConnectionName(String qualifiedName) {
        // Everything after the first '#', or the whole name when there is none: "S#a#b" gives
        // "a#b", and "hr" gives "hr".
        return qualifiedName == null ? null : qualifiedName.substring(qualifiedName.indexOf(SEP) + 1);
    }

    public static String getStoreName(String qualifiedName) {
        int i = qualifiedName == null ? -1 : qualifiedName.indexOf(SEP);
        // Everything before the first '#'. A name without one, or null, is in the IDE's store:
        // "S#a#b" gives "S".
        return i < 0 ? IDE_STORE : qualifiedName.substring(0, i);
    }

    /** The name shown to the user: the connection's name, with its store when it is not the IDE's. */
    public static String getDisplayName(String qualifiedName) {
        String store = getStoreName(qualifiedName);
        if (IDE_STORE.equals(store)) {
            return getConnectionName(qualifiedName);
        }
        // The format gets the connection's name as {0} and the store as {1}.
        return MessageFormat.format(ResourceBundle.getBundle(UtilsResources.class.getName())
                                    .getString(UtilsResources.QUALIFIED_CONN_NAME_FORMAT),
                                    getConnectionName(qualifiedName), store);
    }

    /** The qualified name of an open connection, or null. */
    public synchronized String getConnectionName(Connection conn) {
        // A linear search by identity; null for a connection that was not opened here.
        for (Map.Entry<String, Connection> e : m_open.entrySet()) {
            if (e.getValue() == conn) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Sets the property, or removes it when the value is null. */
    public static void safePropertySetter(Properties props, String key, String value) {
        if (props == null || key == null) {
            return;
        }
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
    }

    /** The properties of an open connection, else a copy of the stored ones, else null. */
    public synchronized Properties getConnectionInfo(String qualifiedName) {
        Properties p = m_openInfo.get(qualifiedName);
        if (p != null) {
            // This is the kept object itself, not a copy, so changes to it are seen by later
            // callers while the connection stays open.
            return p;
        }
        return getConnectionInfo(getStoreName(qualifiedName), getConnectionName(qualifiedName));
    }

    /** A copy of the stored properties, or null when the store has no such connection. */
    public Properties getConnectionInfo(String store, String name) {
        try {
            return DatabaseConnectionStores.getInstance().getStore(store).getProperties(name);
        } catch (ConnectionException e) {
            // A store that cannot be read is logged and treated as having no such connection.
            m_logger.log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /**
     * The database of a stored connection, or null when there is no connection of that name. Its
     * connection is opened at once if open is true.
     */
    public Database getDatabase(final String qualifiedName, boolean open) throws DBException {
        // Checked first, so that an unknown name gives null rather than an exception from opening.
        if (getConnectionInfo(qualifiedName) == null) {
            return null;
        }
        if (open) {
            getConnection(qualifiedName, true);
        }
        return new Database() {
            public Connection getConnection(boolean openIt) throws DBException {
                // Looked up on every call, so the database sees the connection being closed or
                // opened again.
                return Connections.this.getConnection(qualifiedName, openIt);
            }
        };
    }

    /** The database of a stored connection, without opening it; null when there is no such connection. */
    public Database getDatabase(String qualifiedName) throws DBException {
        return getDatabase(qualifiedName, false);
    }

    /** The open connection, opening it first if needed. */
    public Connection getConnection(String qualifiedName) throws DBException {
        return getConnection(qualifiedName, true);
    }

    /**
     * The open connection; when there is none it is opened if open is true (listeners are told),
     * else null is returned.
     */
    public Connection getConnection(String qualifiedName, boolean open) throws DBException {
        Connection conn;
        Object monitor;
        synchronized (this) {
            // Only the monitor is made under the instance lock. The slow open happens outside it,
            // so other names and readers of m_open are not held up.
            monitor = m_monitors.computeIfAbsent(qualifiedName, k -> new Object());
        }
        synchronized (monitor) {
            synchronized (this) {
                // Checked again under the monitor: a thread that waited here finds the connection
                // another thread opened and does not open a second one.
                conn = m_open.get(qualifiedName);
            }
            if (conn != null || !open) {
                return conn;
            }
            // Read from the store, since m_openInfo has nothing for a connection that is not open.
            Properties info = getConnectionInfo(getStoreName(qualifiedName), getConnectionName(qualifiedName));
            if (info == null) {
                throw new DBException("No connection named " + getDisplayName(qualifiedName)); //$NON-NLS-1$
            }
            try {
                conn = new DatabaseProvider(info).getConnection();
            } catch (SQLException e) {
                throw new DBException(e.getMessage(), e);
            }
            synchronized (this) {
                m_open.put(qualifiedName, conn);
                m_openInfo.put(qualifiedName, info);
            }
        }
        // Fired outside both locks, so that listeners can call back into this class. Fired only
        // when a connection was newly opened.
        fire(qualifiedName, "connectionOpened"); //$NON-NLS-1$
        return conn;
    }

    public synchronized boolean isConnectionOpen(String qualifiedName) {
        return m_open.containsKey(qualifiedName);
    }

    /**
     * Closes the connection if the disconnect listeners of its store allow it; false when one
     * vetoes. Listeners are told after it is closed.
     */
    public boolean disconnect(String qualifiedName) {
        // A connection that is not open counts as disconnected; no listener is asked.
        if (!isConnectionOpen(qualifiedName)) {
            return true;
        }
        String store = getStoreName(qualifiedName);
        DatabaseConnections conns = DatabaseConnectionStores.getInstance().getStore(store);
        ConnectionsEvent event = new ConnectionsEvent(conns, getConnectionName(qualifiedName));
        List<DisconnectListener> listeners = DatabaseConnectionStores.getInstance().getDisconnectListeners(store);
        // Every listener must agree. The first veto leaves the connection open, and no listener is
        // told.
        for (DisconnectListener l : listeners) {
            if (!l.canDisconnect(event)) {
                return false;
            }
        }
        close(qualifiedName);
        // Told only after the connection is closed.
        for (DisconnectListener l : listeners) {
            l.connectionDisconnected(event);
        }
        return true;
    }

    /** Closes the connection without asking; listeners are told. */
    public void close(String qualifiedName) {
        Connection conn;
        synchronized (this) {
            // Removed under the lock before closing, so no other thread is handed the connection
            // being closed.
            conn = m_open.remove(qualifiedName);
            m_openInfo.remove(qualifiedName);
            m_props.remove(conn);
        }
        if (conn == null) {
            return;
        }
        try {
            // A failed close is logged; the connection is forgotten all the same, and listeners
            // are told.
            conn.close();
        } catch (SQLException e) {
            m_logger.log(Level.WARNING, e.getMessage(), e);
        }
        fire(qualifiedName, "connectionClosed"); //$NON-NLS-1$
    }

    public boolean isOracle(String qualifiedName) {
        Connection conn;
        synchronized (this) {
            conn = m_open.get(qualifiedName);
        }
        // An open connection asks the database itself; otherwise the definition's connection type
        // decides.
        if (conn != null) {
            return isOracle(conn);
        }
        Properties p = getConnectionInfo(qualifiedName);
        return p != null && "Oracle".equals(p.getProperty("RaptorConnectionType")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public boolean isOracle(Connection conn) {
        try {
            return "Oracle".equals(conn.getMetaData().getDatabaseProductName()); //$NON-NLS-1$
        } catch (SQLException e) {
            return false;
        }
    }

    /** Whether the named connection is to a TimesTen database (its definition's connection type). */
    public boolean isTimesTen(String qualifiedName) {
        Properties p = getConnectionInfo(qualifiedName);
        return p != null && "TimesTen".equals(p.getProperty("RaptorConnectionType")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Keeps a value with an open connection (session ids, versions, ...). */
    public synchronized void putProperty(Connection conn, String key, Object value) {
        // The connection's map is created with its first value.
        m_props.computeIfAbsent(conn, c -> new HashMap<String, Object>()).put(key, value);
    }

    public synchronized Object getProperty(Connection conn, String key) {
        Map<String, Object> m = m_props.get(conn);
        return m != null ? m.get(key) : null;
    }

    /** The lock that serializes the work done on a connection. */
    public synchronized ReentrantLock getLock(String qualifiedName) {
        // Created on first use and kept from then on.
        return m_locks.computeIfAbsent(qualifiedName, k -> new ReentrantLock());
    }

    /** Takes the connection's lock, waiting a little; false when it stays held by another thread. */
    public boolean lock(String qualifiedName) {
        try {
            // Waits at most 2 seconds. An interrupt gives false with the thread's interrupt flag
            // set again.
            return getLock(qualifiedName).tryLock(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public boolean lock(Connection conn) {
        return lock(lockName(conn));
    }

    public void unlock(String qualifiedName) {
        ReentrantLock l = getLock(qualifiedName);
        // Only the holder releases, so unlock after a lock that failed does nothing.
        if (l.isHeldByCurrentThread()) {
            l.unlock();
        }
    }

    public void unlock(Connection conn) {
        unlock(lockName(conn));
    }

    private String lockName(Connection conn) {
        String name = getConnectionName(conn);
        // A connection not opened here is locked under "@" and its identity hash, apart from the
        // named locks.
        return name != null ? name : "@" + System.identityHashCode(conn); //$NON-NLS-1$
    }

    public void addConnectionListener(ConnectionListener l) {
        m_listeners.add(l);
    }

    public void removeConnectionListener(ConnectionListener l) {
        m_listeners.remove(l);
    }

    /** Tells the listeners of a change in a store. */
    private void storeChanged(PropertyChangeEvent evt) {
        String store = ((DatabaseConnections) evt.getSource()).getStoreName();
        // For an addition or a rename the new name is used; for a removal, the old one.
        Object name = evt.getNewValue() != null ? evt.getNewValue() : evt.getOldValue();
        // The property name is the kind of event; fire ignores names other than its six.
        fire(ConnectionKey.createConnectionKey(store, (String) name).getQualifiedName(), evt.getPropertyName());
    }

    private void fire(String qualifiedName, String what) {
        ConnectionEvent e = new ConnectionEvent(this, qualifiedName);
        for (ConnectionListener l : m_listeners) {
            try {
                switch (what) {
                case "connectionOpened": l.connectionOpened(e); break; //$NON-NLS-1$
                case "connectionClosed": l.connectionClosed(e); break; //$NON-NLS-1$
                case "connectionAdded": l.connectionAdded(e); break; //$NON-NLS-1$
                case "connectionRemoved": l.connectionRemoved(e); break; //$NON-NLS-1$
                case "connectionModified": l.connectionModified(e); break; //$NON-NLS-1$
                case "connectionRenamed": l.connectionRenamed(e); break; //$NON-NLS-1$
                default:
                }
            } catch (RuntimeException ex) {
                m_logger.log(Level.WARNING, ex.getMessage(), ex);
            }
        }
    }
}
