/*
 * Drives the data import wizard to completion without a user. ImportDataLauncher builds a
 * WizardDialog from a connection, an optional existing table and a file, and every step (start,
 * next, back, finish, field edits) runs on the Swing event thread through edt. toSummary walks the
 * common path to the summary page. The tests then check what finish produced by querying through
 * the same named connection, by reading open editors, or by reading the bad file. One connection
 * and one CSV file are shared at class level, so each test that creates a table uses its own table
 * name. Verification results are read from the summary page's table model.
 */
package oracle.dbtools.raptor.data.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.data.ImportDataLauncher;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.data.core.ImportPreRequisiteChecker;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.util.Resource;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.wizard.WizardDialog;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The import wizard's pages driven as the wizard dialog drives them (onEntry, onExit), into the
 * database stand-in.
 */
public class ImportWizardTest {
    /**
     * Created once for the class; it holds the shared CSV, the workbooks and the copied CSV.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String s_conn;
    private static File s_csv;

    @BeforeClass
    public static void setUp() throws Exception {
        // Connection name used both by createWizard and by the checking queries.
        s_conn = DbStandIn.defineConnection("imp", "imp", "imp");
        s_csv = tmp.newFile("emp.csv");
        // O'Brien carries a quote that the generated SQL has to escape; dates are day/month/year.
        Files.write(s_csv.toPath(), "ID,NAME,HIRED\n1,Smith,01/02/2020\n2,O'Brien,15/03/2019\n"
                    .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs r on the event thread and waits for it. It then posts three empty tasks and waits for
     * each, so work that r queued with invokeLater, up to three rounds deep, has run before the
     * test goes on.
     */
    private static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return (T)child;
            }
            if (child instanceof Container && find((Container)child, type) != null) {
                return find((Container)child, type);
            }
        }
        return null;
    }

    /**
     * Runs the wizard on the file (an existing table: its second sheet) with a header row up to the
     * summary page; for a new table it names it, comments ID, sizes NAME and gives HIRED a mask.
     */
    private static WizardDialog toSummary(File file, String table, String newTable, String nameSize) throws Exception {
        WizardDialog w = ImportDataLauncher.createWizard(s_conn, table, file.getPath());
        edt(w::start);
        if (table != null) {
            edt(() -> find(w.getCurrentPage(), JComboBox.class).setSelectedIndex(1)); // the second sheet
        }
        edt(() -> find(w.getCurrentPage(), JCheckBox.class).doClick()); // header row
        // The first next leads to the column selection page and the second to the ColumnPanel
        // where columns are defined.
        edt(w::next);
        edt(w::next);
        ColumnPanel cp = (ColumnPanel)w.getCurrentPage();
        if (newTable != null) {
            ColumnPropertiesPanel cpp = find(cp, ColumnPropertiesPanel.class);
            JList list = find(cp, ColumnListPanel.class).getLstColumns();
            // All edits happen in one event-thread task. Selecting a list entry switches the
            // properties panel to that column, so the comment goes to the first column ID, the
            // size to NAME at index 1, and the mask to HIRED at index 2.
            edt(() -> {
                cpp.m_comment.setText("Employee id");
                list.setSelectedIndex(1);
                cpp.m_size.setText(nameSize);
                list.setSelectedIndex(2);
                cpp.m_format.setText("DD/MM/YYYY");
                // The first JTextField found in the column panel is the table name field.
                find(cp, JTextField.class).setText(newTable);
            });
        }
        // This last next reaches the summary page.
        edt(w::next);
        return w;
    }

    /**
     * Returns the first column of every row as a string, using the wizard's own connection from
     * Connections.
     */
    private static List<String> query(String sql) throws Exception {
        Connection c = Connections.getInstance().getConnection(s_conn);
        List<String> l = new ArrayList<String>();
        try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                l.add(rs.getString(1));
            }
        }
        return l;
    }

    /** The text of the open editor that shows the part. */
    private static String editorText(String part) {
        // Keeps the last editor whose first text component contains part; the result is null if
        // none does.
        String found = null;
        for (Editor e : EditorManager.getEditorManager().getAllEditors()) {
            String text = oracle.dbtools.raptor.UiFind.find((Container) e.getGUI(), javax.swing.text.JTextComponent.class).getText();
            found = text.contains(part) ? text : found;
        }
        return found;
    }

    @Test
    public void csvWithHeaderIntoNewTable() throws Exception {
        WizardDialog w = toSummary(s_csv, null, "EMP_NEW", "20");
        edt(w::finish);
        // The DD/MM/YYYY mask set in toSummary reads 01/02/2020 as 1 February, shown here as
        // 2020-02-01.
        assertEquals("[1 Smith 2020-02-01, 2 O'Brien 2019-03-15]",
                     query("select id || ' ' || name || ' ' || to_char(hired, 'YYYY-MM-DD') from emp_new order by id").toString());
        // ID and HIRED have the types guessed from the file
        assertEquals("[ID NUMBER 0, NAME VARCHAR2 20, HIRED DATE 0]",
                     query("select column_name || ' ' || data_type || ' ' || char_length from all_tab_columns " +
                           "where table_name = 'EMP_NEW' order by column_id").toString());
        // The comment entered for ID is stored as that column's remark.
        assertEquals("[Employee id]", query("select remarks from information_schema.columns " +
                                           "where table_name = 'EMP_NEW' and column_name = 'ID'").toString());
    }

    @Test
    public void xlsIntoExistingTable() throws Exception {
        query("select 1 from dual"); // opens the connection
        // DEPT is created directly so that the wizard imports into an existing table.
        Connections.getInstance().getConnection(s_conn).createStatement()
            .execute("create table dept (id number, dname varchar2(20))");
        HSSFWorkbook wb = new HSSFWorkbook();
        // A first sheet that must be skipped, since toSummary picks index 1 in the sheet combo.
        wb.createSheet("Notes").createRow(0).createCell(0).setCellValue("not this one");
        HSSFSheet s = wb.createSheet("Depts");
        s.createRow(0).createCell(0).setCellValue("ID");
        s.getRow(0).createCell(1).setCellValue("DNAME");
        for (int i = 1; i <= 2; i++) {
            HSSFRow r = s.createRow(i);
            r.createCell(0).setCellValue(i * 10);
            r.createCell(1).setCellValue(i == 1 ? "Sales" : "Research");
        }
        File f = tmp.newFile("dept.xls");
        try (OutputStream o = new FileOutputStream(f)) {
            wb.write(o);
        }
        WizardDialog w = toSummary(f, "DEPT", null, null);
        edt(w::finish);
        assertEquals("[10 Sales, 20 Research]", query("select cast(id as int) || ' ' || dname from dept order by id").toString());
    }

    @Test
    public void sendToWorksheetOpensScript() throws Exception {
        WizardDialog w = toSummary(s_csv, null, "EMP_WS", "20");
        // The summary page's check box makes finish write a script to an editor instead of running
        // it. The last assertion shows that no EMP_WS table was created.
        edt(() -> find(w.getCurrentPage(), JCheckBox.class).setSelected(true));
        edt(w::finish);
        String script = editorText("EMP_WS");
        assertTrue(script, script.startsWith("SET DEFINE OFF\nCREATE TABLE EMP_WS (\n  ID NUMBER,\n  NAME VARCHAR2(20),\n  HIRED DATE\n);"));
        assertTrue(script, script.contains("COMMENT ON COLUMN EMP_WS.ID IS 'Employee id';"));
        // The quote in O'Brien is doubled, and HIRED goes through TO_DATE with the mask entered
        // for it.
        assertTrue(script, script.contains("INSERT INTO EMP_WS (ID, NAME, HIRED) VALUES (2, 'O''Brien', TO_DATE('15/03/2019', 'DD/MM/YYYY'));"));
        assertEquals("[]", query("select table_name from all_tab_columns where table_name = 'EMP_WS'").toString());
    }

    /** Verifies; gives the failed checks with their messages, and whether Finish is enabled. */
    private static String verify(WizardDialog w) throws Exception {
        DataSummaryPage page = (DataSummaryPage)w.getCurrentPage();
        // The click runs on the event thread. Each row whose column 1 is not "Passed" is then
        // listed as name, then message.
        edt(() -> page.getVerifyButton().doClick());
        StringBuilder failed = new StringBuilder();
        for (int i = 0; i < page.getPanel().getModel().getRowCount(); i++) {
            if (!"Passed".equals(page.getPanel().getModel().getValueAt(i, 1))) {
                failed.append(page.getPanel().getModel().getValueAt(i, 0)).append(": ")
                    .append(page.getPanel().getModel().getValueAt(i, 2)).append('\n');
            }
        }
        // For example, when all checks pass the result is just "finish true".
        return failed + "finish " + w.isFinishEnabled();
    }

    @Test
    public void verifyChecksTheColumns() throws Exception {
        WizardDialog w = toSummary(s_csv, null, "EMP_V", "20");
        assertEquals("finish true", verify(w));
        assertEquals(7, ((DataSummaryPage)w.getCurrentPage()).getPanel().getModel().getRowCount());
        // The context holds the GenericTable under "TABLE". Changing its columns changes what the
        // next verify sees without going back through the pages.
        GenericTable t = (GenericTable)w.getContext().get("TABLE");
        Column name = t.getColumns()[1], hired = t.getColumns()[2];
        // A checker built on the same context runs the checks directly, and runTests gives FAIL or
        // ALL_OK.
        ImportPreRequisiteChecker checker = new ImportPreRequisiteChecker(w.getContext());
        t.getTable().setTablename("");
        assertEquals(ImportPreRequisiteChecker.FAIL, checker.runTests());
        t.getTable().setTablename("EMP_V");
        assertEquals(ImportPreRequisiteChecker.ALL_OK, checker.runTests()); // the same checker, fixed
        t.getTable().setTablename("");
        assertEquals("Table name: The table name is missing.\nfinish false", verify(w));
        t.getTable().setTablename("EMP V");
        assertEquals("Table name: The table name \"EMP V\" contains spaces.\nfinish false", verify(w));
        t.getTable().setTablename("EMP_V");
        name.setType(null);
        // Each column list ends with a comma and a space after the last name.
        assertEquals("Columns have data types: These columns have no data type: NAME, \nfinish false", verify(w));
        name.setType("VARCHAR2");
        // Precision 6 is below the width of the NAME data, 7 for O'Brien.
        name.setPrecision(6);
        assertEquals("Column sizes fit the data: These columns are smaller than the data in the file: NAME, \n" +
                     "finish false", verify(w));
        name.setPrecision(0);
        // One change can fail several checks at once, and they are listed in table order. An empty
        // name fails mapping, and size 0 fails both the size and the fit checks.
        name.setName("");
        hired.setFormat("DD/BAD/YYYY");
        assertEquals("All columns mapped: These columns are not mapped or have no name: NAME, \n" +
                     "Character columns have sizes: These character columns have no size: NAME, \n" +
                     "Column sizes fit the data: These columns are smaller than the data in the file: NAME, \n" +
                     "Date columns have formats: These date columns have a missing or invalid format: HIRED, \n" +
                     "finish false", verify(w));
        hired.setFormat(null);
        name.setName("NAME");
        name.setType("TEXT");
        assertEquals("Date columns have formats: These date columns have a missing or invalid format: HIRED, \n" +
                     "Data types are supported: These data types are not supported: TEXT, \nfinish false", verify(w));
    }

    @Test
    public void refusedRowGoesToBadFile() throws Exception {
        File file = new File(tmp.getRoot(), "in\\emp.csv"); // a Windows separator: the bad file takes the name after it
        Files.copy(s_csv.toPath(), file.toPath());
        // NAME size 5 refuses O'Brien (7 characters) but admits Smith (5).
        WizardDialog w = toSummary(file, null, "EMP_BAD", "5");
        edt(w::finish);
        assertEquals("[1 Smith]", query("select id || ' ' || name from emp_bad").toString());
        // The bad file is written in Resource.raptorUser, named IMP_ plus the part of the file
        // name after the backslash.
        String bad = new String(Files.readAllBytes(new File(Resource.raptorUser, "IMP_emp.csv.bad").toPath()),
                                StandardCharsets.UTF_8);
        assertTrue(bad, bad.contains("'O''Brien'") && !bad.contains("Smith"));
        // The same text is also opened in an editor.
        assertEquals(bad, editorText("EMP_BAD"));
    }

    @Test
    public void failedConnectionEndsTheRunQuietly() throws Exception {
        WizardDialog w = toSummary(s_csv, null, "EMP_NC", "20");
        DBObject dbo = (DBObject)w.getContext().get("DBOBJECT");
        w.getContext().put("DBOBJECT", new DBObject("none", dbo.getSchemaName(), "TABLE", null)); // no such connection
        // Collects any record logged by DelayedProgressRunnable during finish.
        List<LogRecord> escaped = new ArrayList<LogRecord>();
        Handler h = new Handler() {
            public void publish(LogRecord r) {
                escaped.add(r);
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger.getLogger(DelayedProgressRunnable.class.getName()).addHandler(h);
        try {
            edt(w::finish);
        } finally {
            // Removed in finally so that records from later tests are not collected.
            Logger.getLogger(DelayedProgressRunnable.class.getName()).removeHandler(h);
        }
        assertEquals(0, escaped.size()); // the generator ends its run, nothing escapes it
    }

    @Test
    public void backKeepsAnUnmappedColumn() throws Exception {
        query("select 1 from dual"); // opens the connection
        Connections.getInstance().getConnection(s_conn).createStatement()
            .execute("create table emp_old (id number, name varchar2(20), hired date)");
        // No toSummary here: with an existing table, the column page is driven by hand.
        WizardDialog w = ImportDataLauncher.createWizard(s_conn, "EMP_OLD", s_csv.getPath());
        edt(w::start);
        edt(() -> find(w.getCurrentPage(), JCheckBox.class).doClick()); // header row
        edt(w::next);
        edt(w::next);
        ColumnPanel cp = (ColumnPanel)w.getCurrentPage();
        JList list = find(cp, ColumnListPanel.class).getLstColumns();
        edt(() -> {
            list.setSelectedIndex(1);
            find(cp, JComboBox.class).setSelectedIndex(0); // NAME unmapped
        });
        edt(w::next);
        String unmapped = "All columns mapped: These columns are not mapped or have no name: NAME, \n";
        assertTrue(verify(w).startsWith(unmapped));
        // Going back keeps NAME unmapped, and its list entry shows an empty name.
        edt(w::back);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            names.append(((Column)list.getModel().getElementAt(i)).getName()).append(';');
        }
        assertEquals("ID;;HIRED;", names.toString());
        edt(w::next);
        assertTrue(verify(w).startsWith(unmapped));
        edt(w::back); // a second time, as the first
        assertEquals(cp, w.getCurrentPage());
        edt(w::back);
        // Replacing DBOBJECT with one that has no table name makes the wizard treat the target as
        // new. The column page then shows the properties panel with an editable table name field.
        DBObject dbo = (DBObject)w.getContext().get("DBOBJECT");
        w.getContext().put("DBOBJECT", new DBObject(s_conn, dbo.getSchemaName(), "TABLE", null)); // a new table now
        edt(w::next);
        assertTrue(find(cp, ColumnPropertiesPanel.class) != null && find(cp, JTextField.class).isEditable());
    }

    @Test
    public void previewGivesMovedColumnsTheirWidthsAndBackKeepsTheChoice() throws Exception {
        WizardDialog w = ImportDataLauncher.createWizard(s_conn, null, s_csv.getPath());
        edt(w::start);
        edt(() -> find(w.getCurrentPage(), JCheckBox.class).doClick()); // header row
        edt(() -> find(w.getCurrentPage(), JTable.class).moveColumn(2, 0)); // HIRED dragged first
        edt(w::next);
        StringBuilder widths = new StringBuilder();
        for (Column c : (Column[])w.getContext().get("DATA_COLUMNS")) {
            widths.append(c.getName()).append(' ').append(c.getPrecision()).append(';');
        }
        // Widths follow the moved order: HIRED is 10 for "01/02/2020", ID is 2 because the header
        // outlasts the single digits, and NAME is 7 for O'Brien.
        assertEquals("HIRED 10;ID 2;NAME 7;", widths.toString());
        JList list = ((ColumnSelectionPanel)w.getCurrentPage()).getColumnList();
        edt(() -> list.removeSelectionInterval(2, 2)); // NAME not imported
        // Forward to the column page, back twice to the preview, then forward again to the
        // selection page. NAME must still be left out.
        edt(w::next);
        edt(w::back);
        edt(w::back);
        edt(w::next);
        StringBuilder chosen = new StringBuilder();
        for (Object c : list.getSelectedValuesList()) {
            chosen.append(((Column)c).getName()).append(';');
        }
        assertEquals("ID;HIRED;", chosen.toString());
    }
}
