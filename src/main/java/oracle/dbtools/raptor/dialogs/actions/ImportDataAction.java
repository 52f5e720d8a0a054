package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.data.ImportDataLauncher;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.db.DBException;

/**
 * Imports a data file with the data import wizard: into the table chosen, or from the Tables
 * folder into a new table.
 */
public class ImportDataAction extends AbstractMenuAction {
    /**
     * No classArgs are used.
     */
    @Override
    public void setArgs(String args) {
    }

    @Override
    public void launch() {
        try {
            // The object must be set before launch. Only DBException is reported here; other
            // exceptions reach the caller.
            ImportDataLauncher.launch(getDBObject().getConnectionName(), getDBObject().getObjectName());
        } catch (DBException e) {
            ExceptionHandler.handleException(e);
        }
    }
}
