/*
 * Runs metadata actions the way the running program does, through right-click menus on the shared
 * Connections tree or by launching them directly. It then checks the results in exported files,
 * the clipboard, message and exception dialogs, and the database. startIde starts the database and
 * the program once. Each test defines its own connection and schema, so tests do not share
 * objects. Each dialog is answered by a headless handler that is set before the action opening it,
 * and reset clears that handler after every test. admin reads back what an action changed, using a
 * separate administrator connection.
 */
package oracle.dbtools.raptor.metadata;

import static oracle.dbtools.raptor.DbStandIn.sql;
import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.choose;
import static oracle.dbtools.raptor.UiFind.find;
import static oracle.dbtools.raptor.UiFind.node;
import static oracle.dbtools.raptor.UiFind.rightClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.dialogs.find.FindObjectsPanel;
import oracle.dbtools.raptor.dialogs.user.ResultPanel;
import oracle.dbtools.raptor.dialogs.user.SqlPanel;
import oracle.dbtools.raptor.dialogs.user.UserPanel;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.RunPrivilegedScript;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.explorer.TreeExplorer;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Object DDL, APEX export, the user dialog, Load Java, privileged scripts and object search, started as the program starts them. */
public class MetaDataActionsTest {
    /**
     * The navigator tree returned by startProgram. Every test uses it to find nodes and open their
     * menus.
     */
    private static TreeExplorer s_tree;
    /**
     * Temporary folder that receives the exported DDL files.
     */
    private static File s_dir;

    @BeforeClass
    public static void startIde() throws Exception {
        DbStandIn.start();
        s_dir = Files.createTempDirectory("ddl").toFile(); //$NON-NLS-1$
        s_tree = DbStandIn.startProgram();
    }

    @After
    public void reset() {
        // Clears the handler and sets the message-dialog answer back to 0. Without this, one
        // test's answers would carry into the next, and the privileged-script test sets the answer
        // to 1.
        JEWTDialog.setHeadlessHandler(null);
        MessageDialog.setHeadlessAnswer(0);
    }

    /**
     * Opens a fresh administrator connection for each query and returns column 1 of the first row,
     * or null when there is no row. Try-with-resources closes the result set, statement and
     * connection.
     */
    private static String admin(String query) throws Exception {
        try (Connection c = DbStandIn.connect(DbStandIn.ADMIN, DbStandIn.ADMIN_PASSWORD); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(query)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void ddlOfChosenObjectsGoesToTheFile() throws Exception {
        DbStandIn.defineConnection("ddlA", "ddla", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        sql("ddla", "create table emp (id number primary key, name varchar2(20))", "insert into emp values (1, 'O''Hara')", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            "create table dept (id number)"); //$NON-NLS-1$
        // The path has no extension; the export adds ".sql", which is the name read back below.
        File out = new File(s_dir, "both"); //$NON-NLS-1$
        // Runs when the Export DDL dialog opens: it sets the file, clicks two option boxes, then
        // clicks OK.
        JEWTDialog.setHeadlessHandler(d -> {
            find(d, FilePanel.class).setFileName(out.getPath());
            button(d, "Add Drop Statements").doClick(); //$NON-NLS-1$
            button(d, "Data as Inserts").doClick(); //$NON-NLS-1$
            button(d, "OK").doClick(); //$NON-NLS-1$
        });
        // Both tables are selected in one right-click, so a single file holds both, EMP first,
        // each between REM START and REM END lines.
        choose(rightClick(s_tree, node(s_tree, "ddlA", "Tables", "EMP"), node(s_tree, "ddlA", "Tables", "DEPT")), "Export DDL..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        String text = new String(Files.readAllBytes(new File(out.getPath() + ".sql").toPath()), StandardCharsets.UTF_8); //$NON-NLS-1$
        // (?s) lets .* span lines. The pattern expects DROP before each CREATE, and the row
        // written as an INSERT with the apostrophe doubled ('O''Hara').
        assertTrue(text, text.matches("(?s)\nREM START DDLA EMP\n  DROP TABLE \"DDLA\".\"EMP\";\n\\s*CREATE TABLE \"DDLA\".\"EMP\".*" //$NON-NLS-1$
            + "Insert into EMP \\(ID,NAME\\) values \\(1,'O''Hara'\\);\n\nREM END DDLA EMP\n" //$NON-NLS-1$
            + "\nREM START DDLA DEPT\n  DROP TABLE \"DDLA\".\"DEPT\";\n\\s*CREATE TABLE \"DDLA\".\"DEPT\".*\nREM END DDLA DEPT\n")); //$NON-NLS-1$
        // Copy DDL opens no dialog here. Its text starts with the same REM header but has no DROP
        // statement.
        choose(rightClick(s_tree, node(s_tree, "ddlA", "Tables", "DEPT")), "Copy DDL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        String clip = (String) UIUtils.getClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(clip, clip.startsWith("\nREM START DDLA DEPT\n") && clip.contains("CREATE TABLE \"DDLA\".\"DEPT\"")); //$NON-NLS-1$ //$NON-NLS-2$
        assertFalse(clip.contains("DROP")); //$NON-NLS-1$
    }

    @Test
    public void ddlWithoutSchemaGivesConstraintsAsAlter() throws Exception {
        DbStandIn.defineConnection("ddlB", "ddlb", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The constraints are named so the expected ALTER statements can match them by name.
        sql("ddlb", "create table emp (id number constraint emp_pk primary key, sal number constraint emp_ck check (sal > 0))"); //$NON-NLS-1$ //$NON-NLS-2$
        File out = new File(s_dir, "alter"); //$NON-NLS-1$
        JEWTDialog.setHeadlessHandler(d -> {
            find(d, FilePanel.class).setFileName(out.getPath());
            // After Schema is clicked, the expected text names "EMP" with no "DDLB" prefix.
            // setSelected(true) leaves the box checked whatever its starting state.
            button(d, "Schema").doClick(); //$NON-NLS-1$
            button(d, "Constraints as Alter").setSelected(true); //$NON-NLS-1$
            button(d, "OK").doClick(); //$NON-NLS-1$
        });
        choose(rightClick(s_tree, node(s_tree, "ddlB", "Tables", "EMP")), "Export DDL..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        String text = new String(Files.readAllBytes(new File(out.getPath() + ".sql").toPath()), StandardCharsets.UTF_8); //$NON-NLS-1$
        // The CREATE keeps only NOT NULL inline. The primary key and the check follow, each as
        // ALTER TABLE ... ADD CONSTRAINT.
        assertTrue(text, text.contains("\n  CREATE TABLE \"EMP\" \n   (\t\"ID\" NUMBER NOT NULL, \n\t\"SAL\" NUMBER\n   ) ;\n" //$NON-NLS-1$
            + "  ALTER TABLE \"EMP\" ADD CONSTRAINT \"EMP_PK\" PRIMARY KEY (\"ID\");\n  ALTER TABLE \"EMP\" ADD CONSTRAINT \"EMP_CK\" CHECK")); //$NON-NLS-1$
    }

    @Test
    public void loadJavaKeepsTheSource() throws Exception {
        DbStandIn.defineConnection("javB", "javb", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Holds one entry per load: true when the dialog had closed after Apply.
        List<Boolean> closed = new ArrayList<Boolean>();
        // Loads the same class name twice, first a minimal class, then source with a string that
        // contains an apostrophe.
        for (String code : new String[] { "class Hello {}", "public class Hello {\n  String s = \"it's\";\n}" }) { //$NON-NLS-1$ //$NON-NLS-2$
            JEWTDialog.setHeadlessHandler(d -> {
                find(d, JTextField.class).setText("Hello"); //$NON-NLS-1$
                find(d, JTextArea.class).setText(code);
                button(d, "Apply").doClick(); //$NON-NLS-1$
                // Read straight after Apply, so true means Apply closed the dialog.
                closed.add(!d.isOpen());
            });
            // The menu comes from right-clicking the connection node itself.
            choose(rightClick(s_tree, node(s_tree, "javB")), "Load Java..."); //$NON-NLS-1$ //$NON-NLS-2$
        }
        assertEquals(Arrays.asList(true, true), closed);
        assertNotNull(node(s_tree, "javB", "Java", "Hello")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals("Java source Hello has been loaded.", MessageDialog.getLastMessage()); //$NON-NLS-1$
        // listagg joins every matching object, so "JAVB JAVA SOURCE" means there is exactly one
        // object named Hello after both loads.
        assertEquals("JAVB JAVA SOURCE", admin("select listagg(owner || ' ' || object_type) from all_objects where object_name = 'Hello'")); //$NON-NLS-1$ //$NON-NLS-2$
        // The source lines, joined in line order with no separator, must match the second load
        // with its quotes unchanged.
        assertEquals("public class Hello {\n  String s = \"it's\";\n}", //$NON-NLS-1$
                     admin("select listagg(text, '') within group (order by line) from all_source where name = 'Hello'")); //$NON-NLS-1$
    }

    @Test
    public void ddlFileNameGetsSqlAndTheExportFolder() {
        // The options panel is built directly, with no dialog around it.
        MetaDataOptionsPanel panel = new MetaDataOptionsPanel();
        FilePanel file = find(panel, FilePanel.class);
        String sep = File.separator;
        // With EXPORTDIR set, a bare name goes into that folder and gets .sql added: ddl becomes
        // <dir>/ddl.sql.
        DBConfig.getInstance().putString("EXPORTDIR", s_dir.getPath()); //$NON-NLS-1$
        file.setFileName("ddl"); //$NON-NLS-1$
        assertEquals(s_dir.getPath() + sep + "ddl.sql", panel.getFileName()); //$NON-NLS-1$
        // With EXPORTDIR empty, the name falls back to user.home, and a name with its own
        // extension (.txt) keeps it.
        DBConfig.getInstance().putString("EXPORTDIR", ""); //$NON-NLS-1$ //$NON-NLS-2$
        file.setFileName("ddl.txt"); //$NON-NLS-1$
        assertEquals(System.getProperty("user.home") + sep + "ddl.txt", panel.getFileName()); //$NON-NLS-1$ //$NON-NLS-2$
        // The dot in the folder name a.b is not taken as an extension, so .sql is still added to
        // ddl.
        file.setFileName(s_dir.getPath() + sep + "a.b" + sep + "ddl"); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(s_dir.getPath() + sep + "a.b" + sep + "ddl.sql", panel.getFileName()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Test
    public void apexFolderListsNothingAndItsExportReportsTheServer() throws Exception {
        String conn = DbStandIn.defineConnection("apxA", "apxa", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // A new schema has no applications, so the folder reads as empty.
        assertEquals(0, node(s_tree, "apxA", "Application Express").getChildCount()); //$NON-NLS-1$ //$NON-NLS-2$
        JEWTDialog.setHeadlessHandler(d -> {
            find(d, FilePanel.class).setFileName(new File(s_dir, "apex").getPath()); //$NON-NLS-1$
            button(d, "OK").doClick(); //$NON-NLS-1$
        });
        ExportDDLAction action = new ExportDDLAction(); // as ObjectActionController starts it on an application's node
        // Type APEX APPLICATION with id 100 makes the action export an application rather than
        // DDL.
        action.setDBObject(new DBObject(conn, "APXA", "APEX APPLICATION", "100")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        action.setContext(new Context());
        action.setArgs(null);
        action.launch();
        // The export fails, and ExceptionDialog keeps the error. Its message must name
        // owa.init_cgi_env.
        String err = ExceptionDialog.getLastException().getMessage();
        assertTrue(err, err.contains("owa.init_cgi_env")); //$NON-NLS-1$
    }

    @Test
    public void userDialogShowsTheSqlAndRunsIt() throws Exception {
        // Defined as the administrator so the dialog can create users and grant roles.
        DbStandIn.defineConnection("usrA", DbStandIn.ADMIN, DbStandIn.ADMIN_PASSWORD); //$NON-NLS-1$
        DbStandIn.createUser("usrb", "pw"); //$NON-NLS-1$ //$NON-NLS-2$
        try (Connection c = DbStandIn.connect(DbStandIn.ADMIN, DbStandIn.ADMIN_PASSWORD); Statement s = c.createStatement()) {
            // "if not exists" lets the role creation succeed when the role is already there.
            s.execute("create role if not exists clerk"); //$NON-NLS-1$
        }
        // The SQL tab's text, recorded each time the tab gets focus, in order.
        List<String> seen = new ArrayList<String>();
        // A one-element array, so the handler can hand the result area back to the test method.
        JTextComponent[] result = new JTextComponent[1];
        JEWTDialog.setHeadlessHandler(d -> {
            UserPanel up = find(d, UserPanel.class);
            up.userName.setText("newu"); //$NON-NLS-1$
            up.userPass1.setText("pw1"); //$NON-NLS-1$
            // Mismatched passwords make the SQL tab's text empty, which gives the first entry of
            // seen.
            up.userPass2.setText("pw2"); //$NON-NLS-1$
            SqlPanel sp = find(d, SqlPanel.class);
            seen.add(focusSql(sp));
            // Once the passwords match and row 0, column 1 of the roles table is checked, the tab
            // shows CREATE USER and GRANT CLERK.
            up.userPass2.setText("pw1"); //$NON-NLS-1$
            JTable roles = find(d, JTable.class);
            roles.setValueAt(Boolean.TRUE, 0, 1);
            seen.add(focusSql(sp));
            result[0] = find(find(d, ResultPanel.class), JTextArea.class);
            button(d, "OK").doClick(); //$NON-NLS-1$
        });
        choose(rightClick(s_tree, node(s_tree, "usrA", "Other Users")), "Create User..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The first entry comes from the form with an error and the second from the corrected
        // form.
        assertEquals(Arrays.asList("", "CREATE USER newu IDENTIFIED BY \"pw1\";\nGRANT CLERK TO newu;\n"), seen); //$NON-NLS-1$ //$NON-NLS-2$
        // The script runs on its own thread, so the test waits before reading the result area and
        // the database.
        waitForScript();
        // An empty result area means the script reported no error.
        assertEquals("", result[0].getText()); //$NON-NLS-1$
        assertEquals("CLERK", admin("select granted_role from dba_role_privs where grantee = 'NEWU'")); //$NON-NLS-1$ //$NON-NLS-2$
        // Logging in with pw1 proves the password was set. The connection is closed at once.
        DbStandIn.connect("newu", "pw1").close(); //$NON-NLS-1$ //$NON-NLS-2$
        seen.clear();
        JEWTDialog.setHeadlessHandler(d -> {
            // Only the lock box changes in the edit dialog, so the script is a single ALTER USER
            // ... ACCOUNT LOCK.
            find(d, UserPanel.class).accountLocked.setSelected(true);
            seen.add(focusSql(find(d, SqlPanel.class)));
            result[0] = find(find(d, ResultPanel.class), JTextArea.class);
            button(d, "OK").doClick(); //$NON-NLS-1$
        });
        choose(rightClick(s_tree, node(s_tree, "usrA", "Other Users", "USRB")), "Edit User..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertEquals(Arrays.asList("ALTER USER USRB ACCOUNT LOCK;\n"), seen); //$NON-NLS-1$
        waitForScript();
        assertEquals("LOCKED", admin("select account_status from dba_users where username = 'USRB'")); //$NON-NLS-1$ //$NON-NLS-2$
        // Logging in as the locked user fails with error code 28000.
        assertEquals(28000, assertThrows(SQLException.class, () -> DbStandIn.connect("usrb", "pw")).getErrorCode()); //$NON-NLS-1$ //$NON-NLS-2$
        // Creating a user that already exists fails. The test waits for the result text through a
        // latch, not through waitForScript.
        CountDownLatch shown = new CountDownLatch(1);
        JEWTDialog.setHeadlessHandler(d -> {
            UserPanel up = find(d, UserPanel.class);
            up.userName.setText("usrb"); //$NON-NLS-1$
            up.userPass1.setText("pw"); //$NON-NLS-1$
            up.userPass2.setText("pw"); //$NON-NLS-1$
            result[0] = find(find(d, ResultPanel.class), JTextArea.class);
            result[0].addCaretListener(e -> shown.countDown()); // the reader moves the caret after each line
            button(d, "OK").doClick(); //$NON-NLS-1$
        });
        choose(rightClick(s_tree, node(s_tree, "usrA", "Other Users")), "Create User..."); //$NON-NLS-1$ //$NON-NLS-2$
        // Waits up to 20 seconds for the first caret move in the result area.
        assertTrue(shown.await(20, TimeUnit.SECONDS));
        assertTrue(result[0].getText(), result[0].getText().startsWith("Error starting at line 1: User \"USRB\" already exists")); //$NON-NLS-1$
    }

    /** Gives the SQL tab the focus as choosing it does; its text then (kept empty when the form has an error). */
    private static String focusSql(SqlPanel sp) {
        // Calls each focus listener directly with FOCUS_GAINED, as choosing the tab would.
        for (FocusListener l : sp.getFocusListeners()) {
            try {
                l.focusGained(new FocusEvent(sp, FocusEvent.FOCUS_GAINED));
            } catch (HeadlessException e) {
                // the password mismatch message, which cannot show without a screen
            }
        }
        // Reads the tab's text area after every listener has run.
        return find(sp, JTextArea.class).getText();
    }

    /**
     * Joins every live thread named ScriptRunner. It then waits for an empty task on the Swing
     * event thread, so updates queued by the script are applied before the test reads them.
     */
    private static void waitForScript() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("ScriptRunner".equals(t.getName())) { //$NON-NLS-1$
                t.join();
            }
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void privilegedScriptRunsAsAnotherUserAfterItsPassword() throws Exception {
        // The connection logs in as prva, while the scripts run as prvb.
        String conn = DbStandIn.defineConnection("prvA", "prva", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        DbStandIn.createUser("prvb", "pw"); //$NON-NLS-1$ //$NON-NLS-2$
        Connections.getInstance().getConnection(conn);
        // Counts password prompts. It is an array so the handler can increment it.
        int[] asked = new int[1];
        JEWTDialog.setHeadlessHandler(d -> {
            asked[0]++;
            find(d, JPasswordField.class).setText("pw"); //$NON-NLS-1$
            button(d, "OK").doClick(); //$NON-NLS-1$
        });
        // Asks for prvb's password, then creates pt in prvb's schema and inserts 1.
        RunPrivilegedScript.run("create table pt (x int);\ninsert into pt values (1);", conn, "prvb", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The default answer 0 declines the preview, so the call returns false and row 2 is never
        // inserted.
        assertFalse(RunPrivilegedScript.runWithPreview(new String[] { "insert into pt values (2)" }, conn, "prvb", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertTrue(MessageDialog.getLastMessage().contains("JScrollPane")); // the preview was asked about //$NON-NLS-1$
        // Answer 1 accepts the preview, so the call returns true and inserts 3.
        MessageDialog.setHeadlessAnswer(1);
        assertTrue(RunPrivilegedScript.runWithPreview(new String[] { "insert into pt values (3)" }, conn, "prvb", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        RunPrivilegedScript.run(new ByteArrayInputStream("insert into pt values (4);\nnope;".getBytes()), conn, "prvb", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        assertTrue(MessageDialog.getLastMessage(), MessageDialog.getLastMessage().startsWith("Error starting at line 2")); //$NON-NLS-1$
        assertEquals("1,3,4", admin("select listagg(x, ',') within group (order by x) from prvb.pt")); //$NON-NLS-1$ //$NON-NLS-2$
        // Three prompts came from four calls: the plain run, the accepted preview and the stream
        // run. The declined preview asked for no password.
        assertEquals(3, asked[0]);
        // The connection still reports its own user afterwards.
        assertEquals("prva", Connections.getInstance().getConnectionInfo(conn).getProperty("user")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** The password prompt closed: nothing runs and the preview does not report a run. */
    @Test
    public void privilegedScriptWithItsPasswordPromptClosedRunsNothing() throws Exception {
        // reset left no handler, so the password dialog here is closed without an answer.
        String conn = DbStandIn.defineConnection("prvC", "prvc", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        Connections.getInstance().getConnection(conn);
        // Even with the preview accepted, the call returns false because no password was given.
        MessageDialog.setHeadlessAnswer(1);
        assertFalse(RunPrivilegedScript.runWithPreview(new String[] { "create table pc (x int)" }, conn, "prvc", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        RunPrivilegedScript.run("create table pc (x int);", conn, "prvc", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // A count of 0 shows that neither call created PC.
        assertEquals("0", admin("select count(*) from information_schema.tables where table_name = 'PC'")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Runs Find (as the View menu opens it) for the text on the connection: the matches' OWNER.NAME. */
    private static List<String> search(String filter) {
        // Filled by the handler while the Find dialog is open, and returned once showDialog has
        // returned.
        List<String> found = new ArrayList<String>();
        JEWTDialog.setHeadlessHandler(d -> {
            JComboBox<?> conns = find(d, JComboBox.class);
            // Selects the connection by its name.
            conns.setSelectedItem("fndA"); //$NON-NLS-1$
            find(d, JTextField.class).setText(filter);
            button(d, "Go").doClick(); //$NON-NLS-1$
            JList<?> list = find(d, JList.class);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                // Each list entry is a navigator URL, and the owner and name are read from it.
                URL u = (URL) list.getModel().getElementAt(i);
                found.add(DBURLFormatHelper.getSchema(u) + "." + DBURLFormatHelper.getName(u)); //$NON-NLS-1$
            }
        });
        FindObjectsPanel.showDialog();
        return found;
    }

    @Test
    public void findListsMatchesAndOpensTheirNodes() throws Exception {
        String conn = DbStandIn.defineConnection("fndA", "fnda", "pw"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        DbStandIn.createUser("fndb", "pw"); //$NON-NLS-1$ //$NON-NLS-2$
        sql("fnda", "create table emp (id int)", "create table employees (id int)", "create view emp_v as select * from emp", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            "create table \"Mixed\" (id int)"); //$NON-NLS-1$
        // The grant makes FNDB's table visible to the connection's user, so the search can list
        // it.
        sql("fndb", "create table emp2 (id int)", "grant select on emp2 to fnda"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Lower-case emp matches the upper-case names in both schemas, and the results are sorted
        // by owner, then name.
        assertEquals(Arrays.asList("FNDA.EMP", "FNDA.EMPLOYEES", "FNDA.EMP_V", "FNDB.EMP2"), search("emp")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        // The OWNER. prefix and the % wildcard restrict the search to FNDB.
        assertEquals(Arrays.asList("FNDB.EMP2"), search("fndb.e%")); //$NON-NLS-1$ //$NON-NLS-2$
        // A quoted name matches its exact case.
        assertEquals(Arrays.asList("FNDA.Mixed"), search("fnda.\"Mixed\"")); //$NON-NLS-1$ //$NON-NLS-2$
        // Slashes make a regular expression over OWNER.NAME. EMP.?$ admits EMP and EMP2 but not
        // EMPLOYEES or EMP_V.
        assertEquals(Arrays.asList("FNDA.EMP", "FNDB.EMP2"), search("/^FND.\\.EMP.?$/")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The trailing i flag makes the expression ignore case.
        assertEquals(Arrays.asList("FNDA.EMP_V"), search("/fnda\\.emp_v$/i")); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(Arrays.asList(), search("zzz")); //$NON-NLS-1$
        sql("fnda", "create table aqtest (id int)", "create table \"AQ$_QT_G\" (id int)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Of the two new tables, only AQTEST is listed for aq.
        assertEquals(Arrays.asList("FNDA.AQTEST"), search("aq")); //$NON-NLS-1$ //$NON-NLS-2$
        for (String owner : new String[] { "FNDA", "FNDB" }) { //$NON-NLS-1$ //$NON-NLS-2$
            // Builds the table URL for EMP in FNDA or EMP2 in FNDB, both reached through the
            // connection.
            URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", conn, null, owner, "TABLE"), //$NON-NLS-1$ //$NON-NLS-2$
                                               owner.equals("FNDA") ? "EMP" : "EMP2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // open runs on the Swing event thread, and the test waits for it before reading the
            // selection.
            SwingUtilities.invokeAndWait(() -> FindObjectsPanel.open(url));
            // The connection's own table is selected under its Tables folder, and the other
            // schema's under Other Users, FNDB.
            assertEquals(owner.equals("FNDA") ? "[Connections, fndA, Tables, EMP]" //$NON-NLS-1$ //$NON-NLS-2$
                : "[Connections, fndA, Other Users, FNDB, Tables, EMP2]", //$NON-NLS-1$
                         Arrays.toString(s_tree.getGUI().getSelectionPath().getPath()));
        }
    }
}
