package oracle.jdeveloper.db;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.Ide;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;
import oracle.jdevimpl.db.adapter.PasswordPrompter;

/**
 * Host stand-in: the IDE's connection stores by name. The store "IdeConnections" (the current
 * store) is kept in connections.xml in the IDE system folder, any other in "name.xml" there. The
 * changes of every store are told to the listeners added here (the event's source is the store),
 * and the disconnect listeners of each store are kept here; after them the host tells the password
 * prompter that the connection was disconnected.
 */
public class DatabaseConnectionStores {
    public static final String IDE_CONNECTIONS = "IdeConnections"; //$NON-NLS-1$
    private static final DatabaseConnectionStores INSTANCE = new DatabaseConnectionStores();
    private final Map<String, DatabaseConnections> m_stores = new HashMap<String, DatabaseConnections>();
    private final Map<String, List<DisconnectListener>> m_disconnectListeners =
        new HashMap<String, List<DisconnectListener>>();
    private final PropertyChangeSupport m_changes = new PropertyChangeSupport(this);
    private final DisconnectListener m_prompterListener = new DisconnectListener() {
        public boolean canDisconnect(ConnectionsEvent e) {
            return true;
        }

        public void connectionDisconnected(ConnectionsEvent e) {
            PasswordPrompter prompter = DatabaseProviderHelper.getPasswordPrompter();
            try {
                Properties props = ((DatabaseConnections) e.getSource()).getProperties(e.getName());
                if (prompter != null && props != null) {
                    prompter.disconnect(props);
                }
            } catch (ConnectionException ex) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getMessage(), ex);
            }
        }
    };

    public static DatabaseConnectionStores getInstance() {
        return INSTANCE;
    }

    /** The named store; a store whose file is not in the current system folder is read anew. */
    public synchronized DatabaseConnections getStore(String name) {
        if (name == null) {
            name = IDE_CONNECTIONS;
        }
        File f = new File(Ide.getSystemDirectory(), IDE_CONNECTIONS.equals(name) ? "connections.xml" : name + ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
        DatabaseConnections store = m_stores.get(name);
        if (store == null || !store.getFile().equals(f)) {
            store = new DatabaseConnections(name, f);
            store.addPropertyChangeListener(m_changes::firePropertyChange);
            m_stores.put(name, store);
        }
        return store;
    }

    public DatabaseConnections getCurrentStore() {
        return getStore(IDE_CONNECTIONS);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        m_changes.addPropertyChangeListener(l);
    }

    public synchronized void addDisconnectListener(String storeName, DisconnectListener l) {
        m_disconnectListeners.computeIfAbsent(storeName, k -> new ArrayList<DisconnectListener>()).add(l);
    }

    public synchronized List<DisconnectListener> getDisconnectListeners(String storeName) {
        List<DisconnectListener> listeners = new ArrayList<DisconnectListener>(m_disconnectListeners.getOrDefault(storeName, new ArrayList<DisconnectListener>()));
        listeners.add(m_prompterListener);
        return listeners;
    }
}
