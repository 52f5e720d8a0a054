package oracle.dbtools.raptor.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;

/** Reports an unexpected exception: it is logged and shown to the user. */
public class ExceptionHandler {
    /**
     * Logged before the dialog is shown, so the stack trace reaches the log even if showing the
     * dialog fails.
     */
    public static void handleException(Exception e) {
        Logger.getLogger(ExceptionHandler.class.getName()).log(Level.WARNING, e.getMessage(), e);
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, "Error", e.getMessage(), null); //$NON-NLS-1$
    }
}
