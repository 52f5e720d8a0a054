/*
 * Drives the Connections navigator with no screen. Each test defines a connection and selects its
 * node in the navigator's tree. It then fills the node's context menu through UiFind and clicks an
 * item, or sends Enter to the tree. Afterwards it checks the connection state, the connection
 * store, the log or the editor last asked for focus. Dialogs that a command opens are answered by
 * the JEWTDialog headless handler, which a test sets before the click and reset() clears after it.
 * An empty invokeAndWait lets work queued on the event thread finish before the effects are
 * checked.
 */
package oracle.dbtools.raptor.navigator;

import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.click;
import static oracle.dbtools.raptor.UiFind.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Properties;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.UiFind;
import oracle.dbtools.raptor.connections.ConnectionDialog;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.controller.ContextMenu;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.log.LogManager;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.After;
import org.junit.Test;

/** The Connections navigator: its tree and the right-click menus of the root and a connection. */
public class NavigatorTest {
    /**
     * Fetched from the navigator manager when each test instance is built, so every test works on
     * the tree that manager's window holds.
     */
    private final TreeExplorer m_tree =
        DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer();

    @After
    public void reset() {
        // A handler left set would answer the next test's dialogs with this test's lambda; with
        // null, a headless dialog ends cancelled.
        JEWTDialog.setHeadlessHandler(null);
    }

    /** Selects the root's child with this label (the root when null) and fills its menu as a right click does. */
    private ContextMenu rightClick(String label) throws Exception {
        // A null label stands for the root, so rightClick(null) gives the root's menu with New,
        // Import and Export.
        return UiFind.rightClick(m_tree, label == null ? m_tree.getRoot() : UiFind.node(m_tree, label));
    }

    @Test
    public void rootAndConnectionMenusDoTheirJobs() throws Exception {
        String name = DbStandIn.defineConnection("navA", "scott", "tiger");
        ContextMenu menu = rightClick(null);
        assertEquals("[New Connection, Import Connections, Export Connections]", items(menu).toString());
        // Lambdas can only write to effectively final locals, so results go into this array: slot
        // 0 gets the title of the New Connection dialog and slot 1 gets the connection name shown
        // by Properties.
        String[] seen = new String[2];
        JEWTDialog.setHeadlessHandler(dlg -> {
            seen[0] = dlg.getTitle();
            // Cancel ends the dialog, so the command returns without adding a connection.
            button(dlg, "Cancel").doClick();
        });
        click(menu, "New Connection");
        assertEquals("New / Select Database Connection", seen[0]);

        menu = rightClick("navA"); // the program's start (other tests here) adds the object actions after these
        // Only the first four items are compared, because further actions may follow them; before
        // Connect, Disconnect carries the "(off)" suffix.
        assertEquals("[Connect, Disconnect(off), Delete, Properties]", items(menu).subList(0, 4).toString());
        click(menu, "Connect");
        assertTrue(Connections.getInstance().isConnectionOpen(name));
        menu = rightClick("navA");
        assertEquals("[Connect(off), Disconnect, Delete, Properties]", items(menu).subList(0, 4).toString());
        click(menu, "Disconnect");
        assertFalse(Connections.getInstance().isConnectionOpen(name));

        // This handler presses no button, so the dialog ends cancelled (setVisible marks it
        // cancelled before calling the handler) and the stored connection is left as it is.
        JEWTDialog.setHeadlessHandler(dlg -> seen[1] = ((ConnectionDialog) dlg.getContent()).getConnectionName());
        click(rightClick("navA"), "Properties");
        assertEquals("navA", seen[1]);

        click(rightClick("navA"), "Delete");
        assertNull(DatabaseConnectionStores.getInstance().getCurrentStore().getProperties("navA"));
        // An empty task on the event thread waits until work queued before it has run, so the tree
        // reflects the delete before its children are scanned.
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
        // The stored password is overwritten after the connection is defined, so Connect is
        // refused.
        p.setProperty("password", "nope");
        store.updateConnection("navBad", "navBad", p);
        click(rightClick("navBad"), "Connect");
        // The failure is expected to reach the exception dialog as a DBException rather than
        // escape from click.
        assertTrue(ExceptionDialog.getLastException() instanceof DBException);
        assertFalse(Connections.getInstance().isConnectionOpen(name));
    }

    @Test
    public void blankNameInRenameShowsTheLog() throws Exception {
        // Rename Connection... is not among the four base items, so the program is started first,
        // as the note in the first test says of the extra actions.
        DbStandIn.startProgram();
        DbStandIn.defineConnection("navLog", "scott", "tiger");
        JEWTDialog.setHeadlessHandler(dlg -> {
            // A name of one space must be rejected as blank.
            UiFind.find(dlg, JTextField.class).setText(" ");
            button(dlg, "OK").doClick();
        });
        UiFind.choose(rightClick("navLog"), "Rename Connection...");
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(LogManager.getIdeLogWindow().getText().contains("A connection name cannot be blank."));
        // The error is written to the IDE log, and the log window is made visible.
        assertTrue(LogManager.getLogManager().getLogWindow().isVisible());
    }

    /** Enter on the node (no keyboard focus without a screen: straight to the tree's key listeners). */
    private void enter(TNode node) throws Exception {
        // Selection and key handling run on the event thread; listeners get the key press directly
        // because nothing can take keyboard focus.
        SwingUtilities.invokeAndWait(() -> {
            m_tree.getGUI().setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
            for (KeyListener l : m_tree.getGUI().getKeyListeners()) {
                l.keyPressed(new KeyEvent(m_tree.getGUI(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            }
        });
    }

    @Test
    public void enterOpensTheCodeOfAProcedureOrPackage() throws Exception {
        DbStandIn.startProgram();
        DbStandIn.defineConnection("navSrc", "navsrc", "pw");
        DbStandIn.sql("navsrc", "create or replace procedure pr is begin null; end;",
                      "create or replace package pk as\n  procedure p;\nend;");
        enter(UiFind.node(m_tree, "navSrc", "Procedures", "PR"));
        // The editor shows the source without its "create or replace" prefix.
        assertEquals("procedure pr is begin null; end;", BasicEditorPane.getLastFocusAsked().getText());
        enter(UiFind.node(m_tree, "navSrc", "Packages", "PK"));
        BasicEditorPane code = BasicEditorPane.getLastFocusAsked();
        assertEquals("package pk as\n  procedure p;\nend;", code.getText());
        assertEquals(0, code.getCaretPosition());
        // The package source opens read-only, with the caret at offset 0.
        assertFalse(code.isEditable());
        TreePath tables = new TreePath(((DefaultMutableTreeNode) UiFind.node(m_tree, "navSrc", "Tables")).getPath());
        // The Tables node is collapsed first, so the expanded state checked afterwards can only
        // come from Enter.
        m_tree.getGUI().collapsePath(tables);
        enter((TNode) tables.getLastPathComponent());
        assertTrue(m_tree.getGUI().isExpanded(tables));
        // Enter on a folder only expands it; no new editor is asked for focus, so the package pane
        // is still the last one.
        assertTrue(BasicEditorPane.getLastFocusAsked() == code);
    }
}
