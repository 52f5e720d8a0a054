package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;

import oracle.dbtools.raptor.config.DBConfig;

/**
 * Delimited text: a line of column names, then a line per row, the fields separated by the
 * EXPORT_DELIMITER preference (a comma when it is empty). Names and values other than numbers are
 * enclosed in double quotes, a double quote in them doubled; NULL is an empty field.
 */
public class CSVFormatter extends ResultsFormatter {
    private final String m_delimiter;

    public CSVFormatter() {
        String d = DBConfig.getInstance().getString("EXPORT_DELIMITER"); //$NON-NLS-1$
        // A null or empty preference falls back to a comma, so fields are never run together.
        m_delimiter = d == null || d.equals("") ? "," : d; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public String getExt() {
        return "csv"; //$NON-NLS-1$
    }

    @Override
    protected void printHeader(Writer out, String[] columns) throws IOException {
        for (int i = 0; i < columns.length; i++) {
            out.write((i > 0 ? m_delimiter : "") + quote(columns[i])); //$NON-NLS-1$
        }
        out.write("\n"); //$NON-NLS-1$
    }

    @Override
    protected void printRow(Writer out, String[] columns, Object[] values) throws IOException, SQLException {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            // Numbers are written bare and NULL as nothing, so NULL and empty text differ: NULL
            // gives 1,, and empty text gives 1,"",.
            out.write((i > 0 ? m_delimiter : "") + (v == null ? "" : v instanceof Number ? text(v) : quote(text(v)))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        out.write("\n"); //$NON-NLS-1$
    }

    private static String quote(String s) {
        // Doubling keeps the quote inside the field: a"b is written as "a""b".
        return "\"" + s.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
