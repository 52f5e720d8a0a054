package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.dbtools.db.DBUtil;

/**
 * SQL INSERT statements into the table named by setTableName, one per row:
 * {@code Insert into EMP (EMPNO,ENAME) values (7369,'SMITH');}. The table and column names are
 * written as SQL names (DBUtil.enquote); text is in single quotes with a quote in it doubled, a date
 * a to_date (to_timestamp when it has a fraction of a second), NULL is null.
 */
public class InsertFormatter extends ResultsFormatter {
    private String m_prefix;

    @Override
    public String getExt() {
        return "sql"; //$NON-NLS-1$
    }

    @Override
    protected void printHeader(Writer out, String[] columns) throws IOException {
        StringBuilder sb = new StringBuilder("Insert into " + DBUtil.enquote(getTableName()) + " ("); //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 0; i < columns.length; i++) {
            sb.append(i > 0 ? "," : "").append(DBUtil.enquote(columns[i])); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Nothing is written here. The statement start is built once and repeated by every
        // printRow, so printRow must come after printHeader.
        m_prefix = sb.append(") values (").toString(); //$NON-NLS-1$
    }

    @Override
    protected void printRow(Writer out, String[] columns, Object[] values) throws IOException, SQLException {
        StringBuilder sb = new StringBuilder(m_prefix);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            sb.append(i > 0 ? "," : ""); //$NON-NLS-1$ //$NON-NLS-2$
            if (v == null) {
                sb.append("null"); //$NON-NLS-1$
            } else if (v instanceof Number) {
                sb.append(text(v));
            } else if (v instanceof Timestamp) {
                // A fraction needs to_timestamp with FF. The text from text() then carries the
                // fraction, so it matches that mask.
                boolean frac = ((Timestamp) v).getNanos() != 0;
                sb.append(frac ? "to_timestamp(" : "to_date(").append(literal(text(v))) //$NON-NLS-1$ //$NON-NLS-2$
                  .append(frac ? ",'YYYY-MM-DD HH24:MI:SS.FF')" : ",'YYYY-MM-DD HH24:MI:SS')"); //$NON-NLS-1$ //$NON-NLS-2$
            } else if (v instanceof java.sql.Date) {
                // A java.sql.Date prints as yyyy-mm-dd, which matches the 'YYYY-MM-DD' mask.
                sb.append("to_date(").append(literal(text(v))).append(",'YYYY-MM-DD')"); //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                sb.append(literal(text(v)));
            }
        }
        out.write(sb.append(");\n").toString()); //$NON-NLS-1$
    }

    private static String literal(String s) {
        // O'Neil is written as 'O''Neil'.
        return "'" + s.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
