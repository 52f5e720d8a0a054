/*
 * Calls ExportAPI and CopyAPI directly, as their dialogs would, on schemas defined through
 * DbStandIn, and compares what they produce. setUp builds schema EXP with a foreign key, check and
 * unique constraints, an index, a sequence, a view, a procedure and rows; s_conn reaches it and is
 * the source in most tests. Schemas are compared through schema, which gathers objects, columns,
 * constraints, rows and the next sequence value by running rows as the admin. Export tests run the
 * script on a new schema or read ExportAPI's summary and text; copy tests read the SchemaCopy log
 * in the product home directory, which clearLogs empties before each run.
 */
package oracle.dbtools.raptor.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.dbtools.raptor.metadata.MetaData;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.schemacopy.CopyAPI;
import oracle.dbtools.raptor.schemacopy.CopyPanelArb;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database export script (ExportAPI) and the schema copy (CopyAPI), called as their dialogs
 * call them, on schemas of the database stand-in.
 */
public class ExportAndCopyTest {
    /**
     * Created once for the class and removed after its last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Name of the EXP connection, used to build object URLs.
     */
    private static String s_src;
    private static Connection s_conn;

    /** The source schema EXP: two tables with a foreign key, an index, a sequence, a view, a procedure, rows. */
    @BeforeClass
    public static void setUp() throws Exception {
        s_src = DbStandIn.defineConnection("exp", "exp", "exp");
        s_conn = Connections.getInstance().getConnection(s_src);
        try (Statement s = s_conn.createStatement()) {
            s.execute("create table dept (id number(4) primary key, name varchar2(20) not null, constraint dept_uq unique (name))");
            s.execute("create table emp (id number primary key, dept_id number(4) references dept, name varchar2(30),"
                      + " sal number(7,2) default 0, hired date, constraint emp_ck check (sal >= 0))");
            s.execute("create index emp_name on emp (name desc)");
            s.execute("create sequence emp_seq start with 100 increment by 5");
            s.execute("create view v_emp as select e.name, d.name dname from emp e join dept d on d.id = e.dept_id");
            s.execute("create or replace procedure hello as\nbegin\n  null;\nend;");
            // Department 2's name holds an apostrophe, so scripts must quote it correctly.
            s.execute("insert into dept values (1, 'Sales'), (2, 'O''Brien')");
            // Only Bob and Cy earn over 1000, the rows the EMP filter keeps; Ann, in Sales, then
            // drops out of V_EMP in the target.
            s.execute("insert into emp values (10, 1, 'Ann', 500, date '2020-01-02'), (11, 2, 'Bob', 1500, null),"
                      + " (12, 2, 'Cy', 2500, null)");
        }
    }

    private static URL url(String type, String name) {
        // A type-folder URL in EXP extended with the object's name, the form ExportAPI takes for
        // objects and data filters.
        return DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", s_src, null, "EXP", type), name);
    }

    private static DDLTypes types(String... types) {
        // Each named type is switched on; DATA among them turns on row export.
        DDLTypes t = new DDLTypes();
        for (String type : types) {
            t.setType(type, true);
        }
        return t;
    }

    private static void drainEdt() throws Exception {
        // Three empty tasks in a row let work queued on the event thread, and work that work
        // queues, finish before the checks.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /** The rows of the query run as the admin with the schema as bind 1, one text per row. */
    private static List<String> rows(String sql, String schema) throws Exception {
        List<String> rows = new ArrayList<String>();
        try (Connection c = DbStandIn.connect(DbStandIn.ADMIN, DbStandIn.ADMIN_PASSWORD);
             PreparedStatement ps = c.prepareStatement(sql.replace("S.", '"' + schema + "\"."))) {
            for (int i = 1; i <= ps.getParameterMetaData().getParameterCount(); i++) {
                ps.setString(i, schema);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    StringBuilder b = new StringBuilder();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        // getString turns a null into the text null, so nulls compare too.
                        b.append(rs.getString(i)).append('|');
                    }
                    rows.add(b.toString());
                }
            }
        }
        return rows;
    }

    /** What a schema holds: its objects (no made-up indexes), columns, constraints and rows. */
    private static List<String> schema(String schema) throws Exception {
        List<String> all = new ArrayList<String>();
        // Indexes the database generated are left out, so EMP_NAME is the only index counted;
        // union also sorts and drops duplicates.
        all.addAll(rows("select object_type, object_name from all_objects where owner = ? and object_type <> 'INDEX'"
                        + " union select 'INDEX', index_name from all_indexes where owner = ? and generated = 'N' order by 1, 2", schema));
        all.addAll(rows("select table_name, column_name, data_type, char_length from all_tab_columns where owner = ? order by 1, 2", schema));
        all.addAll(rows("select constraint_type, table_name, constraint_name from all_constraints where owner = ? order by 1, 2, 3", schema));
        all.addAll(rows("select * from S.dept order by 1", schema));
        all.addAll(rows("select * from S.v_emp order by 1", schema));
        // The next value checks that the start and step were carried over; each call advances the
        // sequence.
        all.addAll(rows("select S.emp_seq.nextval from dual", schema));
        return all;
    }

    /** The script of two tables, a view, a sequence and filtered data recreates them elsewhere. */
    @Test
    public void exportScriptRecreatesObjects() throws Exception {
        ArrayList<URL> objs = new ArrayList<URL>(Arrays.asList(url("TABLE", "EMP"), url("TABLE", "DEPT"),
                                                                url("VIEW", "V_EMP"), url("SEQUENCE", "EMP_SEQ")));
        // EMP is filtered to sal > 1000, and DEPT's empty filter keeps all its rows.
        HashMap<URL, String> data = new HashMap<URL, String>();
        data.put(url("TABLE", "EMP"), "sal > 1000");
        data.put(url("TABLE", "DEPT"), "");
        File file = tmp.newFile("exp.sql");
        ExportAPI api = new ExportAPI(file.getPath(), s_conn, new DDLFormat(), types("TABLE", "VIEW", "SEQUENCE", "DATA"), objs, data);
        api.writeExportWithDialog("UTF-8", true);
        // The written file must be open in an editor, checked once the event thread has drained.
        drainEdt();
        boolean opened = false;
        for (Editor e : EditorManager.getEditorManager().getAllEditors()) {
            // sameFile compares the file's URL with each open editor's node URL.
            opened |= file.toURI().toURL().sameFile(e.getContext().getNode().getURL());
        }
        assertTrue(opened);
        String script = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String target = DbStandIn.defineConnection("exp1", "exp1", "exp1");
        ScriptRunner runner = new ScriptRunner(script, Connections.getInstance().getConnection(target));
        runner.run();
        // The script is the failure message, so a broken run shows what was executed.
        assertEquals(script, Arrays.asList(), runner.getErrors());
        List<String> expected = schema("EXP");
        // HELLO and EMP_NAME were not in the object list, so the target lacks them.
        expected.remove("PROCEDURE|HELLO|");
        expected.remove("INDEX|EMP_NAME|");
        expected.remove("Ann|Sales|"); // the view shows the rows the filter left
        assertEquals(expected, schema("EXP1"));
        assertEquals(rows("select * from S.emp where sal > 1000 order by 1", "EXP"), rows("select * from S.emp order by 1", "EXP1"));
    }

    /** The summary lists the options and objects; missing settings give the setup errors. */
    @Test
    public void summaryAndSetupErrors() throws Exception {
        DDLFormat f = new DDLFormat();
        f.setDrop(true);
        HashMap<URL, String> data = new HashMap<URL, String>();
        data.put(url("TABLE", "EMP"), "sal > 1000");
        ExportAPI api = new ExportAPI("x.sql", s_conn, f, types("TABLE", "VIEW", "DATA"),
                                      new ArrayList<URL>(Arrays.asList(url("TABLE", "EMP"))), data);
        String summary = api.getSummary();
        // Each expected part pairs an ExportWizArb text with a value: the file name, the
        // connection name exp, EMP in the object list, and the EMP filter.
        for (String part : new String[] { ExportWizArb.getString(2) + "x.sql", ExportWizArb.getString(3) + "exp",
                 "\t" + ExportWizArb.getString(14), "\t" + ExportWizArb.getString(19), ExportWizArb.getString(43) + "\n\tEMP",
                 ExportWizArb.getString(51) + "\n" + ExportWizArb.getString(63), ExportWizArb.getString(82) + " sal > 1000" }) {
            // Line separators are normalized to \n before matching.
            assertTrue(part, summary.replace(System.lineSeparator(), "\n").contains(part));
        }
        assertFalse(summary.contains(ExportWizArb.getString(47)));
        // Null file, connection, format and types with empty lists leave a summary of only four
        // setup error lines, each ended by the platform separator.
        api.setupApi(null, null, null, null, new ArrayList<URL>(), new HashMap<URL, String>());
        String n = System.lineSeparator();
        assertEquals(ExportWizArb.getString(83) + n + ExportWizArb.getString(84) + n + ExportWizArb.getString(85) + n
                     + ExportWizArb.getString(86) + n, api.getSummary());
    }

    /** The script's rules: schema prefix only when asked, "/" on its own line, type order, data filter. */
    @Test
    public void scriptRules() throws Exception {
        DDLFormat f = new DDLFormat();
        HashMap<URL, String> data = new HashMap<URL, String>();
        // A filter may begin with where; it keeps only Cy, the one name starting with C.
        data.put(url("TABLE", "EMP"), "where name like 'C%'");
        // With an empty object list the script still holds the schema's objects of the enabled
        // types, including HELLO.
        ExportAPI api = new ExportAPI("x.sql", s_conn, f, types("TABLE", "VIEW", "SEQUENCE", "DATA", "PROCEDURE"),
                                      new ArrayList<URL>(), data);
        String script = api.getExport().replace(System.lineSeparator(), "\n");
        assertFalse(script.contains("\"EXP\"."));
        // PL/SQL ends with a blank line, then a slash on its own line.
        assertTrue(script.contains("\nend;\n\n/\n"));
        assertTrue(script.contains("Insert into EMP (ID,DEPT_ID,NAME,SAL,HIRED) values (12,2,'Cy',2500,null);\n"));
        assertFalse(script.contains("'Bob'"));
        // Each position must be found and fall after the one before: sequence, table, rows,
        // primary key, foreign key, view, procedure.
        int[] at = { script.indexOf("CREATE SEQUENCE"), script.indexOf("CREATE TABLE \"DEPT\""), script.indexOf("Insert into"),
            script.indexOf("PRIMARY KEY"), script.indexOf("FOREIGN KEY"), script.indexOf("VIEW \"V_EMP\""),
            script.indexOf("PROCEDURE \"HELLO\"") };
        for (int i = 1; i < at.length; i++) {
            assertTrue(script, at[i - 1] >= 0 && at[i - 1] < at[i]);
        }
        // getExport reads f again, so changing the format changes the next script from the same
        // api.
        f.setSchema(true);
        f.setTerminator(false);
        script = api.getExport();
        assertTrue(script.contains("CREATE TABLE \"EXP\".\"DEPT\"") && script.contains("Insert into \"EXP\".EMP"));
        // Without terminators, no slash ends a line and no ") ;" appears.
        assertFalse(script.contains("/\n") || script.contains(") ;"));
    }

    /**
     * The filter of a table whose name holds DATA is kept, in the script and in the file; a filter
     * the database refuses is logged, not dropped without a trace.
     */
    @Test
    public void dataFilterOfEachTable() throws Exception {
        String src = DbStandIn.defineConnection("expd", "expd", "expd");
        Connection conn = Connections.getInstance().getConnection(src);
        try (Statement s = conn.createStatement()) {
            // The table name contains DATA, and its filter must still be applied.
            s.execute("create table emp_data (id number, note varchar2(10))");
            s.execute("insert into emp_data values (1, 'keep'), (2, 'drop')");
        }
        URL table = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", src, null, "EXPD", "TABLE"), "EMP_DATA");
        HashMap<URL, String> data = new HashMap<URL, String>();
        data.put(table, "id = 1");
        File file = tmp.newFile("expd.sql");
        ExportAPI api = new ExportAPI(file.getPath(), conn, new DDLFormat(), types("DATA"), new ArrayList<URL>(Arrays.asList(table)), data);
        api.writeExport("UTF-8");
        // The filter is checked both in the returned text and in the written file.
        for (String script : new String[] { api.getExport(), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) }) {
            assertTrue(script, script.contains("values (1,'keep');") && !script.contains("'drop'"));
        }
        List<String> logged = new ArrayList<String>();
        Handler h = new Handler() {
            public void publish(LogRecord r) {
                if (r.getThrown() != null) {
                    // Only the first 22 characters are kept, exactly the length of Column "IDX"
                    // not found.
                    logged.add(r.getThrown().getMessage().substring(0, 22));
                }
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger.getLogger(ExportAPI.class.getName()).addHandler(h);
        try {
            // The map is read again on each call, so the same api now uses a filter the database
            // rejects.
            data.put(table, "idx = 1");
            api.getExport();
            api.writeExport("UTF-8");
        } finally {
            Logger.getLogger(ExportAPI.class.getName()).removeHandler(h);
        }
        // One record each from getExport and writeExport.
        assertEquals(Arrays.asList("Column \"IDX\" not found", "Column \"IDX\" not found"), logged);
    }

    private static String log(File dir) throws Exception {
        // Reads the first SchemaCopy file found, or an empty string when there is none.
        File[] logs = dir.listFiles((d, name) -> name.startsWith("SchemaCopy."));
        return logs.length == 0 ? "" : new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
    }

    private static void clearLogs(File dir) {
        // Leaves log nothing to read but the next copy's file.
        for (File f : dir.listFiles((d, name) -> name.startsWith("SchemaCopy."))) {
            f.delete();
        }
    }

    /** A copy into an empty schema, then again with DROP, leaves the source's objects and rows. */
    @Test
    public void copyCreateThenDrop() throws Exception {
        // The product home directory is where the copy's log is written.
        File dir = new File(Ide.getProductHomeDirectory());
        Connection target = Connections.getInstance().getConnection(DbStandIn.defineConnection("cpt", "cpt", "cpt"));
        // CREATE copies into the empty CPT; DROP then copies again over what CREATE left.
        for (String mode : new String[] { "CREATE", "DROP" }) {
            clearLogs(dir);
            new CopyAPI(s_conn, target, mode).copyWithDialog();
            drainEdt();
            // Includes the next sequence value, so the sequence's position must be copied too.
            assertEquals(schema("EXP"), schema("CPT"));
            assertEquals(rows("select * from S.emp order by 1", "EXP"), rows("select * from S.emp order by 1", "CPT"));
            String log = log(dir);
            for (String part : new String[] { "CREATE TABLE \"EMP\"", "ADD CONSTRAINT \"DEPT_UQ\" UNIQUE (\"NAME\");",
                     "CREATE OR REPLACE PROCEDURE \"HELLO\"", CopyPanelArb.getString(20) + "EMP", "3 rows copied into EMP" }) {
                assertTrue(part, log.contains(part));
            }
            // Only the DROP run drops EMP before recreating it.
            assertEquals(mode.equals("DROP"), log.contains("DROP TABLE \"EMP\" cascade constraints;"));
            assertEquals(mode.equals("DROP"), // the kept procedure is dropped without an error
                         log.replaceAll("\\s+", " ").contains("DROP PROCEDURE \"HELLO\"; " + Messages.getString("CopyAPI.4")));
            // Splitting on each message and comparing the piece counts checks the two messages
            // appear equally often.
            assertEquals(log.split(Messages.getString("CopyAPI.3")).length, log.split(Messages.getString("CopyAPI.4")).length);
        }
        String ddl = MetaData.getDDL(new DBObject(url("TABLE", "EMP"))); // as Copy DDL gets it, on the same session
        assertTrue(ddl, ddl.contains("CONSTRAINT \"EMP_CK\" CHECK") && ddl.contains("FOREIGN KEY"));
    }

    /** Cancel during a copy stops it after the current object, and the log says so. */
    @Test
    public void cancelStopsCopy() throws Exception {
        Connection src = Connections.getInstance().getConnection(DbStandIn.defineConnection("big", "big", "big"));
        try (Statement s = src.createStatement()) {
            s.execute("create table big (id number primary key, txt varchar2(40))");
            // system_range(1, 30000) gives ids 1 to 30000, enough rows for the cancel to arrive
            // while BIG is copying.
            s.execute("insert into big select x, 'row ' || x from system_range(1, 30000)");
            s.execute("create view v_big as select * from big");
        }
        Connection target = Connections.getInstance().getConnection(DbStandIn.defineConnection("bigt", "bigt", "bigt"));
        File dir = new File(Ide.getProductHomeDirectory());
        clearLogs(dir);
        final CopyAPI api = new CopyAPI(src, target, "CREATE");
        // doCopy runs on its own thread so this thread can watch the log and cancel.
        Thread copy = new Thread(api::doCopy);
        copy.start();
        // Polls until the log names BIG, or the copy ends, so the cancel lands during BIG's copy.
        while (copy.isAlive() && !log(dir).contains(CopyPanelArb.getString(20) + "BIG")) {
            Thread.sleep(2);
        }
        api.cancel();
        copy.join();
        String log = log(dir);
        // The log must end with CopyAPI.5 followed by CopyPanelArb text 19 on the next line.
        assertTrue(log, log.trim().endsWith(Messages.getString("CopyAPI.5") + System.lineSeparator() + CopyPanelArb.getString(19)));
        assertFalse(log.contains("V_BIG"));
        // BIGT must hold only the table: the object being copied finishes, and nothing after it is
        // created.
        assertEquals(Arrays.asList("TABLE|BIG|"), rows("select object_type, object_name from all_objects where owner = ?", "BIGT"));
    }
}
