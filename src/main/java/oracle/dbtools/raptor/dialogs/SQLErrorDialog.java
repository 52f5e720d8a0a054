package oracle.dbtools.raptor.dialogs;

import java.awt.Frame;
import java.sql.SQLException;

import oracle.javatools.dialogs.MessageDialog;

/** Shows a database error: the message, vendor code and SQL state of each exception in the chain. */
public final class SQLErrorDialog {
    private SQLErrorDialog() {
    }

    public static void showErrorDialog(Frame parent, String title, SQLException e) {
        StringBuilder b = new StringBuilder();
        // Follows getNextException, not getCause. A null e shows an empty message.
        for (SQLException x = e; x != null; x = x.getNextException()) {
            // Entries are separated by a newline, with none before the first.
            if (b.length() > 0) {
                b.append('\n');
            }
            b.append(x.getLocalizedMessage()).append("\nError code ").append(x.getErrorCode()) //$NON-NLS-1$
                .append(", SQL state ").append(x.getSQLState()); //$NON-NLS-1$
        }
        MessageDialog.error(parent, b.toString(), title, null);
    }
}
