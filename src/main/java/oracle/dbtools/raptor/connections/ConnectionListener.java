package oracle.dbtools.raptor.connections;

/** Told by Connections when a connection is opened or closed and when a stored connection changes. */
public interface ConnectionListener {
    /**
     * Each method is one kind of change. An implementation must define all six, even those it
     * ignores.
     */
    void connectionAdded(ConnectionEvent e);

    void connectionClosed(ConnectionEvent e);

    void connectionModified(ConnectionEvent e);

    void connectionOpened(ConnectionEvent e);

    void connectionRemoved(ConnectionEvent e);

    void connectionRenamed(ConnectionEvent e);
}
