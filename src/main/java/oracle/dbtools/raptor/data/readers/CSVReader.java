/*
 * Reads a delimited text file, by default comma-separated, either line by line or by reopening it
 * from the start for each whole-file query. openTmpFile probes the encoding and returns a fresh
 * reader, so getRow, getRowCount, getAllRows and getFirstRow never disturb the position of the
 * main reader that readline consumes. splitRow turns each line into fields, joining pieces of a
 * quoted field that held the delimiter. Column types are guessed by parsing every value in a
 * column and taking the most frequent type, and widths come from the longest value. A non-null
 * main reader acts as the sign that the file was opened.
 */
package oracle.dbtools.raptor.data.readers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.data.core.DataType;
import oracle.dbtools.raptor.data.core.StringTokenizer;

public class CSVReader extends DataReader {

    /**
     * Type name this reader registers under; the registry stores it in lower case as "csv".
     */
    private final static String  CSV = "CSV";
    /**
     * Opened by openFile and read sequentially by readline; the whole-file methods return empty
     * results while it is null.
     */
    private BufferedReader       m_csvFileReader = null;

    /**
     * Also re-inserted when the pieces of a quoted field are joined, so the rebuilt value holds
     * the original delimiter.
     */
    private String               m_delimiter     = ",";

    private boolean              _headerSkipped  = false;

    public CSVReader(String filename) {
        super(filename);
        // Needed because the field initializer of m_csvFileReader runs after super returns and
        // resets the reader that setFileName had already opened.
        openFile(filename);
        _headerSkipped = false;
    }

    /**
     * Leaves the file unopened; the registry builds readers this way and the caller sets the file
     * name afterwards.
     */
    public CSVReader() {

    }

    /**
     * Always reads the first physical line through a separate reader, whatever the header setting;
     * an empty file gives null from readLine and so a null array.
     */
    private String[] getFirstRow() {

        String firstRow;
        String[] firstRowArr = null;
        BufferedReader reader = openTmpFile(getFileName());
        try {
            firstRow = reader.readLine();
            firstRowArr = splitRow(firstRow);
            reader.close();
        } catch (IOException e) {
            fireSimpleEvent(Messages.getString("CSVReader.2"));
        }
        return firstRowArr;
    }

    /**
     * With a header, names come from the first line with repeats suffixed; without one, default
     * names are built from the column count; null while the file is unopened.
     */
    public String[] getColumnNames() {
        String[] retArr = null;
        if (m_csvFileReader != null) {
            if (getHeader())
                retArr = processDuplicates(getFirstRow());
            else {
                retArr = getDefaultColumnNames();
            }
        }
        return retArr;
    }

    /**
     * Each call reopens the file and reads from the start, so fetching row n reads n lines, or n +
     * 1 with a header.
     */
    @Override
    public String[] getRow(int rowId) {
        String line = "";
        String[] rowData = null;
        if (m_csvFileReader != null) {
            // Read from the start of the file on a separate reader
            BufferedReader tmpReader = openTmpFile(getFileName());

            int ctr = 0;
            // Reads rowId lines, so rowId is 1-based and the last line read is returned. With a
            // header, a second line is read on the first pass to step past the header.
            while (ctr < rowId) {

                try {
                    line = tmpReader.readLine();
                    if (getHeader() && ctr == 0)
                        line = tmpReader.readLine();

                } catch (IOException e) {
                    fireSimpleEvent(e.getMessage());
                }
                ctr++;
            }
            try {
                tmpReader.close();
            } catch (IOException e) {
                fireSimpleEvent(e.getMessage());
            }
        }
        // A rowId of 0 or less leaves line empty, and that is split into an empty-token row.
        rowData = splitRow(line);
        return rowData;
    }

    /**
     * Example with a comma delimiter: the line a,"b,c",d tokenizes as a, "b, c" and d; "b starts a
     * pending value "b, and c" closes it as "b,c", whose quotes are cut to give b,c, so the result
     * is [a, b,c, d].
     */
    private String[] splitRow(String ln) {

        if (ln == null)
            return null;

        StringTokenizer tk = new StringTokenizer(ln, m_delimiter);
        tk.setReturnEmptyTokens(true);

        // The array is sized by the raw token count; a quoted delimiter joins tokens, so it is cut
        // to the fields found on return.
        String[] indivElement = new String[tk.countTokens()];
        int arrIdx = 0;

        String tmpStr = null;
        while (tk.hasMoreTokens()) {
            String elementAtPtr = tk.nextToken();

            // Empty tokens skip quote handling and are stored as they are, so an empty field keeps
            // its position.
            if (!elementAtPtr.equals("")) {
                // A token that starts and ends with a quote is a complete field; the text between
                // the first and last quote is kept, so "x" becomes x.
                if (quoted(elementAtPtr))
                    // Remove Quotes
                    elementAtPtr =
                            elementAtPtr.substring(1, elementAtPtr.lastIndexOf("\""));
                else {
                    // Append to TMP string

                    if (elementAtPtr.charAt(0) == '\"') {
                        // An opening piece of a quoted field; the delimiter consumed by the
                        // tokenizer is put back and no field is stored yet.
                        tmpStr = elementAtPtr + m_delimiter;
                        continue;
                    } else if (tmpStr != null &&
                               elementAtPtr.charAt(elementAtPtr.length() - 1) ==
                               '"') {
                        tmpStr = tmpStr + elementAtPtr;
                        elementAtPtr =
                                tmpStr.substring(1, tmpStr.lastIndexOf("\""));
                        tmpStr = null;
                    } else if (tmpStr != null) {
                        // A middle piece with no closing quote is added to the pending value and
                        // the loop moves on without storing a field.
                        tmpStr = tmpStr + elementAtPtr + m_delimiter;
                        //Skip to next item. Do not set indivElement[] index
                        continue;
                    }
                }
            }

            indivElement[arrIdx] = elementAtPtr;
            arrIdx++;
        }
        return Arrays.copyOf(indivElement, arrIdx);
    }

    /**
     * At least two characters are needed, so a lone quote is treated as the start of a split field
     * rather than an empty quoted one.
     */
    private boolean quoted(String element) {
        if (element.length() < 2)
            return false;

        int lastIdx = element.length() - 1;
        if (element.charAt(0) == '\"' && element.charAt(lastIdx) == '\"')
            return true;
        else
            return false;
    }

    /**
     * Counts every line, a header line included; returns 0 while the file is unopened.
     */
    public int getRowCount() {
        int ctr = 0;

        String str = null;
        if (m_csvFileReader != null) {

            BufferedReader reader = openTmpFile(getFileName());

            try {

                while ((str = reader.readLine()) != null) {
                    ++ctr;
                }
                reader.close();
            } catch (IOException e) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                                e.getStackTrace()[0].toString(),
                                                                e);
            }
        }
        return ctr;
    }

    @Override
    public void openFile(String filename) {
        m_csvFileReader = openTmpFile(filename);
    }

    /**
     * Reads and discards one character, then tests the second. If it decodes as UTF-8 the file is
     * opened as UTF-8, otherwise (a UTF-16 byte-order mark) as UTF-16. Either way it is reopened, so
     * reading starts at the beginning. Returns null if the file cannot be opened.
     */
    public BufferedReader openTmpFile(String filename) {
        BufferedReader bufReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            FileInputStream fis = new FileInputStream(filename);

            InputStreamReader probe = new InputStreamReader(fis, Charset.forName("UTF-8"));

            probe.read();
            char secondChar = (char)probe.read();
            
            if(secondChar != '\uFFFD'){
                probe.close();
                fis = new FileInputStream(filename);
                inputStreamReader = new InputStreamReader(fis, Charset.forName("UTF-8"));
                bufReader = new BufferedReader(inputStreamReader);
            }
            else{
                probe.close();
                fis = new FileInputStream(filename);
                inputStreamReader = new InputStreamReader(fis, Charset.forName("UTF-16"));
                bufReader = new BufferedReader(inputStreamReader);
            }
        } catch (FileNotFoundException fnfEx) {
            // A missing file is reported to listeners as a message, while any other failure is
            // only logged.
            fireSimpleEvent(Messages.getString("CSVReader.8"));
        } catch (Exception e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                            e.getStackTrace()[0].toString(),
                                                            e);
        }

        return bufReader;
    }

    /**
     * Takes effect on the next split; an already opened reader is not affected.
     */
    public void setDelimiter(String delimiter) {
        m_delimiter = delimiter;
    }

    /**
     * Splits every line of the file from the start, a header line included; the list is empty
     * while the file is unopened.
     */
    @Override
    public List<Object[]> getAllRows() {

        List<Object[]> wholeFileContent = new ArrayList<Object[]>();
        String str = null;
        BufferedReader reader = null;

        if (m_csvFileReader != null) {
            reader = openTmpFile(getFileName());
            try {
                while ((str = reader.readLine()) != null) {
                    wholeFileContent.add(splitRow(str));
                }
                reader.close();

            } catch (IOException e) {

                Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                                e.getStackTrace()[0].toString(),
                                                                e);
            }
        }
        return wholeFileContent;

    }

    /**
     * The count comes from the split first line, so a quoted field holding the delimiter counts
     * once.
     */
    @Override
    public int getColumnCount() {

        return getFirstRow().length;

    }

    /**
     * Parses the value at colIdx in every row, the first line included, and returns the type name
     * seen most often.
     */
    public String getType(int colIdx) {

        ArrayList<DataType> typeArray = new ArrayList<DataType>();
        List<Object[]> tempList = getAllRows();

        for (Object[] rowData : tempList) {
            DataType type = parse((rowData[colIdx]).toString());
            typeArray.add(type);
        }

        return mostLikelyDatatype(typeArray);
    }

    /**
     * Every type starts at zero, so the lookup in the counting loop never meets a missing key.
     * Because only a strictly larger count replaces the leader, ties go to whichever type the
     * HashMap yields first; 3 NUMBER values and 1 VARCHAR2 give NUMBER.
     */
    private String mostLikelyDatatype(ArrayList<DataType> typeArray) {

        HashMap<DataType, Integer> typeCounts = new HashMap<DataType, Integer>();
        int ctr = 0;
        DataType optType = null;

        for (ctr = 0; ctr < DataType.values().length; ctr++) {
            typeCounts.put(DataType.values()[ctr], 0);
        }
        for (DataType type : typeArray) {
            typeCounts.put(type, typeCounts.get(type) + 1);
        }

        int maxCount = 0;
        for (Map.Entry<DataType, Integer> entry : typeCounts.entrySet()) {
            DataType key = entry.getKey();
            if (optType == null) {
                optType = key;
                maxCount = typeCounts.get(key);
            } else if (typeCounts.get(key) > maxCount) {
                optType = key;
                maxCount = typeCounts.get(key);
            }
        }

        return optType.toString();
    }

    /**
     * Tries integer, then decimal, then a dd/MM/yyyy date, and falls back to VARCHAR2: "12" and
     * "1.5" give NUMBER, "01/02/2020" gives DATE and "abc" gives VARCHAR2. DateFormat.parse needs
     * only the start of the text to match.
     */
    public DataType parse(String data) {

        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        DataType resultType;
        try {
            new Integer(data);
            resultType = DataType.NUMBER;
        } catch (NumberFormatException e) {
            try {
                new Double(data);
                resultType = DataType.NUMBER;
            } catch (NumberFormatException e2) {
                try {
                    formatter.parse(data);
                    resultType = DataType.DATE;
                } catch (ParseException e3) {
                    resultType = DataType.VARCHAR2;
                }
            }
        }

        return resultType;

    }

    /**
     * Returns the length of the longest value at colIdx over all lines, the first line included;
     * any exception ends the scan and returns the widest length seen so far.
     */
    public int getWidth(int colIdx) {

        int maxColWidth = 0;

        try {
            List<Object[]> tempList = getAllRows();

            for (Object[] rowData : tempList) {
                if (((String)rowData[(colIdx)]).length() > maxColWidth) {
                    maxColWidth = ((String)rowData[(colIdx)]).length();
                }
            }
        } catch (Exception e2) {

        }

        return maxColWidth;
    }

    /**
     * A text file has a single page, so page names and the label are null and setPage does
     * nothing.
     */
    public int getNosPages() {
        return 1;
    }

    public String[] getPageNames() {
        return null;
    }

    public String getPageLabel() {
        return null;
    }

    public String getType() {
        return CSV;
    }

    public void setPage(int pgnum) {

    }

    public static void main(String[] args) {
        CSVReader reader = new CSVReader("d:/family.csv");
        System.out.println("Nos Pages" + reader.getNosPages());
        System.out.println("Header?" + reader.getHeader());
        System.out.println("Row count:" + reader.getRowCount());
        System.out.println("col count:" + reader.getColumnCount());
        for (int i = 0; i < reader.getColumnCount(); i++) {
            System.out.println("col " + i + "width :" + reader.getWidth(i));
        }
    }

    /**
     * Reads the next line from the main reader, so successive calls walk the file once and a
     * header line is not skipped; returns null at end of file.
     */
    @Override
    public Object[] readline() {
        String[] indivElements = null;
        String lineread;
        try {
            lineread = m_csvFileReader.readLine();
            indivElements = splitRow(lineread);
        } catch (IOException e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                            e.getStackTrace()[0].toString(),
                                                            e);
        }
        return indivElements;
    }

}
