package oracle.dbtools.raptor.dialogs.user;

import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;

/**
 * Opens the user dialog on the connection of the navigator node: for the user of a schema under
 * Other Users (type USER) to edit it, else for a new user.
 */
public class UserAction extends AbstractMenuAction {
    @Override
    public void setArgs(String args) {
    }

    @Override
    public void launch() {
        DBObject dbo = getDBObject();
        try {
            // Only a node of type USER names an existing user; any other node opens the dialog for
            // a new user, even when it has a schema name.
            new UserDialog().showDialog(dbo.getConnection(), "USER".equals(dbo.getObjectType()) ? dbo.getSchemaName() : null); //$NON-NLS-1$
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }
}
