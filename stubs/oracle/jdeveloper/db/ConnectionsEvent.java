package oracle.jdeveloper.db;

import java.util.EventObject;

/** Host stand-in: an event about the stored connection of the given name in a connection store. */
public class ConnectionsEvent extends EventObject {
    private final String m_name;

    public ConnectionsEvent(DatabaseConnections store, String name) {
        super(store);
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
