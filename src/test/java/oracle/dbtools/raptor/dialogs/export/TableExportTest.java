/*
 * Drives TableExportAction with no screen against table EXP_T and view EXP_V in the scott schema,
 * and checks the CSV or INSERT output it writes to a file or the clipboard. Each test first calls
 * user to install a JEWTDialog headless handler, which scripts the dialogs in the order they open.
 * It then launches the action and reads the output only after that. INSERT output is checked by
 * replaying the statements into a scratch table and comparing that table's rows with a query on
 * the source. The EXPORTDIR preference set in data fixes the default folder; view clears it and
 * restores it, and reset removes the handler after each test.
 */
package oracle.dbtools.raptor.dialogs.export;

import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.NonUserConfigOptions;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.dialogs.actions.TableExportAction;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdbc.OracleConnection;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The export of a table's, a view's or a grid's rows through TableExportAction's dialog. */
public class TableExportTest {
    /**
     * Connection name defined in data; launch and the grid in gridRows use it, while the tests on
     * other connections define their own.
     */
    private static String s_conn;
    /**
     * Temporary folder set as EXPORTDIR, where exports land unless a dialog names another file.
     */
    private static File s_dir;

    @BeforeClass
    public static void data() throws Exception {
        s_conn = DbStandIn.defineConnection("export", "scott", "tiger");
        try (Connection c = DbStandIn.connect("scott", "tiger"); Statement s = c.createStatement()) {
            // Dropping first lets the setup run again on a schema that already holds EXP_T.
            s.execute("drop table if exists exp_t cascade");
            s.execute("create table exp_t (id number(4), name varchar2(20), note varchar2(40), hired date, amount number(7,2), doc clob)");
            // Row 1 puts a quote and a comma in NOTE, row 2 an apostrophe and nulls, row 3 a line
            // break and a time part; tests drop NOTE or filter rows so the expected text stays
            // plain.
            s.execute("insert into exp_t values (1, 'Smith', 'says \"hi\", then left', date '2020-01-02', 1200.5, 'x')");
            s.execute("insert into exp_t values (2, 'O''Brien', null, null, null, null)");
            s.execute("insert into exp_t values (3, 'Lee', 'two' || chr(10) || 'lines', timestamp '2021-03-04 05:06:07', 0, null)");
            // EXP_V keeps ids 1 and 2, so view exports expect Smith and O'Brien only.
            s.execute("create or replace view exp_v as select id, name from exp_t where id < 3");
        }
        // Requests the connection once before any test, by the same name the action later looks
        // up.
        Connections.getInstance().getConnection(s_conn);
        s_dir = Files.createTempDirectory("export").toFile();
        // EXPORTDIR decides the folder the dialog proposes; every check that reads from s_dir
        // depends on it.
        DBConfig.getInstance().putString("EXPORTDIR", s_dir.getPath());
    }

    @After
    public void reset() {
        // Without this, a script left by one test would answer the next test's dialogs.
        JEWTDialog.setHeadlessHandler(null);
    }

    /**
     * The user's part in the export dialogs, one part per dialog in the order they show (a message
     * is closed with OK); OK is pressed after each part.
     */
    @SafeVarargs
    private static void user(Consumer<CustomTabbedPane>... parts) {
        // Index of the next part, held in an array so the handler lambda can advance it across
        // dialogs.
        int[] next = { 0 };
        JEWTDialog.setHeadlessHandler(dlg -> {
            // When present, the tabbed pane is the content's first child; message dialogs have
            // another first child, or none, and are only closed with OK.
            Component top = ((Container) dlg.getContent()).getComponentCount() > 0 ? ((Container) dlg.getContent()).getComponent(0) : null;
            if (top instanceof CustomTabbedPane) {
                // Each tabbed dialog consumes one part; a tabbed dialog beyond the last part would
                // index past the array.
                parts[next[0]++].accept((CustomTabbedPane) top);
                try {
                    // Waiting on an empty task lets events the part queued on the event thread run
                    // before OK is pressed.
                    SwingUtilities.invokeAndWait(() -> { });
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            // Every dialog, tabbed or not, is closed with OK, and this can happen inside a part
            // while an outer dialog is still open.
            button(dlg, "OK").doClick();
        });
    }

    /** Chooses the format of the grid's Export menu, as its context menu offers it. */
    private static void exportGrid(ResultSetTable grid, String format) {
        JPopupMenu popup = grid.getComponentPopupMenu();
        // The listeners are fired by hand, as when the menu is about to show, before the items are
        // read.
        for (PopupMenuListener l : popup.getPopupMenuListeners()) {
            l.popupMenuWillBecomeVisible(new PopupMenuEvent(popup));
        }
        // The Export submenu is taken to be the popup's first component.
        JMenu export = (JMenu) popup.getComponent(0);
        for (Component item : export.getMenuComponents()) {
            // Every item whose text equals format exactly is clicked.
            if (format.equals(((JMenuItem) item).getText())) {
                ((JMenuItem) item).doClick();
            }
        }
    }

    /** Unchecks the named columns on the Columns tab. */
    private static void uncheck(CustomTabbedPane tabs, String... names) {
        // The Columns tab is index 1, and each child of the tree's root is one column.
        CustomJTree tree = find((Container) tabs.getComponentAt(1), CustomJTree.class);
        JMutableTreeNode root = (JMutableTreeNode) tree.getModel().getRoot();
        for (String n : names) {
            for (int i = 0; i < root.getChildCount(); i++) {
                // Names must match the node text exactly; a name with no node is skipped.
                if (n.equals(((JMutableTreeNode) root.getChildAt(i)).getData().getText())) {
                    // toggle flips the check, so this unchecks only a column that starts checked.
                    tree.toggle((JMutableTreeNode) root.getChildAt(i));
                }
            }
        }
    }

    /** Types the WHERE clause on the Where tab and refreshes the preview. */
    private static void where(CustomTabbedPane tabs, String predicate) {
        // Selects the Where tab (index 2) before typing, as a user would.
        tabs.setSelectedIndex(2);
        PredicatePanel p = (PredicatePanel) tabs.getComponentAt(2);
        find(p, JTextField.class).setText(predicate);
        // Refresh reruns the preview with the predicate; a bad predicate is reported at this
        // point, as whereErrorShown checks.
        button(p, "Refresh").doClick();
    }

    /**
     * Runs the action on a SCOTT object, with the format as its argument and no IDE context; the
     * handler installed by user answers its dialogs.
     */
    private static void launch(String type, String name, String format) {
        TableExportAction a = new TableExportAction();
        a.setDBObject(new DBObject(s_conn, "SCOTT", type, name));
        a.setContext(null);
        a.setArgs(format);
        a.launch();
    }

    private static String read(File f) throws Exception {
        // Exports are read as UTF-8.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static String clipboard() throws Exception {
        return (String) UIUtils.getClipboard().getData(DataFlavor.stringFlavor);
    }

    /** The rows of the query as text, one line per row. */
    private static List<String> rows(String sql) throws Exception {
        List<String> l = new ArrayList<String>();
        try (Connection c = DbStandIn.connect("scott", "tiger"); ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // Each value is followed by '|' and a null prints as null, so row 2 of EXP_T
                    // starts 2|O'Brien|null|, which compares both value and nullness.
                    sb.append(rs.getObject(i)).append('|');
                }
                l.add(sb.toString());
            }
        }
        return l;
    }

    /** Runs the INSERT statements into an empty copy of the columns, and gives the copy's rows. */
    private static List<String> replay(String inserts, String columns) throws Exception {
        try (Connection c = DbStandIn.connect("scott", "tiger"); Statement s = c.createStatement()) {
            s.execute("drop table if exists exp_copy");
            // The condition 1 = 0 copies the chosen columns' types and no rows.
            s.execute("create table exp_copy as select " + columns + " from exp_t where 1 = 0");
            // Statements are split on a semicolon followed by a newline, so the export must end
            // each statement that way.
            for (String stmt : inserts.split(";\n")) {
                // Only the exact text Insert into EXP_T is redirected; view rewrites EXP_V to that
                // text before calling.
                s.execute(stmt.replace("Insert into EXP_T", "Insert into EXP_COPY"));
            }
        }
        // Ordered by the first column, like the source queries it is compared with.
        return rows("select * from exp_copy order by 1");
    }

    @Test
    public void tableInEachFormatToFileAndClipboard() throws Exception {
        // NOTE is unchecked and row 2 filtered out; headers and text are quoted, numbers are bare,
        // and dates carry a full time part.
        String csv = "\"ID\",\"NAME\",\"HIRED\",\"AMOUNT\"\n1,\"Smith\",\"2020-01-02 00:00:00\",1200.5\n"
            + "3,\"Lee\",\"2021-03-04 05:06:07\",0\n";
        for (String format : new String[] { "CSV", "INSERT" }) {
            // The export file is named after the table, with a csv or sql extension, in s_dir.
            File file = new File(s_dir, "EXP_T." + (format.equals("CSV") ? "csv" : "sql"));
            for (boolean toFile : new boolean[] { true, false }) {
                // An empty clipboard keeps the previous round's text from passing the clipboard
                // check.
                UIUtils.setClipboard("");
                user(tabs -> {
                    if (!toFile) {
                        // The Clipboard button on the format tab (index 0) sends the output to the
                        // clipboard instead of the file.
                        button((Container) tabs.getComponentAt(0), "Clipboard").doClick();
                    }
                    uncheck(tabs, "NOTE");
                    where(tabs, "id <> 2");
                });
                launch("TABLE", "EXP_T", format);
                String out = toFile ? read(file) : clipboard();
                if (format.equals("CSV")) {
                    assertEquals(csv, out);
                } else {
                    // Replaying compares values only, so the statements' layout doesn't matter.
                    assertEquals(rows("select id, name, hired, amount from exp_t where id <> 2 order by 1"), replay(out, "id, name, hired, amount"));
                }
                // Deleting the file keeps a later file round from passing on an earlier round's
                // output.
                file.delete();
            }
        }
        // After the exports, the folder used is recorded under DEFAULT_EXPORT.
        assertEquals(s_dir.getPath(), NonUserConfigOptions.get("DEFAULT_EXPORT"));
    }

    /** A view; the default folder is the EXPORTDIR preference, else the last one used. */
    @Test
    public void view() throws Exception {
        File other = Files.createTempDirectory("other").toFile();
        // The first export names a file in another folder, which makes that folder the last one
        // used.
        user(tabs -> ((ExportFormatPanel) tabs.getComponentAt(0)).setFileName(new File(other, "v.csv").getPath()));
        launch("VIEW", "EXP_V", "CSV");
        assertEquals("\"ID\",\"NAME\"\n1,\"Smith\"\n2,\"O'Brien\"\n", read(new File(other, "v.csv")));
        // With EXPORTDIR empty, the INSERT file is expected in other, the folder last used.
        DBConfig.getInstance().putString("EXPORTDIR", "");
        try {
            user(tabs -> { });
            launch("VIEW", "EXP_V", "INSERT");
            // The statements name EXP_V; renaming them to EXP_T lets replay redirect them into
            // EXP_COPY.
            assertEquals(rows("select * from exp_v order by 1"), replay(read(new File(other, "EXP_V.sql")).replace("EXP_V", "EXP_T"), "id, name"));
        } finally {
            // Restored in finally so later tests still find their files in s_dir.
            DBConfig.getInstance().putString("EXPORTDIR", s_dir.getPath());
        }
    }

    /** The rows behind a grid (the Where tab's preview), and a grid's SQL marked --notextendable. */
    @Test
    public void gridRows() throws Exception {
        // Part one selects the clipboard, filters to id > 1 and exports the preview grid to CSV;
        // that opens a second dialog, answered by part two, before part one's dialog gets OK.
        user(tabs -> {
            button((Container) tabs.getComponentAt(0), "Clipboard").doClick();
            where(tabs, "id > 1");
            exportGrid(find((Container) tabs.getComponentAt(2), ResultSetTable.class), "CSV");
        }, tabs -> uncheck(tabs, "NOTE", "HIRED"));
        launch("TABLE", "EXP_T", "INSERT");
        // The grid's CSV goes to a file despite the outer clipboard choice and holds only the
        // preview rows, ids 2 and 3, less the unchecked columns; row 2's null AMOUNT leaves an
        // empty last field.
        assertEquals("\"ID\",\"NAME\",\"AMOUNT\"\n2,\"O'Brien\",\n3,\"Lee\",0\n", read(new File(s_dir, "EXP_T.csv")));

        ResultSetTable grid = new ResultSetTable();
        // Unthreaded so the grid holds its rows before the export starts.
        grid.setThreaded(false);
        // For this --notextendable query the dialog must show one tab only, and the statements
        // follow the query's column order, NAME before ID.
        grid.setQuery(Connections.getInstance().getConnection(s_conn), null, "--notextendable\nselect name, id from exp_t where id < 3 order by id");
        // Array so the handler lambda can store the tab count.
        int[] tabCount = { 0 };
        user(tabs -> tabCount[0] = tabs.getTabCount());
        exportGrid(grid, "INSERT");
        assertEquals(1, tabCount[0]);
        assertEquals("Insert into EXP_T (NAME,ID) values ('Smith',1);\nInsert into EXP_T (NAME,ID) values ('O''Brien',2);\n",
                     read(new File(s_dir, "EXP_T.sql")));
    }

    /**
     * A query without binds on a database other than Oracle is exported; one that fails says there
     * is nothing to export and leaves the connection free for other threads.
     */
    @Test
    public void otherDatabaseQuery() throws Exception {
        Properties p = new Properties();
        // Connection properties as key and value pairs; the URL points at a server on the port
        // DbStandIn.start returns.
        String[] kv = { "ConnName", "h2", "user", "scott", "password", "tiger", "SavePassword", "true", "driver", "org.h2.Driver",
            "customUrl", "jdbc:h2:tcp://localhost:" + DbStandIn.start() + "/xe;SCHEMA=SCOTT" };
        // Steps by two, taking each key with the value after it.
        for (int i = 0; i < kv.length; i += 2) {
            p.setProperty(kv[i], kv[i + 1]);
        }
        DatabaseConnections store = DatabaseConnectionStores.getInstance().getCurrentStore();
        store.addConnection("h2", p);
        // Connections looks connections up by a qualified name built from the store name and the
        // connection name.
        String name = Connections.ConnectionKey.createConnectionKey(store.getStoreName(), "h2").getQualifiedName();
        user(tabs -> { });
        // A query export, given SQL and a connection but no object; with no table name its file is
        // Export.csv in s_dir.
        TableExportAction a = new TableExportAction();
        a.setArgs("CSV");
        a.setSql("select id, name from exp_t where id < 3 order by id");
        a.setConn(Connections.getInstance().getConnection(name));
        a.launchDlg();
        assertEquals("\"ID\",\"NAME\"\n1,\"Smith\"\n2,\"O'Brien\"\n", read(new File(s_dir, "Export.csv")));
        List<String> titles = new ArrayList<String>();
        // Records each dialog's title and presses nothing; the failing query must open a single
        // dialog, titled Export.
        JEWTDialog.setHeadlessHandler(dlg -> titles.add(dlg.getTitle()));
        a = new TableExportAction();
        a.setArgs("CSV");
        a.setSql("select * from no_such_table");
        a.setConn(Connections.getInstance().getConnection(name));
        a.launchDlg();
        assertEquals(Arrays.asList("Export"), titles);
        boolean[] free = { false };
        // The lock can be taken from another thread only if the failed export released it.
        Thread other = new Thread(() -> {
            free[0] = Connections.getInstance().lock(name);
            Connections.getInstance().unlock(name);
        });
        other.start();
        other.join();
        assertTrue(free[0]);
    }

    /** The export dialog of a query keeps none of the statements it prepared for its tabs open. */
    @Test
    public void queryStatementsClosed() throws Exception {
        List<Statement> opened = new ArrayList<Statement>();
        // Registers a driver for jdbc:counting URLs that opens the real thin connection and wraps
        // it in a proxy recording every Statement any method returns.
        DriverManager.registerDriver(new Driver() {
            public Connection connect(String url, Properties info) throws SQLException {
                // Returning null is how a JDBC driver declines a URL it does not handle, so
                // DriverManager can try other drivers.
                if (!acceptsURL(url)) {
                    return null;
                }
                Connection c = DriverManager.getConnection(url.replace("jdbc:counting:", "jdbc:oracle:thin:"), info);
                // The proxy implements OracleConnection, so code that casts the connection to it
                // still works.
                return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { OracleConnection.class }, (proxy, m, args) -> {
                    Object r;
                    try {
                        r = m.invoke(c, args);
                    } catch (InvocationTargetException e) {
                        // Rethrows the driver's own exception rather than the reflection wrapper,
                        // so callers see the SQLException they expect.
                        throw e.getCause();
                    }
                    if (r instanceof Statement) {
                        opened.add((Statement) r);
                    }
                    return r;
                });
            }
            public boolean acceptsURL(String url) {
                return url.startsWith("jdbc:counting:");
            }
            public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
                return new DriverPropertyInfo[0];
            }
            public int getMajorVersion() {
                return 1;
            }
            public int getMinorVersion() {
                return 0;
            }
            public boolean jdbcCompliant() {
                return false;
            }
            public java.util.logging.Logger getParentLogger() {
                return null;
            }
        });
        String name = DbStandIn.defineConnection("counted", "scott", "tiger");
        Properties p = DatabaseConnectionStores.getInstance().getCurrentStore().getProperties("counted");
        // Switching the stored URL to the counting scheme routes this connection through the
        // driver above.
        p.setProperty("customUrl", DbStandIn.url().replace("jdbc:oracle:thin:", "jdbc:counting:"));
        DatabaseConnectionStores.getInstance().getCurrentStore().updateConnection("counted", "counted", p);
        List<String> open = new ArrayList<String>();
        // While the dialog is up with its tabs built, every recorded statement still open is
        // noted, and the list must end up empty.
        user(tabs -> {
            for (Statement st : opened) {
                try {
                    if (!st.isClosed()) {
                        open.add(st.toString());
                    }
                } catch (SQLException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        TableExportAction a = new TableExportAction();
        a.setArgs("CSV");
        a.setSql("select id, name from exp_t where id < 3 order by id");
        a.setConn(Connections.getInstance().getConnection(name));
        a.launchDlg();
        assertEquals(Arrays.asList(), open);
    }

    @Test
    public void whereErrorShown() throws Exception {
        user(tabs -> {
            where(tabs, "idx = 2");
            // The error from the unknown column reaches ExceptionDialog and is checked inside the
            // part, before OK.
            assertTrue(ExceptionDialog.getLastException().getMessage().contains("\"IDX\" not found"));
        });
        launch("TABLE", "EXP_T", "CSV");
        // After the failed Where, the export file is expected to hold nothing.
        assertEquals("", read(new File(s_dir, "EXP_T.csv")));
    }

    /** No column chosen, or INSERT without a table name: the dialog says so and writes nothing. */
    @Test
    public void refusals() throws Exception {
        File file = new File(s_dir, "EXP_T.sql");
        // Seeded so the last check can show that neither refusal wrote the file.
        Files.write(file.toPath(), "kept".getBytes());
        user(tabs -> {
            JMutableTreeNode root = (JMutableTreeNode) find((Container) tabs.getComponentAt(1), CustomJTree.class).getModel().getRoot();
            // Toggling the root changes every column at once, leaving none chosen.
            find((Container) tabs.getComponentAt(1), CustomJTree.class).toggle(root);
        });
        launch("TABLE", "EXP_T", "INSERT");
        // The refusal is checked by its message key, not by its text.
        assertEquals(Messages.getString("TableExportAction.8"), MessageDialog.getLastMessage());
        List<String> titles = new ArrayList<String>();
        // The new handler is set before the outer handler presses OK, so that OK still happens,
        // while the refusal dialog that follows only has its title recorded.
        user(tabs -> {
            ((ExportFormatPanel) tabs.getComponentAt(0)).setDefaultName("");
            JEWTDialog.setHeadlessHandler(dlg -> titles.add(dlg.getTitle()));
        });
        launch("TABLE", "EXP_T", "INSERT");
        assertEquals(Arrays.asList("Table Name Needed"), titles);
        // Both refusals left the seeded text in place.
        assertEquals("kept", read(file));
    }
}
