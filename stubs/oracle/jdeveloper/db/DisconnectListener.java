package oracle.jdeveloper.db;

/** Host stand-in: asked before a connection of a store is disconnected, told after. */
public interface DisconnectListener {
    /** False vetoes the disconnect. */
    boolean canDisconnect(ConnectionsEvent e);

    void connectionDisconnected(ConnectionsEvent e);
}
