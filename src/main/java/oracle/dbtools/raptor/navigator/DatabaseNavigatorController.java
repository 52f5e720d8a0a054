package oracle.dbtools.raptor.navigator;

import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.connections.ConnectionDialog;
import oracle.dbtools.raptor.connections.ConnectionGrinder;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.javatools.db.Database;
import oracle.javatools.db.DBException;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnectionStores;

/**
 * Runs the Connections navigator's actions: New Connection, Import and Export Connections on the
 * root; Connect, Disconnect, Delete and Properties on a connection; Refresh on a node. The object
 * actions (filters, new and edit object) belong to the navigator's deeper levels.
 */
public class DatabaseNavigatorController implements Controller {
    public static final IdeAction ACTION_NEW_CONN = action(3101, "NAVIGATOR_NEW_CONN_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_IMP_CONN = action(3102, "NAVIGATOR_IMPORT_CONNECTIONS_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_EXP_CONN = action(3103, "NAVIGATOR_EXPORT_CONNECTIONS_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_CONNECT = IdeAction.get(3104, DatabaseNavigatorResources.getString(3), null);
    public static final IdeAction ACTION_DISCONNECT = IdeAction.get(3105, DatabaseNavigatorResources.getString(4), null);
    public static final IdeAction ACTION_FILTER = action(3106, "NAVIGATOR_FILTER_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_CLEAR_FILTER = action(3107, "NAVIGATOR_CLEAR_FILTER_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_NEWOBJECT = IdeAction.get(3108);
    public static final IdeAction ACTION_EDITOBJECT = IdeAction.get(3109);
    private static final int DELETE = 20;
    private static final int REFRESH = 51;
    private static final int PROPERTIES = 56;

    private static IdeAction action(int id, String key) {
        return IdeAction.get(id, DBDevExtensionResource.get(key), null);
    }

    /** Makes the controller the one of the navigator's actions. */
    public void register() {
        for (IdeAction a : new IdeAction[] { ACTION_NEW_CONN, ACTION_IMP_CONN, ACTION_EXP_CONN, ACTION_CONNECT,
                                             ACTION_DISCONNECT, IdeAction.find(DELETE), IdeAction.find(REFRESH),
                                             IdeAction.find(PROPERTIES) }) {
            a.addController(this);
        }
    }

    /** The object model of an open connection; this level of the navigator has none. */
    public static Database getDatabase(String connName) {
        return null;
    }

    /** Whether the object can be edited; this level of the navigator edits none. */
    public static boolean canEditObject(DatabaseNode node) {
        return false;
    }

    private static DatabaseConnection connection(Context context) {
        return context.getSelection().length == 1 && context.getElement() instanceof DatabaseConnection
            ? (DatabaseConnection) context.getElement() : null;
    }

    public boolean handleEvent(IdeAction action, Context context) {
        int id = action.getCommandId();
        DatabaseConnection conn = connection(context);
        if (id == ACTION_NEW_CONN.getCommandId()) {
            ConnectionDialog.launch(null);
        } else if (id == ACTION_IMP_CONN.getCommandId()) {
            ConnectionGrinder.invoke(ConnectionGrinder.IMPORT);
        } else if (id == ACTION_EXP_CONN.getCommandId()) {
            ConnectionGrinder.invoke(ConnectionGrinder.EXPORT);
        } else if (id == REFRESH && ExplorerContext.getFirstTNode(context) != null) {
            TNode n = ExplorerContext.getFirstTNode(context);
            n.getOwner().refresh(n);
        } else if (conn == null) {
            return false;
        } else if (id == ACTION_CONNECT.getCommandId()) {
            try {
                Connections.getInstance().getConnection(conn.getConnectionName());
            } catch (DBException e) {
                ExceptionHandler.handleException(e);
            }
        } else if (id == ACTION_DISCONNECT.getCommandId()) {
            conn.close();
        } else if (id == DELETE) {
            String name = conn.getConnectionName();
            if (Connections.getInstance().disconnect(name)) {
                try {
                    DatabaseConnectionStores.getInstance().getStore(Connections.getStoreName(name))
                        .removeConnection(Connections.getConnectionName(name));
                } catch (ConnectionException e) {
                    ExceptionHandler.handleException(e);
                }
            }
        } else if (id == PROPERTIES) {
            String name = conn.getConnectionName();
            ConnectionDialog.launch(Connections.getStoreName(name), Connections.getConnectionName(name));
        } else {
            return false;
        }
        return true;
    }

    public boolean update(IdeAction action, Context context) {
        int id = action.getCommandId();
        DatabaseConnection conn = connection(context);
        if (id == ACTION_CONNECT.getCommandId() || id == ACTION_DISCONNECT.getCommandId()) {
            action.setEnabled(conn != null && conn.isOpen() == (id == ACTION_DISCONNECT.getCommandId()));
            return true;
        }
        if (id == DELETE || id == PROPERTIES) {
            action.setEnabled(conn != null);
            return true;
        }
        return false;
    }
}
