/*
 * Exercises the file readers obtained from DataReaderRegistry by format name, using a CSV file and
 * an Excel workbook written with Apache POI into a temporary folder. A reader is given a file with
 * setFileName and then reports column names, types, widths, pages, and a TableModel of string
 * cells. setHeader and setPage change which rows and which sheet those answers cover. The tests
 * also cover single-value type guessing, listener events for unreadable files, and that reading
 * leaves no extra handles open, counted through /proc/self/fd, which ties that check to Linux.
 */
package oracle.dbtools.raptor.data.readers;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.table.TableModel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.data.core.DataType;

import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataReadersTest {
    /**
     * A fresh folder for each test, deleted afterwards by the rule.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Cells of one row; the cast requires the model to hold String or null.
     */
    private static List<String> row(TableModel m, int r) {
        List<String> l = new ArrayList<String>();
        for (int c = 0; c < m.getColumnCount(); c++)
            l.add((String)m.getValueAt(r, c));
        return l;
    }

    @Test
    public void csvGivesNamesRowsAndTypes() throws Exception {
        File f = tmp.newFile("emp.csv");
        // The quoted "Smith, J" checks that a comma inside quotes stays in one field; dates are
        // written day/month/year.
        Files.write(f.toPath(), "N,NAME,HIRED\n1,\"Smith, J\",01/02/2020\n2,Jones,15/03/2019\n3,Brown,31/12/2018\n"
                    .getBytes(StandardCharsets.UTF_8));
        // The tests also ask for "Csv" and "XLS", so they rely on the lookup ignoring case.
        DataReadable r = DataReaderRegistry.getReader("csv");
        r.setFileName(f.getPath());
        r.setHeader(true);
        // A CSV file counts as a single page.
        assertEquals(1, r.getNosPages());
        assertEquals(Arrays.asList("N", "NAME", "HIRED"), Arrays.asList(r.getColumnNames()));
        TableModel m = r.getTableModel(true);
        assertEquals("NAME", m.getColumnName(1));
        assertEquals(3, m.getRowCount());
        assertEquals(Arrays.asList("1", "Smith, J", "01/02/2020"), row(m, 0));
        assertEquals("NUMBER", r.getType(0));
        assertEquals("VARCHAR2", r.getType(1));
        assertEquals("DATE", r.getType(2));
        // Width 8 is the longest NAME value, "Smith, J", which has eight characters; the header
        // NAME has only four.
        assertEquals(8, r.getWidth(1));
        // getRow counts file lines from 0 including the header, so row 2 is the Jones line.
        assertEquals(Arrays.asList("2", "Jones", "15/03/2019"), Arrays.asList(((CSVReader)r).getRow(2)));
        assertEquals(1, openHandles(f)); // only the reader's own cursor stays open
    }

    /** How many handles this process holds open on the file (read from Linux's /proc). */
    private static long openHandles(File f) throws Exception {
        // Each entry in /proc/self/fd is a symbolic link to an open file. Entries are compared
        // with the canonical path so that a temp folder reached through a symlink still matches.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(f.getCanonicalFile().toPath());
                } catch (IOException e) {
                    return false; // closed meanwhile
                }
            }).count();
        }
    }

    @Test
    public void xlsGivesEachSheetAsAPage() throws Exception {
        // People has one column with a header and three names. Sales has four columns holding
        // text, numbers, a boolean, gaps and a time-formatted cell.
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("People");
        String[] names = { "Ann", "Bob", "Carol Long" };
        s.createRow(0).createCell(0).setCellValue("NAME");
        for (int i = 0; i < names.length; i++)
            s.createRow(i + 1).createCell(0).setCellValue(names[i]);
        s = wb.createSheet("Sales");
        HSSFRow h = s.createRow(0), d = s.createRow(1);
        h.createCell(0).setCellValue("REGION");
        h.createCell(1).setCellValue("AMOUNT");
        h.createCell(2).setCellValue("OK");
        h.createCell(3).setCellValue("AT");
        d.createCell(0).setCellValue("North");
        d.createCell(1).setCellValue(12345);
        d.createCell(2).setCellValue(true);
        d = s.createRow(2);
        d.createCell(0).setCellValue("South");
        d.createCell(1).setCellValue(1.23456);
        d.createCell(3).setCellValue(15.5 / 24); // an afternoon time in the 24-hour format
        // The time cell gets its own style with the built-in h:mm format, so the reader is
        // expected to show 15:30 rather than the fraction 0.6458.
        d.getCell(3).setCellStyle(wb.createCellStyle());
        d.getCell(3).getCellStyle().setDataFormat(HSSFDataFormat.getBuiltinFormat("h:mm"));
        File f = tmp.newFile("book.xls");
        try (OutputStream o = new FileOutputStream(f)) {
            wb.write(o);
        }

        DataReadable r = DataReaderRegistry.getReader("XLS");
        r.setFileName(f.getPath());
        assertEquals(Arrays.asList("People", "Sales"), Arrays.asList(r.getPageNames()));
        assertEquals(Messages.getString("XLSReader.3"), r.getPageLabel());
        TableModel m = r.getTableModel(true);
        assertEquals("NAME", m.getColumnName(0));
        // Row 2 is the third name, so the NAME row serves as the column heading here and not as a
        // data row.
        assertEquals(Arrays.asList("Carol Long"), row(m, 2));
        r.setHeader(true);
        assertEquals(Arrays.asList("NAME"), Arrays.asList(r.getColumnNames()));
        // 10 is the length of "Carol Long" in the last row, which is longer than the header NAME.
        assertEquals(10, r.getWidth(0)); // the last row is measured too
        // readline still returns the header row first.
        assertEquals(Arrays.asList("NAME"), Arrays.asList(r.readline()));

        r.setPage(1); // the second sheet has its own columns
        assertEquals(Arrays.asList("REGION", "AMOUNT", "OK", "AT"), Arrays.asList(r.readline()));
        r.setHeader(false);
        m = r.getTableModel(true);
        assertEquals(4, m.getColumnCount());
        // The whole-number cell 12345 reads without a decimal part, the boolean reads as "true",
        // and cells never created come back as null.
        assertEquals(Arrays.asList("North", "12345", "true", null), row(m, 0));
        assertEquals(Arrays.asList("South", "1.23456", null, "15:30"), row(m, 1));
    }

    @Test
    public void typeGuessAndMissingFile() throws Exception {
        CSVReader csv = new CSVReader();
        // parse classifies one value: signed or fractional numbers give NUMBER and slash dates
        // give DATE, but a dash-separated date falls to VARCHAR2.
        assertEquals(DataType.NUMBER, csv.parse("12"));
        assertEquals(DataType.NUMBER, csv.parse("-1.5"));
        assertEquals(DataType.DATE, csv.parse("31/12/2020"));
        assertEquals(DataType.VARCHAR2, csv.parse("2020-12-31"));
        // the majority wins, the header row votes too
        File f = tmp.newFile("mixed.csv");
        // Column V holds V,1,2,3, so three numbers outvote the text header and give NUMBER. Column
        // W holds W,a,b,4, so three texts against one number give VARCHAR2.
        Files.write(f.toPath(), "V,W\n1,a\n2,b\n3,4\n".getBytes(StandardCharsets.UTF_8));
        DataReadable r = DataReaderRegistry.getReader("Csv");
        r.setFileName(f.getPath());
        assertEquals("NUMBER", r.getType(0));
        assertEquals("VARCHAR2", r.getType(1));
        Files.write(f.toPath(), "\"Smith, J\",1\n\"Jones, K\",2\n".getBytes(StandardCharsets.UTF_8));
        r.setFileName(f.getPath()); // a quoted delimiter in the first row adds no column
        assertEquals(2, r.getColumnCount());
        // The last column holds only 1 and 2, so it is NUMBER.
        assertEquals("NUMBER", r.getType(r.getColumnCount() - 1));

        final List<String> events = new ArrayList<String>();
        r = DataReaderRegistry.getReader("csv");
        r.addListener(new DataReaderListener() {
            public void raiseEvent(DataReaderEvent ev) {
                events.add(ev.getMessage());
            }
        });
        // A missing file raises one event with the CSVReader.8 message and leaves no column names
        // and zero rows.
        r.setFileName(new File(tmp.getRoot(), "none.csv").getPath());
        assertEquals(Arrays.asList(Messages.getString("CSVReader.8")), events);
        assertNull(r.getColumnNames());
        assertEquals(0, r.getRowCount());

        r = DataReaderRegistry.getReader("xls");
        r.addListener(ev -> events.add(ev.getMessage()));
        r.setFileName(f.getPath()); // a text file, no workbook: told, and no pages or rows
        // Two events: the earlier CSV one, still in the shared list, and one from the XLS reader.
        assertEquals(2, events.size());
        assertEquals(0, r.getNosPages());
        assertEquals(0, r.getTableModel(true).getRowCount());
        r.setPage(0); // as the preview does on coming back with a page chosen
        // Even after setPage(0) on a reader with no pages, the queries answer empty or zero
        // instead of failing.
        assertEquals(0, r.getPageNames().length);
        assertEquals(0, r.getRowCount());
        assertEquals(0, r.getWidth(0));
    }
}
