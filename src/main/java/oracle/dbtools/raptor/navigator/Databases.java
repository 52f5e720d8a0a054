package oracle.dbtools.raptor.navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Element;
import oracle.jdeveloper.db.DatabaseConnectionStores;

/**
 * The root of the Connections navigator: one DatabaseConnection per connection of a store, by
 * name ignoring case. The same name keeps the same element from one reading to the next.
 */
public class Databases implements Element {
    /**
     * Qualified names below combine this store with the connection's name.
     */
    private final String m_store;
    private final Map<String, DatabaseConnection> m_conns = new HashMap<String, DatabaseConnection>();

    public Databases(String store) {
        m_store = store;
    }

    public String getShortLabel() {
        return DatabaseNavigatorResources.getString(1);
    }

    @Override
    public boolean mayHaveChildren() {
        return true;
    }

    /**
     * Synchronized because each listing both reads and prunes m_conns.
     */
    @Override
    public synchronized Iterator<DatabaseConnection> getChildren() {
        List<String> names = new ArrayList<String>(DatabaseConnectionStores.getInstance().getStore(m_store).listConnections());
        // Case-insensitive, so "alpha", "Beta", "gamma" sort in that order whatever their case.
        names.sort(String.CASE_INSENSITIVE_ORDER);
        List<DatabaseConnection> l = new ArrayList<DatabaseConnection>();
        for (String name : names) {
            String qualified = Connections.ConnectionKey.createConnectionKey(m_store, name).getQualifiedName();
            // An existing element is reused for a name already seen, so expanded state and folders
            // stay with it.
            l.add(m_conns.computeIfAbsent(qualified, DatabaseConnection::new));
        }
        // Removing through the values view drops map entries for connections no longer in the
        // store.
        m_conns.values().retainAll(l);
        return l.iterator();
    }

    @Override
    public String toString() {
        return getShortLabel();
    }
}
