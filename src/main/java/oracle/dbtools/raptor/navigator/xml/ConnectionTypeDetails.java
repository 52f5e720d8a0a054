package oracle.dbtools.raptor.navigator.xml;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/** What a kind of connection supports, as read from the open connection's metadata. */
public class ConnectionTypeDetails {
    private final boolean m_supportsAutocommit;
    private final Integer m_preferredFetchSize;

    private ConnectionTypeDetails(boolean supportsAutocommit, Integer preferredFetchSize) {
        m_supportsAutocommit = supportsAutocommit;
        m_preferredFetchSize = preferredFetchSize;
    }

    /** The details of an open connection; never null. */
    public static ConnectionTypeDetails getTypeDetails(String connName, Connection conn) {
        // Stays true when the metadata cannot be read, so the autocommit setting still applies.
        boolean transactions = true;
        try {
            transactions = conn.getMetaData().supportsTransactions();
        } catch (SQLException e) {
            Logger.getLogger(ConnectionTypeDetails.class.getName()).log(Level.FINE, e.getMessage(), e);
        }
        // No fetch size is read, so it is always null here.
        return new ConnectionTypeDetails(transactions, null);
    }

    /** Whether the autocommit setting applies: the connection has transactions. */
    public boolean isSupportsAutocommit() {
        return m_supportsAutocommit;
    }

    /** The fetch size the connection type asks for, or null when it asks for none. */
    public Integer getPreferredFetchSize() {
        return m_preferredFetchSize;
    }
}
