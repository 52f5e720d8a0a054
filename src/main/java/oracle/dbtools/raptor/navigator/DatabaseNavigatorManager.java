package oracle.dbtools.raptor.navigator;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;

/**
 * The Connections navigator: a tree of the IDE's stored connections under the Databases root, its
 * context menu (NavigatorMenuListener) and actions (DatabaseNavigatorController). A connection
 * holds its schema's type folders and Other Users (ConnectionFilter), a type folder its objects
 * (ObjectFilter). The list of connections is read again whenever one is added, changed or removed;
 * a closed connection lets go of its folders.
 */
public class DatabaseNavigatorManager extends NavigatorManager {
    /**
     * Created on first call to getDatabaseNavigatorManager and kept for the life of the IDE;
     * isDatabaseNavigatorContext reads it without creating it.
     */
    private static DatabaseNavigatorManager s_instance;
    private final TreeExplorer m_explorer;
    private final NavigatorWindow m_window;

    private DatabaseNavigatorManager() {
        m_explorer = new TreeExplorer(new Databases(Connections.IDE_STORE));
        // Connections, Other Users and each user under it all get ConnectionFilter, so a schema
        // shows the same folders wherever it appears in the tree.
        m_explorer.registerFilter(DatabaseConnection.class, ConnectionFilter::new);
        m_explorer.registerFilter(OtherSchemasFolder.class, ConnectionFilter::new);
        m_explorer.registerFilter(SchemaFolder.class, ConnectionFilter::new);
        m_explorer.registerFilter(ObjectFolder.class, ObjectFilter::new);
        m_window = new NavigatorWindow(m_explorer);
        m_explorer.getContextMenu().addContextMenuListener(new NavigatorMenuListener());
        new DatabaseNavigatorController().register();
        // Events may arrive on any thread; each handler below hands the work to the event dispatch
        // thread. A rename or change rereads the whole list, since elements are kept by connection
        // name.
        Connections.getInstance().addConnectionListener(new ConnectionListener() {
            public void connectionAdded(ConnectionEvent e) {
                refresh();
            }

            public void connectionClosed(ConnectionEvent e) {
                closed(e.getConnectionName());
            }

            public void connectionModified(ConnectionEvent e) {
                refresh();
            }

            public void connectionOpened(ConnectionEvent e) {
                opened(e.getConnectionName());
            }

            public void connectionRemoved(ConnectionEvent e) {
                refresh();
            }

            public void connectionRenamed(ConnectionEvent e) {
                refresh();
            }
        });
    }

    /**
     * Synchronized so that two threads asking at once cannot build two trees and register the
     * listeners twice.
     */
    public static synchronized DatabaseNavigatorManager getDatabaseNavigatorManager() {
        if (s_instance == null) {
            s_instance = new DatabaseNavigatorManager();
        }
        return s_instance;
    }

    @Override
    public NavigatorWindow getNavigatorWindow() {
        return m_window;
    }

    /** Whether the context is a selection in the Connections navigator. */
    public static boolean isDatabaseNavigatorContext(Context context) {
        // False before the manager exists and for a null context, so callers need not create the
        // navigator just to ask.
        return s_instance != null && context != null && ExplorerContext.getTreeExplorer(context) == s_instance.m_explorer;
    }

    /** The node of the connection, or null. */
    private TNode connectionNode(String name) {
        for (int i = 0; i < m_explorer.getRoot().getChildCount(); i++) {
            TNode n = (TNode) m_explorer.getRoot().getChildAt(i);
            if (((DatabaseConnection) n.getData()).getConnectionName().equals(name)) {
                return n;
            }
        }
        return null;
    }

    /** An opened connection's node shows it open. */
    private void opened(String name) {
        // If not on the event dispatch thread, the same call is queued there, so the tree model is
        // only touched from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            TNode n = connectionNode(name);
            if (n != null) {
                // Only repaints the node (label and icon); its folders are not reread.
                m_explorer.getTreeModel().nodeChanged(n);
            }
        } else {
            SwingUtilities.invokeLater(() -> opened(name));
        }
    }

    /** A closed connection's node is closed and lets go of its folders. */
    void closed(String name) {
        if (SwingUtilities.isEventDispatchThread()) {
            TNode n = connectionNode(name);
            if (n != null) {
                m_explorer.unload(n);
            }
        } else {
            SwingUtilities.invokeLater(() -> closed(name));
        }
    }

    private void refresh() {
        if (SwingUtilities.isEventDispatchThread()) {
            // Rereads the root, which calls Databases.getChildren for the current list of
            // connections.
            m_explorer.refresh(m_explorer.getRoot());
        } else {
            SwingUtilities.invokeLater(this::refresh);
        }
    }
}
