package oracle.dbtools.raptor.utils;

import java.sql.SQLException;

/** The user cancelled opening a connection (for instance the password prompt). */
public class ConnectionCanceledException extends SQLException {
    /**
     * A SQLException, so code that catches SQL failures also catches a cancel.
     */
    public ConnectionCanceledException() {
        super("Connection canceled"); //$NON-NLS-1$
    }
}
