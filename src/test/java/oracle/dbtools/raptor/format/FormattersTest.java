/*
 * Checks how the CSV and INSERT result formatters write one fixed three-row Swing table, covering
 * quoted text, null cells, decimals and date and timestamp values. setUp builds the shared table
 * once, after pointing the IDE system directory at a fresh temporary folder and resetting
 * preferences. print then runs the named formatter from FormatRegistry over that table into a
 * string. The CSV test changes the shared EXPORT_DELIMITER setting and sets it back to a comma in
 * a finally block.
 */
package oracle.dbtools.raptor.format;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Date;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.format.ui.TableFormatterWrapper;
import oracle.ide.config.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

/** The formats' quoting and NULL rules. */
public class FormattersTest {
    /**
     * Built once in setUp and only read by the tests afterwards.
     */
    private static JTable s_table;

    @BeforeClass
    public static void setUp() throws Exception {
        // The property gets a new temporary directory on every run, and it is set before the
        // preferences are reset.
        System.setProperty("ide.system.dir", Files.createTempDirectory("fmt").toFile().getPath());
        Preferences.reset();
        DefaultTableModel m = new DefaultTableModel(new Object[] { "ID", "Note", "At" }, 0);
        // Row 1 holds a BigDecimal with a trailing zero (1.50 must stay 1.50), text with double
        // quotes, a comma and an apostrophe, and a timestamp with fractional seconds.
        m.addRow(new Object[] { new BigDecimal("1.50"), "say \"hi\", it's", Timestamp.valueOf("2020-01-02 03:04:05.25") });
        // Row 2 holds null number and text cells and a java.sql.Date, which INSERT writes with
        // to_date and a date-only mask.
        m.addRow(new Object[] { null, null, Date.valueOf("2021-03-04") });
        // Row 3 holds an Integer, an empty string that is quoted unlike null, and a midnight
        // timestamp, which INSERT writes with to_date and a time mask.
        m.addRow(new Object[] { 7, "", Timestamp.valueOf("2022-05-06 00:00:00") });
        s_table = new JTable(m);
    }

    /**
     * Sets the data provider, writer and table name (null for CSV) on the registered formatter,
     * prints, and returns everything it wrote.
     */
    private static String print(String format, String table) throws Exception {
        ResultsFormatter f = FormatRegistry.getFormatter(format);
        StringWriter w = new StringWriter();
        f.setDataProvider(new TableFormatterWrapper(s_table));
        f.setOutWriter(w);
        f.setTableName(table);
        f.print();
        return w.toString();
    }

    @Test
    public void csvQuotesTextAndLeavesNullEmpty() throws Exception {
        // Header names, text and dates are quoted, numbers are bare, and embedded double quotes
        // are doubled ("hi" becomes ""hi""). Null cells stay empty and each line ends in \n.
        assertEquals("\"ID\",\"Note\",\"At\"\n1.50,\"say \"\"hi\"\", it's\",\"2020-01-02 03:04:05.25\"\n,,\"2021-03-04\"\n"
                     + "7,\"\",\"2022-05-06 00:00:00\"\n", print("CSV", null));
        // The delimiter comes from DBConfig at print time. DBConfig is shared, so the finally
        // block puts the comma back.
        DBConfig.getInstance().putString("EXPORT_DELIMITER", ";");
        try {
            // Index 2 is the null row, so the two empty cells give ";;" ahead of the date.
            assertEquals(";;\"2021-03-04\"", print("CSV", null).split("\n")[2]);
        } finally {
            DBConfig.getInstance().putString("EXPORT_DELIMITER", ",");
        }
    }

    @Test
    public void insertQuotesTextAndNamesAndWritesNull() throws Exception {
        // The name with a space is double-quoted, and so are the Note and At columns. Text is
        // single-quoted with apostrophes doubled (it's becomes it''s). Null becomes the word null.
        // The fractional timestamp uses to_timestamp, while the date and the whole-second
        // timestamp use to_date.
        assertEquals("Insert into \"emp x\" (ID,\"Note\",\"At\") values (1.50,'say \"hi\", it''s',"
                     + "to_timestamp('2020-01-02 03:04:05.25','YYYY-MM-DD HH24:MI:SS.FF'));\n"
                     + "Insert into \"emp x\" (ID,\"Note\",\"At\") values (null,null,to_date('2021-03-04','YYYY-MM-DD'));\n"
                     + "Insert into \"emp x\" (ID,\"Note\",\"At\") values (7,'',to_date('2022-05-06 00:00:00','YYYY-MM-DD HH24:MI:SS'));\n",
                     print("INSERT", "emp x"));
    }
}
