/*
 * Handles the Connections navigator's actions: nine IdeActions are created with ids 3101 to 3109,
 * and three more are found by the numbers DELETE, REFRESH and PROPERTIES. register attaches this
 * controller to each of them except ACTION_NEWOBJECT. handleEvent dispatches by command id, and
 * update enables an action from the current selection. The connection and folder helpers accept
 * only a selection of exactly one element. Filtering runs in two steps: filter shows
 * ObjectFilterPanel in a dialog and reads the edited arguments back from a shared
 * TraversableContext, then setFilter stores them on the folder instance and refreshes the tree
 * node.
 */
package oracle.dbtools.raptor.navigator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;

import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.connections.ConnectionDialog;
import oracle.dbtools.raptor.connections.ConnectionGrinder;
import oracle.dbtools.raptor.navigator.filter.FilterDetails;
import oracle.dbtools.raptor.navigator.filter.ObjectFilterPanel;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.dbtools.raptor.navigator.impl.RefreshableFolder;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.xml.FilterArguments;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Database;
import oracle.javatools.db.DBException;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnectionStores;

/**
 * Runs the Connections navigator's actions: New Connection, Import and Export Connections on the
 * root; Connect, Disconnect, Delete and Properties on a connection; Refresh on a node; Apply Filter
 * and Clear Filter on a folder; Edit on an object whose source can be edited.
 */
public class DatabaseNavigatorController implements Controller {
    /**
     * Most labels come from DBDevExtensionResource keys; Connect, Disconnect and Edit take theirs
     * from DatabaseNavigatorResources by index.
     */
    public static final IdeAction ACTION_NEW_CONN = action(3101, "NAVIGATOR_NEW_CONN_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_IMP_CONN = action(3102, "NAVIGATOR_IMPORT_CONNECTIONS_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_EXP_CONN = action(3103, "NAVIGATOR_EXPORT_CONNECTIONS_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_CONNECT = IdeAction.get(3104, DatabaseNavigatorResources.getString(3), null);
    public static final IdeAction ACTION_DISCONNECT = IdeAction.get(3105, DatabaseNavigatorResources.getString(4), null);
    public static final IdeAction ACTION_FILTER = action(3106, "NAVIGATOR_FILTER_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_CLEAR_FILTER = action(3107, "NAVIGATOR_CLEAR_FILTER_LABEL"); //$NON-NLS-1$
    public static final IdeAction ACTION_NEWOBJECT = IdeAction.get(3108);
    public static final IdeAction ACTION_EDITOBJECT = IdeAction.get(3109, DatabaseNavigatorResources.getString(18), null);
    /**
     * These three ids are not created here: register looks them up with IdeAction.find, and
     * handleEvent and update compare them by number.
     */
    static final int DELETE = 20;
    static final int REFRESH = 51;
    static final int PROPERTIES = 56;

    private static IdeAction action(int id, String key) {
        return IdeAction.get(id, DBDevExtensionResource.get(key), null);
    }

    /** Makes the controller the one of the navigator's actions. */
    public void register() {
        // IdeAction.find has to find each of DELETE, REFRESH and PROPERTIES, since the loop calls
        // addController on every entry.
        for (IdeAction a : new IdeAction[] { ACTION_NEW_CONN, ACTION_IMP_CONN, ACTION_EXP_CONN, ACTION_CONNECT,
                                             ACTION_DISCONNECT, IdeAction.find(DELETE), IdeAction.find(REFRESH),
                                             IdeAction.find(PROPERTIES), ACTION_FILTER, ACTION_CLEAR_FILTER,
                                             ACTION_EDITOBJECT }) {
            a.addController(this);
        }
    }

    /** The database of a connection while it is open, else null. */
    public static Database getDatabase(String connName) {
        try {
            // Only an open connection is asked for its database, so this never opens one; a
            // DBException gives null, the same as a closed connection.
            return Connections.getInstance().isConnectionOpen(connName) ? Connections.getInstance().getDatabase(connName)
                : null;
        } catch (DBException e) {
            return null;
        }
    }

    /** Whether Edit applies to the object: objects with source code are edited in the code editor. */
    public static boolean canEditObject(DatabaseNode node) {
        // Uses the same class test that handleEvent applies before opening the node with open(1).
        return node instanceof DatabaseSourceNode;
    }

    /** The selected folder when one is selected alone and can be filtered, else null. */
    private static RefreshableFolder folder(Context context) {
        // Needs exactly one selected element, a RefreshableFolder whose instance has a query; for
        // example, with two folders selected this gives null, and Filter and Clear Filter are
        // disabled.
        return context.getSelection().length == 1 && context.getElement() instanceof RefreshableFolder
            && ((RefreshableFolder) context.getElement()).getFolderInstance().getQuery() != null
            ? (RefreshableFolder) context.getElement() : null;
    }

    /**
     * Shows the filter page for the folder's query and current filter; on OK the folder takes the
     * new filter and lists its children again.
     */
    private static void filter(RefreshableFolder folder, TNode node) {
        final DBContainerInstance instance = folder.getFolderInstance();
        FilterArguments args = instance.getFilter();
        // With no filter set yet, a fresh FilterArguments offers synonyms only for a
        // DBFolderInstance whose descriptor has synonym SQL.
        if (args == null) {
            args = new FilterArguments();
            args.setSupportsSynonyms(instance instanceof DBFolderInstance
                                     && ((DBFolderInstance) instance).getDescriptor().getSynonymSql() != null);
        }
        final TraversableContext context = new TraversableContext(null);
        // The panel reads its inputs from these context keys, and "FilterCommand.ARGS" is also
        // where the edited arguments are read back after OK.
        context.put("FilterAndSortPanel.FILTER_DETAILS_KEY", new FilterDetails()); //$NON-NLS-1$
        context.put("FilterCommand.QUERY", instance.getQuery()); //$NON-NLS-1$
        context.put("FilterCommand.ARGS", args); //$NON-NLS-1$
        final ObjectFilterPanel panel = new ObjectFilterPanel();
        panel.onEntry(context);
        boolean ok = OnePageWizardDialogFactory.runDialog(panel, panel.getInitialSelection(),
            DatabaseNavigatorResources.format(16, folder.getShortLabel()), 3, new VetoableChangeListener() {
                // On OK, onExit writes the panel back into the context; a TraversalException shows
                // its message and vetoes the change.
                public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
                    try {
                        panel.onExit(context);
                    } catch (TraversalException ex) {
                        ex.showMessageDialog(panel);
                        throw new PropertyVetoException(ex.getMessage(), e);
                    }
                }
            });
        if (ok) {
            // Whatever onExit left under "FilterCommand.ARGS" is what the folder gets.
            setFilter(folder, node, (FilterArguments) context.find("FilterCommand.ARGS")); //$NON-NLS-1$
        }
    }

    /**
     * Null args clears the filter, which is how Clear Filter works; refresh lists the children
     * again and nodeChanged updates the node itself.
     */
    private static void setFilter(RefreshableFolder folder, TNode node, FilterArguments args) {
        folder.getFolderInstance().setFilter(args);
        node.getOwner().refresh(node);
        node.getOwner().getTreeModel().nodeChanged(node);
    }

    private static DatabaseConnection connection(Context context) {
        return context.getSelection().length == 1 && context.getElement() instanceof DatabaseConnection
            ? (DatabaseConnection) context.getElement() : null;
    }

    /**
     * Actions that need no connection are tested first, so they work with any selection; after
     * them, a null connection returns false. Handled actions return true.
     */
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
            // Refresh acts only on the first selected tree node.
            TNode n = ExplorerContext.getFirstTNode(context);
            n.getOwner().refresh(n);
        } else if (id == ACTION_FILTER.getCommandId() && folder(context) != null) {
            filter(folder(context), ExplorerContext.getFirstTNode(context));
        } else if (id == ACTION_CLEAR_FILTER.getCommandId() && folder(context) != null) {
            setFilter(folder(context), ExplorerContext.getFirstTNode(context), null);
        } else if (id == ACTION_EDITOBJECT.getCommandId() && context.getElement() instanceof DatabaseSourceNode) {
            ((DatabaseSourceNode) context.getElement()).open(1);
        } else if (conn == null) {
            return false;
        } else if (id == ACTION_CONNECT.getCommandId()) {
            try {
                // Asking Connections for the connection is what connects it; the returned
                // connection is not kept, and a failure is reported.
                Connections.getInstance().getConnection(conn.getConnectionName());
            } catch (DBException e) {
                ExceptionHandler.handleException(e);
            }
        } else if (id == ACTION_DISCONNECT.getCommandId()) {
            try {
                // Goes through DatabaseConnection.close, which also tells the navigator manager
                // once the disconnect succeeds.
                conn.close();
            } catch (IOException e) {
                ExceptionHandler.handleException(e);
            }
        } else if (id == DELETE) {
            String name = conn.getConnectionName();
            // The stored connection is removed only after disconnect succeeds; if the disconnect
            // is refused, it stays. The qualified name is split into its store name and its
            // connection name.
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
            // Properties opens the connection dialog on the stored connection, using the same
            // split of the qualified name.
            ConnectionDialog.launch(Connections.getStoreName(name), Connections.getConnectionName(name));
        } else {
            // Any other command with a connection selected is not handled here.
            return false;
        }
        return true;
    }

    public boolean update(IdeAction action, Context context) {
        int id = action.getCommandId();
        DatabaseConnection conn = connection(context);
        if (id == ACTION_CONNECT.getCommandId() || id == ACTION_DISCONNECT.getCommandId()) {
            // With an open connection selected, Connect needs isOpen() to be false and is
            // disabled, while Disconnect needs it true and is enabled; with no single connection
            // selected, both are disabled.
            action.setEnabled(conn != null && conn.isOpen() == (id == ACTION_DISCONNECT.getCommandId()));
            return true;
        }
        if (id == DELETE || id == PROPERTIES) {
            action.setEnabled(conn != null);
            return true;
        }
        if (id == ACTION_FILTER.getCommandId() || id == ACTION_CLEAR_FILTER.getCommandId()) {
            RefreshableFolder folder = folder(context);
            // Filter needs only a filterable folder; Clear Filter also needs a filter already set
            // on its instance.
            action.setEnabled(folder != null
                              && (id == ACTION_FILTER.getCommandId() || folder.getFolderInstance().getFilter() != null));
            return true;
        }
        // New, Import, Export, Refresh and Edit get no enabled state from this controller.
        return false;
    }
}
