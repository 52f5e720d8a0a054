package oracle.dbtools.raptor.connections;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.adapter.DatabaseProvider;

/**
 * A connection-type tab of the connection dialog. It turns its fields into the connection
 * properties (m_props, which the dialog's name, user, password and save-password fields are put
 * into first), fills its fields from stored properties, and tests a connection.
 */
public abstract class IConnectionPanel extends JPanel {
    protected Properties m_props = new Properties();
    private ConnectionDialog m_dialog;

    public void setDialog(ConnectionDialog dialog) {
        m_dialog = dialog;
    }

    public ConnectionDialog getDialog() {
        return m_dialog;
    }

    /** The class name of the JDBC driver the type needs. */
    public abstract String getDriver();

    /** The type's name, kept as RaptorConnectionType. */
    public abstract String getConnectionType();

    /** m_props completed from the tab's fields. */
    public abstract Properties getConnectionProperties();

    /** Starts m_props anew from the dialog's fields (ConnName, user, password, SavePassword). */
    public void setConnectionProperties(Properties props) {
        // A new object, so earlier props and any keys the tab put in are dropped.
        m_props = new Properties();
        m_props.putAll(props);
    }

    /** Fills the tab's fields from stored connection properties. */
    public abstract void updatePrompts(Properties props);

    public abstract void setDefaultPrompts();

    public abstract void clear();

    public String getConnectionName() {
        // Needs setDialog first. Otherwise getDialog is null and this throws.
        return getDialog().getConnectionName();
    }

    /** Tests the connection of the tab's fields as user; TRUE when it opened. */
    public Object testConnection(String user, String password) throws Exception {
        Properties props = new Properties();
        // Copied, so the user and password set here do not change the object
        // getConnectionProperties returned.
        props.putAll(getConnectionProperties());
        props.setProperty("user", user); //$NON-NLS-1$
        props.setProperty("password", password); //$NON-NLS-1$
        try {
            testConnection(props);
            return Boolean.TRUE;
        } catch (ConnectionException e) {
            // Only a failed open gives FALSE. Other exceptions reach the caller.
            return Boolean.FALSE;
        }
    }

    /** Opens and closes a connection with props, telling the outcome on the dialog's status line. */
    protected void testConnection(Properties props) throws ConnectionException {
        Connection conn = null;
        try {
            conn = new DatabaseProvider(props).getConnection();
            // Reached only when the open succeeded.
            getDialog().setStatus(ConnectionDialogArb.getString(27));
        } catch (SQLException e) {
            // The status is set before the throw, so the dialog shows the reason even when the
            // caller sees only FALSE.
            getDialog().setErrorStatus(ConnectionDialogArb.format(28, e.getMessage()));
            throw new ConnectionException(e.getMessage(), e);
        } finally {
            try {
                // Closed in every case. A failed close is logged at FINE and does not change the
                // outcome.
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
                Logger.getLogger(getClass().getName()).log(Level.FINE, e.getMessage(), e);
            }
        }
    }
}
