package oracle.dbtools.raptor.navigator;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;

/**
 * The Connections navigator: a tree of the IDE's stored connections under the Databases root, its
 * context menu (NavigatorMenuListener) and actions (DatabaseNavigatorController). The tree is read
 * again whenever a connection is added, changed, removed, opened or closed.
 */
public class DatabaseNavigatorManager extends NavigatorManager {
    private static DatabaseNavigatorManager s_instance;
    private final TreeExplorer m_explorer;
    private final NavigatorWindow m_window;

    private DatabaseNavigatorManager() {
        m_explorer = new TreeExplorer(new Databases(Connections.IDE_STORE));
        m_window = new NavigatorWindow(m_explorer);
        m_explorer.getContextMenu().addContextMenuListener(new NavigatorMenuListener());
        new DatabaseNavigatorController().register();
        Connections.getInstance().addConnectionListener(new ConnectionListener() {
            public void connectionAdded(ConnectionEvent e) {
                refresh();
            }

            public void connectionClosed(ConnectionEvent e) {
                refresh();
            }

            public void connectionModified(ConnectionEvent e) {
                refresh();
            }

            public void connectionOpened(ConnectionEvent e) {
                refresh();
            }

            public void connectionRemoved(ConnectionEvent e) {
                refresh();
            }

            public void connectionRenamed(ConnectionEvent e) {
                refresh();
            }
        });
    }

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
        return s_instance != null && context != null && ExplorerContext.getTreeExplorer(context) == s_instance.m_explorer;
    }

    private void refresh() {
        if (SwingUtilities.isEventDispatchThread()) {
            m_explorer.refresh(m_explorer.getRoot());
        } else {
            SwingUtilities.invokeLater(this::refresh);
        }
    }
}
