package oracle.dbtools.raptor.connections;

import java.util.EventObject;

/** A change of a connection: opened, closed, added, removed, modified or renamed. */
public class ConnectionEvent extends EventObject {
    private final String m_connectionName;

    /**
     * @param connectionName the qualified connection name, usable with Connections
     */
    public ConnectionEvent(Object source, String connectionName) {
        // The sender. A null source makes EventObject throw IllegalArgumentException.
        super(source);
        m_connectionName = connectionName;
    }

    public String getConnectionName() {
        return m_connectionName;
    }
}
