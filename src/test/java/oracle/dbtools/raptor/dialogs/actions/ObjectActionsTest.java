package oracle.dbtools.raptor.dialogs.actions;

import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DBToolsMain;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.controls.sqldialog.ActionSqlPanel;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.ContextMenu;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.log.LogManager;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdevimpl.runner.debug.DebuggingProcess;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The object actions of the navigator's context menus (the shipped definitions and a user's
 * ACTION file), chosen as a right click offers them and run through ObjectActionController.
 */
public class ObjectActionsTest {
    private static TreeExplorer s_tree;

    @BeforeClass
    public static void startIde() throws Exception {
        DbStandIn.start();
        File user = File.createTempFile("actions", ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
        Files.write(user.toPath(), ("<items>" //$NON-NLS-1$
            + "<item type='TABLE' selectionMode='MULTI'><title>Multi Only</title><sql>select 1 from dual</sql></item>" //$NON-NLS-1$
            + "<item type='TABLE' selectionMode='BOTH' minversion='12'><title>Both From 12</title><sql>select 1 from dual</sql></item>" //$NON-NLS-1$
            + "<item type='TABLE' connType='Other'><title>Other Kind</title><sql>select 1 from dual</sql></item>" //$NON-NLS-1$
            + "<folder type='TABLE'><name>Extra</name><item type='TABLE' selectionMode='MULTI'><title>In Folder</title>" //$NON-NLS-1$
            + "<sql>select 1 from dual</sql></item></folder></items>").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
        DBConfig.getInstance().putExtensions(Collections.singletonMap("ACTION", Arrays.asList(user.getPath()))); //$NON-NLS-1$
        Ide.startup(new DBToolsMain(new IdeArgs(new String[0])));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("XML Action Loader".equals(t.getName())) { //$NON-NLS-1$
                t.join();
            }
        }
        s_tree = DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer();
    }

    @After
    public void reset() {
        JEWTDialog.setHeadlessHandler(null);
        MessageDialog.setHeadlessAnswer(0);
    }

    private static void sql(String user, String... statements) throws SQLException {
        try (Connection c = DbStandIn.connect(user, "pw"); Statement s = c.createStatement()) { //$NON-NLS-1$
            for (String st : statements) {
                s.execute(st);
            }
        }
    }

    private static String oneValue(String user, String query) throws SQLException {
        try (Connection c = DbStandIn.connect(user, "pw"); Statement s = c.createStatement(); //$NON-NLS-1$
             ResultSet rs = s.executeQuery(query)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The node at that path of labels from the root, opening the nodes on the way; null when missing. */
    private static TNode node(String... labels) throws Exception {
        TNode node = s_tree.getRoot();
        for (String label : labels) {
            TNode found = null;
            for (int tries = 0; found == null && tries < 40; tries++) {
                final TNode n = node;
                SwingUtilities.invokeAndWait(() -> s_tree.expand(n, false));
                SwingUtilities.invokeAndWait(() -> { });
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (label.equals(node.getChildAt(i).toString())) {
                        found = (TNode) node.getChildAt(i);
                    }
                }
                if (found == null) {
                    Thread.sleep(50);
                }
            }
            if (found == null) {
                return null;
            }
            node = found;
        }
        return node;
    }

    /** Selects the nodes and fills the menu as a right click does. */
    private static ContextMenu rightClick(TNode... nodes) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreePath[] paths = new TreePath[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                paths[i] = new TreePath(((DefaultMutableTreeNode) nodes[i]).getPath());
            }
            s_tree.getGUI().setSelectionPaths(paths);
            s_tree.getContextMenu().prepareShow(s_tree.getContext());
            s_tree.getContextMenu().getGUI(true);
        });
        return s_tree.getContextMenu();
    }

    /** The menu's shown items ("(off)" when disabled), a submenu with its shown items. */
    private static List<String> items(Component[] comps) {
        List<String> l = new ArrayList<String>();
        for (Component c : comps) {
            if (c instanceof JMenu) {
                l.add(((JMenu) c).getText() + items(((JMenu) c).getMenuComponents()));
            } else if (c instanceof JMenuItem && c.isVisible()) {
                l.add(((JMenuItem) c).getText() + (c.isEnabled() ? "" : "(off)")); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return l;
    }

    /** Chooses the item at that path of texts (a submenu's text, then the item's) on the event thread. */
    private static void choose(ContextMenu menu, String... texts) throws Exception {
        Component[] comps = menu.getGUI(true).getComponents();
        for (int i = 0; i < texts.length; i++) {
            for (Component c : comps) {
                if (c instanceof JMenuItem && texts[i].equals(((JMenuItem) c).getText())) {
                    if (i == texts.length - 1) {
                        SwingUtilities.invokeAndWait(((JMenuItem) c)::doClick);
                        return;
                    }
                    comps = ((JMenu) c).getMenuComponents();
                    break;
                }
            }
        }
        throw new AssertionError("no item " + Arrays.asList(texts)); //$NON-NLS-1$
    }

    /** Plays the user's part in each dialog shown, by its title. */
    private static void dialogs(Consumer<JEWTDialog> handler) {
        JEWTDialog.setHeadlessHandler(handler);
    }

    @Test
    public void sqlActionChecksPromptsRunsAndRefreshesTheTree() throws Exception {
        DbStandIn.defineConnection("sqlA", "sqla", "pw"); //$NON-NLS-1$ //$NON-NLS-2$
        sql("sqla", "create table if not exists dept (id number)"); //$NON-NLS-1$ //$NON-NLS-2$
        List<String> seen = new ArrayList<String>();
        dialogs(dlg -> {
            seen.add(dlg.getTitle());
            if (dlg.getTitle().equals("Rename...")) { //$NON-NLS-1$
                JTextField name = find(dlg, JTextField.class);
                assertEquals("DEPT", name.getText()); //$NON-NLS-1$
                name.setText(" ");
                button(dlg, "OK").doClick(); //$NON-NLS-1$
                seen.add(MessageDialog.getLastMessage());
                name.setText("DEPT2"); //$NON-NLS-1$
                seen.add(((ActionSqlPanel) find(dlg, ActionSqlPanel.class)).getSQL());
                button(dlg, "OK").doClick(); //$NON-NLS-1$
            } else {
                seen.add(find(dlg, JTextArea.class).getText());
            }
        });
        choose(rightClick(node("sqlA", "Tables", "DEPT")), "Rename..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertEquals(Arrays.asList("Rename...", "New Table Name is required.\n", //$NON-NLS-1$ //$NON-NLS-2$
                                   "ALTER TABLE \"SQLA\".\"DEPT\" RENAME TO DEPT2", "Rename", //$NON-NLS-1$ //$NON-NLS-2$
                                   "Table DEPT has been renamed to DEPT2."), seen); //$NON-NLS-1$
        assertEquals("1", oneValue("sqla", "select count(*) from all_objects where object_name = 'DEPT2'")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertNull(node("sqlA", "Tables", "DEPT")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertNotNull(node("sqlA", "Tables", "DEPT2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Test
    public void renameConnectionRefusesADuplicate() throws Exception {
        DbStandIn.defineConnection("renA", "rena", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        DbStandIn.defineConnection("renB", "rena", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        List<String> seen = new ArrayList<String>();
        dialogs(dlg -> {
            JTextField name = find(dlg, JTextField.class);
            name.setText("renB"); //$NON-NLS-1$
            button(dlg, "OK").doClick(); //$NON-NLS-1$
            seen.add(MessageDialog.getLastMessage());
            name.setText("renC"); //$NON-NLS-1$
            button(dlg, "OK").doClick(); //$NON-NLS-1$
        });
        choose(rightClick(node("renA")), "Rename Connection..."); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(Arrays.asList("A connection with this name already exists."), seen); //$NON-NLS-1$
        assertNull(DatabaseConnectionStores.getInstance().getCurrentStore().getProperties("renA")); //$NON-NLS-1$
        assertNotNull(DatabaseConnectionStores.getInstance().getCurrentStore().getProperties("renC")); //$NON-NLS-1$
        assertNotNull(node("renC")); //$NON-NLS-1$
    }

    @Test
    public void createDatabaseLinkToAnotherConnection() throws Exception {
        DbStandIn.defineConnection("linkA", "linka", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        DbStandIn.defineConnection("linkB", "linkb", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        dialogs(dlg -> {
            System.out.println("DBG dialog " + dlg.getTitle() + " " + find(dlg, JComboBox.class).getItemCount());
            find(dlg, JComboBox.class).setSelectedItem("linkB"); //$NON-NLS-1$
            find(dlg, JTextField.class).setText("to_b"); //$NON-NLS-1$
            button(dlg, "OK").doClick(); //$NON-NLS-1$
        });
        choose(rightClick(node("linkA")), "Create Database Link..."); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("DBG " + MessageDialog.getLastMessage() + " " + ExceptionDialog.getLastException());
        try (Connection c = DbStandIn.connect(DbStandIn.ADMIN, DbStandIn.ADMIN_PASSWORD); ResultSet r = c.createStatement().executeQuery("select * from sys.link$")) { while (r.next()) System.out.println("DBG " + r.getString(1) + " " + r.getString(2)); }
        assertEquals("LINKB (DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST=localhost)(PORT=" + DbStandIn.start() + "))(CONNECT_DATA=(SID=xe)))", //$NON-NLS-1$ //$NON-NLS-2$
                     oneValue("linka", "select username || ' ' || host from all_db_links where db_link = 'TO_B'")); //$NON-NLS-1$ //$NON-NLS-2$
        assertNotNull(node("linkA", "Database Links", "TO_B")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        choose(rightClick(node("linkA")), "Create Database Link..."); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue(MessageDialog.getLastMessage().startsWith("ORA-02011")); //$NON-NLS-1$
    }

    @Test
    public void loadJavaAppliesOnlyWithNameAndSource() throws Exception {
        DbStandIn.defineConnection("javaA", "javaa", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        List<Object> seen = new ArrayList<Object>();
        dialogs(dlg -> {
            seen.add(dlg.getTitle());
            Component apply = button(dlg, "Apply"); //$NON-NLS-1$
            seen.add(apply.isEnabled());
            find(dlg, JTextField.class).setText("Hello"); //$NON-NLS-1$
            seen.add(apply.isEnabled());
            find(dlg, JTextArea.class).setText("public class Hello { String s = 'x'; }"); //$NON-NLS-1$
            seen.add(apply.isEnabled());
            button(dlg, "Apply").doClick(); //$NON-NLS-1$
            button(dlg, "Cancel").doClick(); //$NON-NLS-1$
        });
        choose(rightClick(node("javaA")), "Load Java..."); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(Arrays.asList("Load Java...", false, false, true), seen); //$NON-NLS-1$
        assertTrue(ExceptionDialog.getLastException() instanceof SQLException); // a PL/SQL block: the engine refuses it
    }

    @Test
    public void remoteDebugListensForTheConnection() throws Exception {
        String name = DbStandIn.defineConnection("dbgA", "dbga", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        choose(rightClick(node("dbgA")), "Remote Debug..."); //$NON-NLS-1$ //$NON-NLS-2$
        DebuggingProcess p = DebuggingProcess.getLastStarted();
        assertEquals(name, p.getConnectionName());
        assertTrue(p.isListening());
        new Socket("localhost", p.getPort()).close(); //$NON-NLS-1$
        p.stop();
        assertTrue(new File(new File(Ide.getDefaultProject().getURL().toURI()).getParentFile(), "RemoteDebug.jpr").isFile()); //$NON-NLS-1$
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(LogManager.getIdeLogWindow().getText().contains("listening for a JPDA connection on port " + p.getPort())); //$NON-NLS-1$
    }

    @Test
    public void savePackageSpecAndBodyToAFile() throws Exception {
        DbStandIn.defineConnection("pkgA", "pkga", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sql("pkga", "create or replace package pk as\n  procedure p;\nend;", //$NON-NLS-1$ //$NON-NLS-2$
            "create or replace package body pk as\n  procedure p is begin null; end;\nend;"); //$NON-NLS-1$
        File out = File.createTempFile("pkg", ".sql"); //$NON-NLS-1$ //$NON-NLS-2$
        dialogs(dlg -> {
            find(dlg, FilePanel.class).setFileName(out.getPath());
            button(dlg, "OK").doClick(); //$NON-NLS-1$
        });
        choose(rightClick(node("pkgA", "Packages", "PK")), "Save Package Spec and Body..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        assertEquals("CREATE OR REPLACE package pk as\n  procedure p;\nend;\n/\n\n\n" //$NON-NLS-1$
                     + "CREATE OR REPLACE package body pk as\n  procedure p is begin null; end;\nend;\n/\n", //$NON-NLS-1$
                     new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void togglePLScopeFlipsTheSessionSetting() throws Exception {
        String name = DbStandIn.defineConnection("plsA", "plsa", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        choose(rightClick(node("plsA")), "Toggle PL/Scope Identifier Collection"); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("DBG " + MessageDialog.getLastMessage() + " " + ExceptionDialog.getLastException());
        assertTrue(MessageDialog.getLastMessage().endsWith("is on (IDENTIFIERS:ALL) and is now turned off (IDENTIFIERS:NONE).")); //$NON-NLS-1$
        assertEquals("IDENTIFIERS:NONE", setting(name)); //$NON-NLS-1$
        choose(rightClick(node("plsA")), "Toggle PL/Scope Identifier Collection"); //$NON-NLS-1$ //$NON-NLS-2$
        assertTrue(MessageDialog.getLastMessage().endsWith("is off and is now turned on (IDENTIFIERS:ALL).")); //$NON-NLS-1$
        assertEquals("IDENTIFIERS:ALL", setting(name)); //$NON-NLS-1$
    }

    private static String setting(String connName) throws Exception {
        try (Statement s = Connections.getInstance().getConnection(connName).createStatement();
             ResultSet rs = s.executeQuery("select value from v$parameter where name = 'plscope_settings'")) { //$NON-NLS-1$
            rs.next();
            return rs.getString(1);
        }
    }

    @Test
    public void tableExportIsOffered() throws Exception {
        DbStandIn.defineConnection("expA", "expa", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sql("expa", "create table if not exists t (id number)"); //$NON-NLS-1$ //$NON-NLS-2$
        ContextMenu menu = rightClick(node("expA", "Tables", "T")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("Export Data[CSV..., Insert...]", items(menu.getGUI(true).getComponents()).get(0)); //$NON-NLS-1$
        choose(menu, "Export Data", "CSV..."); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void definitionsAreChosenByKindTypeSelectionAndVersion() throws Exception {
        DbStandIn.defineConnection("keyA", "keya", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sql("keya", "create table if not exists a (id number)", "create table if not exists b (id number)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("[Export Data[CSV..., Insert...], Column[Add...], Both From 12(off), Import Data..., Rename..., Comment..., Copy..., Drop...]", //$NON-NLS-1$
                     items(rightClick(node("keyA", "Tables", "A")).getGUI(true).getComponents()).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("[Extra[In Folder], Multi Only, Both From 12]", //$NON-NLS-1$
                     items(rightClick(node("keyA", "Tables", "A"), node("keyA", "Tables", "B")).getGUI(true).getComponents()).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        assertEquals("[]", items(rightClick(node("keyA", "Tables")).getGUI(true).getComponents()).subList(3, 3).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
