/*
 * Drives the navigator's right-click menus end to end. startIde writes a user definitions file
 * with extra TABLE and VIEW items and folders, registers it under the ACTION extension key and
 * starts the program, whose tree all the menu tests share through s_tree. Each such test defines
 * its own connection and schema objects through DbStandIn and installs a headless dialog handler
 * that plays the user. It then picks a menu entry with choose and checks the database through
 * oneValue, the tree through node, or the last shown message. items flattens a menu into text so
 * assertions can compare which entries appear, nest or are disabled. reset clears the handler and
 * the message answer after each test, so one test's answers do not carry into the next.
 */
package oracle.dbtools.raptor.dialogs.actions;

import static oracle.dbtools.raptor.DbStandIn.sql;
import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.choose;
import static oracle.dbtools.raptor.UiFind.find;
import static oracle.dbtools.raptor.UiFind.node;
import static oracle.dbtools.raptor.UiFind.rightClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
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

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.controls.sqldialog.ActionSqlPanel;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionPrompt;
import oracle.dbtools.raptor.dialogs.BasicObjectModifier;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.log.LogManager;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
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
    /**
     * The explorer returned by startProgram; static because JUnit builds a new instance for each
     * test while the program is started once for the class.
     */
    private static TreeExplorer s_tree;

    @BeforeClass
    public static void startIde() throws Exception {
        DbStandIn.start();
        // Each user entry differs in one attribute that the selection tests filter on: MULTI
        // selection only, BOTH selection with minversion 12, connType Other, a TABLE folder whose
        // only item is MULTI, and a VIEW folder that nests a folder before a plain item.
        File user = File.createTempFile("actions", ".xml");
        Files.write(user.toPath(), ("<items>"
            + "<item type='TABLE' selectionMode='MULTI'><title>Multi Only</title><sql>select 1 from dual</sql></item>"
            + "<item type='TABLE' selectionMode='BOTH' minversion='12'><title>Both From 12</title><sql>select 1 from dual</sql></item>"
            + "<item type='TABLE' connType='Other'><title>Other Kind</title><sql>select 1 from dual</sql></item>"
            + "<folder type='TABLE'><name>Extra</name><item type='TABLE' selectionMode='MULTI'><title>In Folder</title>"
            + "<sql>select 1 from dual</sql></item></folder>"
            + "<folder type='VIEW'><name>Nest</name><folder><name>Inner</name><item type='VIEW'><title>Deep</title>"
            + "<sql>select 1 from dual</sql></item></folder><item type='VIEW'><title>After Inner</title>"
            + "<sql>select 1 from dual</sql></item></folder></items>").getBytes(StandardCharsets.UTF_8));
        // Set before startProgram, so the user file is already listed under ACTION when the
        // program starts.
        DBConfig.getInstance().putExtensions(Collections.singletonMap("ACTION", Arrays.asList(user.getPath())));
        s_tree = DbStandIn.startProgram();
    }

    @After
    public void reset() {
        // A null handler drops the previous test's dialog answers, and answer 0 resets what
        // MessageDialog returns when nothing is shown.
        JEWTDialog.setHeadlessHandler(null);
        MessageDialog.setHeadlessAnswer(0);
    }

    /**
     * Reads through a separate JDBC connection as the given user, apart from the IDE's
     * Connections. It returns the first column of the first row as a string, or null when the
     * query yields no row; the try-with-resources closes result set, statement and connection in
     * reverse order.
     */
    private static String oneValue(String user, String query) throws SQLException {
        try (Connection c = DbStandIn.connect(user, "pw"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(query)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * A submenu becomes its text followed by its children's list as List.toString prints it, e.g.
     * Export Data[CSV..., Insert...]. A plain item is kept only when visible and gets (off)
     * appended when disabled, e.g. Both From 12(off). Other components such as separators are
     * skipped, and submenus are listed whether visible or not.
     */
    private static List<String> items(Component[] comps) {
        List<String> l = new ArrayList<String>();
        for (Component c : comps) {
            // JMenu is tested first because a JMenu is itself a JMenuItem and would otherwise land
            // in the plain-item branch.
            if (c instanceof JMenu) {
                l.add(((JMenu) c).getText() + items(((JMenu) c).getMenuComponents()));
            } else if (c instanceof JMenuItem && c.isVisible()) {
                l.add(((JMenuItem) c).getText() + (c.isEnabled() ? "" : "(off)"));
            }
        }
        return l;
    }

    @Test
    public void sqlActionChecksPromptsRunsAndRefreshesTheTree() throws Exception {
        DbStandIn.defineConnection("sqlA", "sqla", "pw");
        sql("sqla", "create table if not exists dept (id number)");
        List<String> seen = new ArrayList<String>();
        // Called for each dialog the action opens. The Rename dialog is first sent with a blank
        // name, which must be refused with a message while the dialog stays open; then the
        // generated SQL is read before the real OK. Any other dialog is the result notice, whose
        // text is recorded.
        JEWTDialog.setHeadlessHandler(dlg -> {
            seen.add(dlg.getTitle());
            if (dlg.getTitle().equals("Rename...")) {
                JTextField name = find(dlg, JTextField.class);
                // The prompt starts out holding the selected object's name.
                assertEquals("DEPT", name.getText());
                // A single space counts as empty, so this OK records the required-field message
                // instead of running the statement.
                name.setText(" ");
                button(dlg, "OK").doClick();
                seen.add(MessageDialog.getLastMessage());
                name.setText("DEPT2");
                // The panel's SQL already reflects the new name: schema and old name quoted, new
                // name as typed.
                seen.add(((ActionSqlPanel) find(dlg, ActionSqlPanel.class)).getSQL());
                button(dlg, "OK").doClick();
            } else {
                seen.add(find(dlg, JTextArea.class).getText());
            }
        });
        choose(rightClick(s_tree, node(s_tree, "sqlA", "Tables", "DEPT")), "Rename...");
        assertEquals(Arrays.asList("Rename...", "New Table Name is required.\n",
                                   "ALTER TABLE \"SQLA\".\"DEPT\" RENAME TO DEPT2", "Rename",
                                   "Table DEPT has been renamed to DEPT2."), seen);
        // The rename reached the database, and the next two checks show the tree was refreshed:
        // the old node is gone and the new one is present.
        assertEquals("1", oneValue("sqla", "select count(*) from all_objects where object_name = 'DEPT2'"));
        assertNull(node(s_tree, "sqlA", "Tables", "DEPT"));
        assertNotNull(node(s_tree, "sqlA", "Tables", "DEPT2"));
    }

    @Test
    public void scriptActionRunsWithThePromptValuesAndDropLeavesTheTree() throws Exception {
        DbStandIn.defineConnection("scrA", "scra", "pw");
        sql("scra", "create table if not exists src (id number)", "insert into src values (1)");
        // Answers only the prompts, whose titles end in three dots. Copy... gets the target name,
        // while others such as Drop... are confirmed as they open; dialogs without the dots are
        // left untouched.
        JEWTDialog.setHeadlessHandler(dlg -> {
            if (dlg.getTitle().endsWith("...")) {
                if (dlg.getTitle().equals("Copy...")) {
                    find(dlg, JTextField.class).setText("SRC_COPY");
                }
                button(dlg, "OK").doClick();
            }
        });
        choose(rightClick(s_tree, node(s_tree, "scrA", "Tables", "SRC")), "Copy...");
        // One string proves both effects: the count 1 shows the row was copied, and Copy of SRC is
        // the comment set on the new table.
        assertEquals("1 Copy of SRC", oneValue("scra", "select count(*) || ' ' || max(c.comments) from src_copy, all_tab_comments c "
                                                  + "where c.table_name = 'SRC_COPY'"));
        assertNotNull(node(s_tree, "scrA", "Tables", "SRC_COPY"));
        // Drop... runs with the handler's plain OK, and the node must then leave the tree.
        choose(rightClick(s_tree, node(s_tree, "scrA", "Tables", "SRC")), "Drop...");
        assertNull(node(s_tree, "scrA", "Tables", "SRC"));
    }

    @Test
    public void renameConnectionRefusesADuplicate() throws Exception {
        DbStandIn.defineConnection("renA", "rena", "pw");
        DbStandIn.defineConnection("renB", "rena", "pw");
        List<String> seen = new ArrayList<String>();
        // First tries renB, the other connection's name, which must keep the dialog open with a
        // duplicate message; the second try with renC goes through.
        JEWTDialog.setHeadlessHandler(dlg -> {
            JTextField name = find(dlg, JTextField.class);
            name.setText("renB");
            button(dlg, "OK").doClick();
            seen.add(MessageDialog.getLastMessage());
            name.setText("renC");
            button(dlg, "OK").doClick();
        });
        choose(rightClick(s_tree, node(s_tree, "renA")), "Rename Connection...");
        assertEquals(Arrays.asList("A connection with this name already exists."), seen);
        // The old name is gone from the connection store, and the new one is present in both the
        // store and the tree.
        assertNull(DatabaseConnectionStores.getInstance().getCurrentStore().getProperties("renA"));
        assertNotNull(DatabaseConnectionStores.getInstance().getCurrentStore().getProperties("renC"));
        assertNotNull(node(s_tree, "renC"));
    }

    @Test
    public void createDatabaseLinkToAnotherConnection() throws Exception {
        DbStandIn.defineConnection("linkA", "linka", "pw");
        DbStandIn.defineConnection("linkB", "linkb", "pw");
        // An array, so the lambda can see the name changed later to to_c; a local variable
        // captured by a lambda must be effectively final.
        String[] name = { "to_b" };
        JEWTDialog.setHeadlessHandler(dlg -> {
            find(dlg, JComboBox.class).setSelectedItem("linkB");
            find(dlg, JTextField.class).setText(name[0]);
            button(dlg, "OK").doClick();
        });
        // A first link made directly in SQL, so the Database Links folder already holds an entry
        // before the action adds to it.
        sql("linka", "create database link to_0 connect to linkb identified by pw using 'xe'");
        assertNotNull(node(s_tree, "linkA", "Database Links", "TO_0")); // the folder is open
        choose(rightClick(s_tree, node(s_tree, "linkA", "Database Links")), "Create Database Link...");
        // The link's user is the chosen connection's user in upper case. Its host is a full
        // connect descriptor built from that connection's localhost port and SID xe, with the
        // return value of DbStandIn.start() serving as the port.
        assertEquals("LINKB (DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST=localhost)(PORT=" + DbStandIn.start() + "))(CONNECT_DATA=(SID=xe)))",
                     oneValue("linka", "select username || ' ' || host from all_db_links where db_link = 'TO_B'"));
        assertNotNull(node(s_tree, "linkA", "Database Links", "TO_B"));
        name[0] = "to_c";
        // The same action is offered on the connection node itself and files TO_C under the
        // folder.
        choose(rightClick(s_tree, node(s_tree, "linkA")), "Create Database Link...");
        assertNotNull(node(s_tree, "linkA", "Database Links", "TO_C"));
        // Repeating to_c makes the database refuse the duplicate, and its error text reaches the
        // message dialog.
        choose(rightClick(s_tree, node(s_tree, "linkA")), "Create Database Link...");
        assertTrue(MessageDialog.getLastMessage().startsWith("ORA-02011"));
    }

    /** A link to a connection by service name, and none when the asked password is cancelled. */
    @Test
    public void createDatabaseLinkByServiceNameOrNotWithoutPassword() throws Exception {
        DbStandIn.defineConnection("linkS", "links", "pw");
        // Defined with false, as the ConnectionPromptTest connections are, so using it asks for a
        // password.
        DbStandIn.defineConnection("linkP", "linkp", "pw", false);
        // Turns linkS into a service-name connection: the SID is removed, serviceName and a thin
        // URL ending in /xe are set, and the properties are written back to the store.
        java.util.Properties p = DatabaseConnectionStores.getInstance().getCurrentStore().getProperties("linkS");
        p.remove("sid");
        p.setProperty("serviceName", "xe");
        p.setProperty("customUrl", "jdbc:oracle:thin:@localhost:" + DbStandIn.start() + "/xe");
        DatabaseConnectionStores.getInstance().getCurrentStore().updateConnection("linkS", "linkS", p);
        String[] to = { "linkS", "to_s" };
        JEWTDialog.setHeadlessHandler(dlg -> {
            if (find(dlg, JComboBox.class) != null) { // the password prompt is closed
                find(dlg, JComboBox.class).setSelectedItem(to[0]);
                find(dlg, JTextField.class).setText(to[1]);
                button(dlg, "OK").doClick();
            }
        });
        choose(rightClick(s_tree, node(s_tree, "linkS")), "Create Database Link...");
        // The descriptor now carries SERVICE_NAME instead of SID.
        assertEquals("(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST=localhost)(PORT=" + DbStandIn.start() + "))(CONNECT_DATA=(SERVICE_NAME=xe)))",
                     oneValue("links", "select host from all_db_links where db_link = 'TO_S'"));
        to[0] = "linkP";
        to[1] = "to_p";
        // Choosing linkP raises its password prompt, which the handler leaves unanswered because
        // it has no combo box. The action then stops, so no TO_P link exists.
        choose(rightClick(s_tree, node(s_tree, "linkS")), "Create Database Link...");
        assertEquals("0", oneValue("links", "select count(*) from all_db_links where db_link = 'TO_P'"));
    }

    @Test
    public void apexApplicationListsItsPagesWhichExportTheirDdl() throws Exception {
        DbStandIn.defineConnection("apxP", "apxp", "pw");
        // As admin, public views supply the application data: application 100 named Shop, owned by
        // APXP, with pages from system_range(1, 2). decode names page 1 Home and page 2 Cart.
        try (Connection c = DbStandIn.connect(DbStandIn.ADMIN, DbStandIn.ADMIN_PASSWORD); Statement s = c.createStatement()) {
            s.execute("create or replace view public.apex_applications as select 100 application_id, 'Shop' application_name, "
                      + "'APXP' owner, 7 workspace_id from dual");
            s.execute("create or replace view public.apex_application_pages as select 100 application_id, x page_id, "
                      + "decode(x, 1, 'Home', 'Cart') page_name from system_range(1, 2)");
        }
        // Pages are labelled by id and name, so page 2 shows as 2 Cart under application 100.
        assertNotNull(node(s_tree, "apxP", "Application Express", "100", "2 Cart"));
        JEWTDialog.setHeadlessHandler(d -> {
            find(d, FilePanel.class).setFileName(new File(System.getProperty("java.io.tmpdir"), "page").getPath());
            button(d, "OK").doClick();
        });
        choose(rightClick(s_tree, node(s_tree, "apxP", "Application Express", "100", "2 Cart")), "Export DDL...");
        // The export is expected to fail at the server, and the failure is read back through the
        // last exception dialog.
        String err = ExceptionDialog.getLastException().getMessage();
        assertTrue(err, err.contains("owa.init_cgi_env")); // the server stand-in runs no PL/SQL
    }

    @Test
    public void loadJavaAppliesOnlyWithNameAndSource() throws Exception {
        DbStandIn.defineConnection("javaA", "javaa", "pw");
        List<Object> seen = new ArrayList<Object>();
        // Records whether Apply is enabled with nothing filled in, with only a name, and with both
        // name and source, expecting false, false, true. It then applies once and cancels to close
        // the dialog.
        JEWTDialog.setHeadlessHandler(dlg -> {
            seen.add(dlg.getTitle());
            Component apply = button(dlg, "Apply");
            seen.add(apply.isEnabled());
            find(dlg, JTextField.class).setText("Hello");
            seen.add(apply.isEnabled());
            find(dlg, JTextArea.class).setText("public class Hello { String s = 'x'; }");
            seen.add(apply.isEnabled());
            button(dlg, "Apply").doClick();
            button(dlg, "Cancel").doClick();
        });
        choose(rightClick(s_tree, node(s_tree, "javaA")), "Load Java...");
        assertEquals(Arrays.asList("Load Java...", false, false, true), seen);
        assertEquals("Java source Hello has been loaded.", MessageDialog.getLastMessage());
    }

    @Test
    public void remoteDebugListensForTheConnection() throws Exception {
        // defineConnection returns the connection's name, which the started debugging process must
        // report.
        String name = DbStandIn.defineConnection("dbgA", "dbga", "pw");
        choose(rightClick(s_tree, node(s_tree, "dbgA")), "Remote Debug...");
        DebuggingProcess p = DebuggingProcess.getLastStarted();
        assertEquals(name, p.getConnectionName());
        assertTrue(p.isListening());
        // A plain socket connect proves something accepts on the reported port before the process
        // is stopped.
        new Socket("localhost", p.getPort()).close();
        p.stop();
        // The action also leaves a RemoteDebug.jpr project file beside the default project's file.
        assertTrue(new File(new File(Ide.getDefaultProject().getURL().toURI()).getParentFile(), "RemoteDebug.jpr").isFile());
        // An empty task run with invokeAndWait lets tasks already queued on the event thread run
        // first, so log text posted through it is in place before the window is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(LogManager.getIdeLogWindow().getText().contains("listening for a JPDA connection on port " + p.getPort()));
    }

    /** Spec and body go to the chosen file, also when the database gives the source lines in another order (pkgB). */
    @Test
    public void savePackageSpecAndBodyToAFile() throws Exception {
        DbStandIn.defineConnection("pkgA", "pkga", "pw");
        sql("pkga", "create or replace package pk as\n  procedure p;\nend;",
            "create or replace package body pk as\n  procedure p is begin null; end;\nend;");
        DbStandIn.defineConnection("pkgB", "pkgb", "pw");
        // pkgB's spec lines are inserted in line order 3, 2, 1, with each line but the last ending
        // in chr(10). The saved file must still come out in line order, the same as for pkgA.
        sql("pkgb", "insert into sys.source$ values ('PKGB', 'PK', 'PACKAGE', 3, 'end;')",
            "insert into sys.source$ values ('PKGB', 'PK', 'PACKAGE', 2, '  procedure p;' || chr(10))",
            "insert into sys.source$ values ('PKGB', 'PK', 'PACKAGE', 1, 'package pk as' || chr(10))",
            "create or replace package body pk as\n  procedure p is begin null; end;\nend;");
        for (String conn : new String[] { "pkgA", "pkgB" }) {
            File out = File.createTempFile("pkg", ".sql");
            // A new handler on each pass, since the lambda captures this pass's out file.
            JEWTDialog.setHeadlessHandler(dlg -> {
                find(dlg, FilePanel.class).setFileName(out.getPath());
                button(dlg, "OK").doClick();
            });
            choose(rightClick(s_tree, node(s_tree, conn, "Packages", "PK")), "Save Package Spec and Body...");
            // Each unit gets CREATE OR REPLACE in front, and a newline, slash and newline after
            // it. The spec's slash is followed by two more empty lines before the body.
            assertEquals("CREATE OR REPLACE package pk as\n  procedure p;\nend;\n/\n\n\n"
                         + "CREATE OR REPLACE package body pk as\n  procedure p is begin null; end;\nend;\n/\n",
                         new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void togglePLScopeFlipsTheSessionSetting() throws Exception {
        String name = DbStandIn.defineConnection("plsA", "plsa", "pw");
        choose(rightClick(s_tree, node(s_tree, "plsA")), "Toggle PL/Scope Identifier Collection");
        // The first toggle reports the setting off and turns it on with IDENTIFIERS:ALL; the
        // second reports it on and turns it off with IDENTIFIERS:NONE.
        assertTrue(MessageDialog.getLastMessage().endsWith("is off and is now turned on (IDENTIFIERS:ALL)."));
        assertEquals("IDENTIFIERS:ALL", setting(name));
        choose(rightClick(s_tree, node(s_tree, "plsA")), "Toggle PL/Scope Identifier Collection");
        assertTrue(MessageDialog.getLastMessage().endsWith("is on (IDENTIFIERS:ALL) and is now turned off (IDENTIFIERS:NONE)."));
        assertEquals("IDENTIFIERS:NONE", setting(name));
    }

    /**
     * Reads plscope_settings through the IDE's own connection for that name, the session the
     * toggle acted on, rather than through a fresh connection as oneValue would.
     */
    private static String setting(String connName) throws Exception {
        try (Statement s = Connections.getInstance().getConnection(connName).createStatement();
             ResultSet rs = s.executeQuery("select value from v$parameter where name = 'plscope_settings'")) {
            rs.next();
            return rs.getString(1);
        }
    }

    @Test
    public void tableExportOpensItsDialog() throws Exception {
        DbStandIn.defineConnection("expA", "expa", "pw");
        sql("expa", "create table if not exists t (id number)");
        ContextMenu menu = rightClick(s_tree, node(s_tree, "expA", "Tables", "T"));
        assertTrue(items(menu.getGUI(true).getComponents()).contains("Export Data[CSV..., Insert...]"));
        List<String> seen = new ArrayList<String>();
        // Only collects titles and answers nothing, since the check is that exactly one dialog
        // opened.
        JEWTDialog.setHeadlessHandler(dlg -> seen.add(dlg.getTitle()));
        // Walks the submenu path Export Data, then CSV..., on the same menu checked above.
        choose(menu, "Export Data", "CSV...");
        assertEquals(1, seen.size()); // TableExportAction's dialog
    }

    @Test
    public void definitionsAreChosenByKindTypeSelectionAndVersion() throws Exception {
        DbStandIn.defineConnection("keyA", "keya", "pw");
        sql("keya", "create table if not exists a (id number)", "create table if not exists b (id number)");
        // With one table selected, the shipped submenus and items appear, and the user's BOTH item
        // shows but disabled. The MULTI-only item, the Extra folder holding only a MULTI item, and
        // the connType Other item stay hidden.
        String single = items(rightClick(s_tree, node(s_tree, "keyA", "Tables", "A")).getGUI(true).getComponents()).toString();
        assertTrue(single, single.contains("Export Data[CSV..., Insert...], Column[Add...]")
                   && single.contains("Both From 12(off), Import Data..., Rename..., Comment..., Copy..., Drop...")
                   && !single.contains("Multi") && !single.contains("Extra") && !single.contains("Other Kind"));
        // With two tables selected, the MULTI item and the Extra folder appear, and the
        // single-object Rename... does not.
        List<String> multi = items(rightClick(s_tree, node(s_tree, "keyA", "Tables", "A"), node(s_tree, "keyA", "Tables", "B")).getGUI(true).getComponents());
        assertTrue(multi.toString(), multi.containsAll(Arrays.asList("Extra[In Folder]", "Multi Only")) && !multi.contains("Rename..."));
        // The Tables folder node offers Import Data... but not the per-object Rename....
        List<String> folder = items(rightClick(s_tree, node(s_tree, "keyA", "Tables")).getGUI(true).getComponents());
        assertTrue(folder.contains("Import Data...") && !folder.contains("Rename..."));
    }

    @Test
    public void nestedFolderAndAnItemAddedToAFolderAreOffered() throws Exception {
        DbStandIn.defineConnection("nestA", "nesta", "pw");
        sql("nesta", "create table if not exists t (id number)", "create or replace view v as select id from t",
            "create or replace view w as select id from t");
        // Nested folders keep file order: the Inner folder first, then After Inner.
        List<String> menu = items(rightClick(s_tree, node(s_tree, "nestA", "Views", "V")).getGUI(true).getComponents());
        assertTrue(menu.toString(), menu.contains("Nest[Inner[Deep], After Inner]"));
        // An action added at run time under the folder name Nest is appended after the file's
        // entries in that folder.
        ObjectAction added = new ObjectAction("VIEW", "select 1 from dual", "Added", null, null, null, null, null);
        // Single selection only, so it is absent again once two views are selected.
        added.setSelectionMode(ObjectAction.SINGLE_SELECT);
        XMLBasedObjectAction.getInstance().addAction("Nest", added);
        menu = items(rightClick(s_tree, node(s_tree, "nestA", "Views", "V")).getGUI(true).getComponents());
        assertTrue(menu.toString(), menu.contains("Nest[Inner[Deep], After Inner, Added]"));
        List<String> seen = new ArrayList<String>();
        JEWTDialog.setHeadlessHandler(dlg -> {
            seen.add(dlg.getTitle());
            button(dlg, "OK").doClick();
        });
        choose(rightClick(s_tree, node(s_tree, "nestA", "Views", "V")), "Nest", "Added");
        assertEquals(2, seen.size()); // the action's dialog, then its confirmation
        // With V and W selected, the Nest entry holds just Inner[Deep]: After Inner and the added
        // item are dropped.
        menu = items(rightClick(s_tree, node(s_tree, "nestA", "Views", "V"), node(s_tree, "nestA", "Views", "W")).getGUI(true).getComponents());
        assertTrue(menu.toString(), menu.contains("Nest[Inner[Deep]]"));
    }

    @Test
    public void menuForAContextWithoutSelectionUsesItsNode() throws Exception {
        DbStandIn.defineConnection("selN", "seln", "pw");
        // getSelection returns null, so the menu has to work from the context's node, set to the
        // connection's node below.
        Context ctx = new Context() {
            @Override
            public Element[] getSelection() {
                return null;
            }
        };
        ctx.setNode((Node) node(s_tree, "selN").getData());
        ContextMenu menu = new ContextMenu();
        menu.prepareShow(ctx);
        // menuWillShow is called directly on the prepared menu; the connection node's entries,
        // such as Load Java..., must then be present.
        BasicObjectModifier.getInstance().menuWillShow(menu);
        assertTrue(items(menu.getGUI(true).getComponents()).contains("Load Java..."));
    }

    @Test
    public void definitionWithMarkupInItsTextsIsWrittenAsXmlThatReadsBack() throws Exception {
        // Title and help contain < and &, which toXML must escape so that a standard DOM parser
        // accepts the text and gives the same strings back. The same round trip is checked for a
        // prompt's label.
        ObjectAction action = new ObjectAction("TABLE", "select 1 from dual", "Rows < 10", "Tables & Views", null, null, null, null);
        ObjectAction back = new ObjectAction(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(action.toXML().getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        assertEquals("Rows < 10|Tables & Views", back.getTitle() + "|" + back.getHelp());
        ObjectActionPrompt prompt = new ObjectActionPrompt(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(new ObjectActionPrompt("Rows < 10", null, "TEXT", null, null).toXML()
                .getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        assertEquals("Rows < 10", prompt.getPrompt());
    }

    @Test
    public void registeringAPackageWaitsOnlyForThePackageLock() throws Exception {
        // The private static lock is read by reflection so the test can hold it itself.
        Field f = XMLBasedObjectAction.class.getDeclaredField("REGISTEREDPACKAGESLOCK");
        f.setAccessible(true);
        // register needs the lock and must block, while list must finish in spite of it.
        Thread register = new Thread(() -> XMLBasedObjectAction.registerPackage("x.y"));
        Thread list = new Thread(() -> XMLBasedObjectAction.getRegisteredPackages());
        synchronized (f.get(null)) { // as addPackages holds it while it lists the packages
            register.start();
            // Spins until register is blocked on the held lock, so list starts only while the lock
            // is taken.
            while (register.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
            list.start();
            list.join(10000);
            // list finished within 10 seconds while the lock was held, so getRegisteredPackages
            // does not wait for REGISTEREDPACKAGESLOCK.
            assertFalse(list.isAlive());
        }
        // Once the synchronized block ends, register gets the lock and completes.
        register.join();
    }
}
