/*
 * Checks an import table definition before import and reports each check to registered listeners
 * as it starts and ends. runTests pulls the target table from the wizard context and runs six
 * checks in a fixed order: table name, column mapping, data types, sizes, date masks and supported
 * types. Each check gathers the offending source column names into a comma-separated list and, on
 * failure, raises the shared testResult to FAIL. The size check also opens the source file through
 * a reader chosen by file extension, so the context must hold FILENAME, HEADER and PAGEID when it
 * runs.
 */
package oracle.dbtools.raptor.data.core;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.data.ui.PreReqListener;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.util.ModelUtil;

public class ImportPreRequisiteChecker {

    /**
     * Status codes returned by runTests; one failing check is enough for the whole run to return
     * FAIL.
     */
    public static final int ALL_OK = 0;
    public static final int FAIL = 1;
    public static final int WARN = 2;
    /**
     * Listeners told of every test start and end, in the order they were added; addListener keeps
     * out a listener that is already present.
     */
    private ArrayList<PreReqListener> m_audience;
    /**
     * Wizard context the checks read from, under the keys TABLE, SELECTED_COLUMNS, FILENAME,
     * HEADER, PAGEID and LOCALE.
     */
    private TraversableContext m_ctx;
    private GenericTable table;
    private Column[] selectedColumns;

    /**
     * Shared across the checks of one run, so a later passing check cannot clear a failure set by
     * an earlier one.
     */
    private int testResult = ALL_OK;

    public ImportPreRequisiteChecker(TraversableContext ctx) {

        m_audience = new ArrayList<PreReqListener>();
        m_ctx = ctx;

    }

    /**
     * Reads "TABLE" and "SELECTED_COLUMNS" from the context on every call, so each run sees the
     * current wizard state. The result starts each run at ALL_OK and is only ever raised to FAIL.
     */
    public int runTests() {
        testResult = ALL_OK;
        table = (GenericTable)m_ctx.get("TABLE");
        selectedColumns = (Column[])m_ctx.get("SELECTED_COLUMNS");

        tableNameOK();
        allColumnsMapped();
        columnsHaveDataTypes();
        columnsHaveSize();
        datesHaveMasks();
        dataTypeSupported();
        return testResult;
    }

    /**
     * A column counts as unmapped when its target name is empty; the message lists source names
     * each followed by ", ", so columns A and C give "A, C, ".
     */
    private void allColumnsMapped() {

        fireStartTest(DataImportArb.getString(56),
                      null);

        boolean passed = true;
        StringBuffer sb = new StringBuffer();

        for (Column col : table.getColumns()) {
            if (!ModelUtil.hasLength(col.getName())) {
                passed = false;
                sb.append(col.getSourceColumnName());
                sb.append(", ");
            }
        }

        if (passed) {
            fireEndTest(DataImportArb.getString(56),
                        true, null);
        } else {
            testResult = FAIL;
            fireEndTest(DataImportArb.getString(56),
                        false,
                        DataImportArb.format(65,
                                             sb.toString()));
        }
    }

    /**
     * An empty table name fails with the plain message; a name holding any whitespace, such as "MY
     * TABLE", fails with a message that names the table.
     */
    private void tableNameOK() {

        fireStartTest(DataImportArb.getString(54), null);

        String tablename = table.getTable().getTablename();

        if (ModelUtil.hasLength(tablename)) {
            if (containsWhiteSpace(tablename)) {
                testResult = FAIL;
                fireEndTest(DataImportArb.getString(54),
                            false,
                            DataImportArb.format(63,
                                                 tablename));
            } else {
                fireEndTest(DataImportArb.getString(54),
                            true, null);
            }
        } else {
            testResult = FAIL;
            fireEndTest(DataImportArb.getString(54),
                        false,
                        DataImportArb.getString(62));
        }

    }

    private void columnNamesOK() {

        boolean passed = false;
        StringBuffer sb = new StringBuffer();
        fireStartTest(DataImportArb.getString(55),
                      null);

        for (Column col : table.getColumns()) {
            if (ModelUtil.hasLength(col.getName()) &&
                containsWhiteSpace(col.getName())) {
                passed = true;
                sb.append(col.getSourceColumnName());
                sb.append(", ");
            }
        }

        if (passed) {
            testResult = FAIL;
            fireEndTest(DataImportArb.getString(55),
                        false,
                        DataImportArb.format(64,
                                             sb.toString()));
        } else {
            fireEndTest(DataImportArb.getString(55),
                        true, null);
        }
    }

    /**
     * Fails for every column whose target type is empty and lists those columns by source name.
     */
    private void columnsHaveDataTypes() {

        fireStartTest(DataImportArb.getString(57),
                      null);
        boolean passed = true;

        StringBuffer sb = new StringBuffer();

        for (Column col : table.getColumns()) {
            if (!ModelUtil.hasLength(col.getType())) {
                passed = false;
                sb.append(col.getSourceColumnName());
                sb.append(", ");
            }
        }

        if (passed) {
            fireEndTest(DataImportArb.getString(57),
                        true, null);
        } else {
            testResult = FAIL;
            fireEndTest(DataImportArb.getString(57),
                        false,
                        DataImportArb.format(66,
                                             sb.toString()));
        }
    }

    /**
     * Runs two tests in sequence: declared size, then size against the widest value in the file.
     */
    private void columnsHaveSize() {


        // Column size
        fireStartTest(DataImportArb.getString(60),
                      null);
        boolean passed = true;

        StringBuffer sb = new StringBuffer();
        Column[] tableColumns = table.getColumns();
        for (Column col : tableColumns) {
            String type = col.getType();
            // Only the four character types carry a size here; NUMBER, DATE and other types are
            // skipped, and a precision of zero or less means no size was given.
            if (DataType.VARCHAR2.toString().equals(type) ||
                DataType.CHAR.toString().equals(type) ||
                DataType.NCHAR.toString().equals(type) ||
                DataType.NVARCHAR2.toString().equals(type)) {
                if (col.getPrecision() <= 0) {
                    passed = false;
                    sb.append(col.getSourceColumnName());
                    sb.append(", ");
                }

            }
        }

        if (passed) {
            fireEndTest(DataImportArb.getString(60),
                        true, null);
        } else {
            testResult = FAIL;
            fireEndTest(DataImportArb.getString(60),
                        false,
                        DataImportArb.format(69,
                                             sb.toString()));
        }

        // Column size against file size
        passed = true;
        sb = new StringBuffer();

        fireStartTest(DataImportArb.getString(61),
                      null);

        // The reader type is the text after the last dot of FILENAME, so "data.csv" selects "csv",
        // and the registry matches it case-insensitively; a name with no dot uses the whole name
        // as the type.
        DataReadable reader =
            DataReaderRegistry.getReader(((String)m_ctx.get("FILENAME"))
                                         .substring(((String)m_ctx.get("FILENAME"))
                                                    .lastIndexOf(".",
                                                                 ((String)m_ctx.get("FILENAME")).length()) +
                                                    1));
        // For readers derived from DataReader, setting the file name also opens the file.
        reader.setFileName((String)m_ctx.get("FILENAME"));
        reader.setHeader((Boolean)m_ctx.get("HEADER"));
        reader.setPage((Integer)m_ctx.get("PAGEID"));

        for (Column col : tableColumns) {
            String type = col.getType();
            if (DataType.VARCHAR2.toString().equals(type) ||
                DataType.CHAR.toString().equals(type) ||
                DataType.NCHAR.toString().equals(type) ||
                DataType.NVARCHAR2.toString().equals(type)) {
                // A character column fails when its precision is smaller than the widest value the
                // reader finds for its source column, for example VARCHAR2 precision 10 against a
                // 12-character value.
                if (col.getPrecision() < reader.getWidth(col.getSourceColID())) {
                    passed = false;
                    sb.append(col.getSourceColumnName());
                    sb.append(", ");
                }
            }
        }

        if (passed) {
            fireEndTest(DataImportArb.getString(61),
                        true, null);
        } else {
            testResult = FAIL;
            fireEndTest(DataImportArb.getString(61),
                        false,
                        DataImportArb.format(70,
                                             sb.toString()));
        }

        reader = null;

    }

    private void datesHaveMasks() {

        fireStartTest(DataImportArb.getString(58),
                      null);
        boolean passed = true;
        StringBuffer sb = new StringBuffer();

        // The locale drives how OraDATEFormat reads the mask, so a mask holding month or day names
        // is checked against that locale.
        Locale locale = (Locale)m_ctx.get("LOCALE");

        for (Column col : table.getColumns()) {
            // Columns with no type or a type other than DATE are skipped; only DATE columns need a
            // mask.
            if (!ModelUtil.hasLength(col.getType()) ||
                !DataType.DATE.toString().equals(col.getType())) {
                continue;
            } else {
                String format = col.getFormat();
                if (ModelUtil.hasLength(format)) {
                    // The mask is judged by building an OraDATEFormat from it; a ParseException
                    // marks it invalid, while an empty mask fails without any parse.
                    try {
                        new OraDATEFormat(format, OraLocaleInfo.getInstance(locale));
                    } catch (ParseException e) {
                        passed = false;
                        sb.append(col.getSourceColumnName());
                        sb.append(", ");
                    }

                } else {
                    passed = false;
                    sb.append(col.getSourceColumnName());
                    sb.append(", ");
                }
            }
        }

        if (passed) {
            fireEndTest(DataImportArb.getString(58),
                        true, null);
        } else {
            testResult = FAIL;
            fireEndTest(DataImportArb.getString(58),
                        false,
                        DataImportArb.format(67,
                                             sb.toString()));
        }

    }

    private void dataTypeSupported() {

        fireStartTest(DataImportArb.getString(59), null);

        boolean passed = true;
        StringBuffer sb = new StringBuffer();
        // Column types are compared as strings against the supported list; empty types are skipped
        // here because columnsHaveDataTypes already reports them.
        List values = DataType.getValuesAsList();

        for (Column col : table.getColumns()) {
            if (ModelUtil.hasLength(col.getType())) {

                if (!values.contains(col.getType())) {
                    passed = false;
                    // The unsupported type name itself is listed, not the column, so two XML
                    // columns give "XML, XML, ".
                    sb.append(col.getType());
                    sb.append(", ");
                }
            }
        }

        if (passed) {
            fireEndTest(DataImportArb.getString(59),
                        true, null);
        } else {
            testResult = FAIL;
            fireEndTest(DataImportArb.getString(59),
                        false,
                        DataImportArb.format(68,
                                             sb.toString()));
        }
    }

    /**
     * Duplicates are detected with contains, so a listener equal to one already added is ignored.
     */
    public void addListener(PreReqListener l) {
        if (!m_audience.contains(l))
            m_audience.add(l);
    }

    /**
     * Notifies every listener in registration order and hands back passed unchanged.
     */
    protected boolean fireEndTest(String test, boolean passed, String errMsg) {
        for (PreReqListener l : m_audience) {
            l.testCompleted(test, passed, errMsg);
        }
        return passed;
    }

    /**
     * Every call in this class passes null for detail.
     */
    protected void fireStartTest(String test,
                                 String detail) {
        for (PreReqListener l : m_audience) {
            l.testStarted(test, detail);
        }
    }

    /**
     * Uses Character.isWhitespace, so tabs and line breaks count as well as spaces; an empty
     * string returns false and a null string throws a NullPointerException.
     */
    public static boolean containsWhiteSpace(final String text) {
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                return true;
            }
        }
        return false;
    }


}
