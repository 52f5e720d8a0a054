package oracle.dbtools.raptor.navigator;

import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.click;
import static oracle.dbtools.raptor.UiFind.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.UiFind;
import oracle.dbtools.raptor.connections.ConnectionDialog;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.controller.ContextMenu;
import oracle.ide.explorer.TreeExplorer;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.After;
import org.junit.Test;

/** The Connections navigator: its tree and the right-click menus of the root and a connection. */
public class NavigatorTest {
    private final TreeExplorer m_tree =
        DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer();

    @After
    public void reset() {
        JEWTDialog.setHeadlessHandler(null);
    }

    /** Selects the root's child with this label (the root when null) and fills its menu as a right click does. */
    private ContextMenu rightClick(String label) throws Exception {
        return UiFind.rightClick(m_tree, label == null ? m_tree.getRoot() : UiFind.node(m_tree, label));
    }

    @Test
    public void rootAndConnectionMenusDoTheirJobs() throws Exception {
        String name = DbStandIn.defineConnection("navA", "scott", "tiger");
        ContextMenu menu = rightClick(null);
        assertEquals("[New Connection, Import Connections, Export Connections]", items(menu).toString());
        String[] seen = new String[2];
        JEWTDialog.setHeadlessHandler(dlg -> {
            seen[0] = dlg.getTitle();
            button(dlg, "Cancel").doClick();
        });
        click(menu, "New Connection");
        assertEquals("New / Select Database Connection", seen[0]);

        menu = rightClick("navA");
        assertEquals("[Connect, Disconnect(off), Delete, Properties]", items(menu).toString());
        click(menu, "Connect");
        assertTrue(Connections.getInstance().isConnectionOpen(name));
        menu = rightClick("navA");
        assertEquals("[Connect(off), Disconnect, Delete, Properties]", items(menu).toString());
        click(menu, "Disconnect");
        assertFalse(Connections.getInstance().isConnectionOpen(name));

        JEWTDialog.setHeadlessHandler(dlg -> seen[1] = ((ConnectionDialog) dlg.getContent()).getConnectionName());
        click(rightClick("navA"), "Properties");
        assertEquals("navA", seen[1]);

        click(rightClick("navA"), "Delete");
        assertNull(DatabaseConnectionStores.getInstance().getCurrentStore().getProperties("navA"));
        SwingUtilities.invokeAndWait(() -> { });
        for (int i = 0; i < m_tree.getRoot().getChildCount(); i++) {
            assertFalse("navA".equals(m_tree.getRoot().getChildAt(i).toString()));
        }
    }

    @Test
    public void failedConnectIsReported() throws Exception {
        String name = DbStandIn.defineConnection("navBad", "scott", "tiger");
        DatabaseConnections store = DatabaseConnectionStores.getInstance().getCurrentStore();
        Properties p = store.getProperties("navBad");
        p.setProperty("password", "nope");
        store.updateConnection("navBad", "navBad", p);
        click(rightClick("navBad"), "Connect");
        assertTrue(ExceptionDialog.getLastException() instanceof DBException);
        assertFalse(Connections.getInstance().isConnectionOpen(name));
    }
}
