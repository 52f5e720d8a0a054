package oracle.dbtools.raptor.format;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;

/**
 * Writes the rows of a data provider as text in one format. The text goes to the writer when one
 * is set, else to the output stream in the encoding set (UTF-8 when none). The writer is flushed,
 * not closed, when the rows are written.
 */
public abstract class ResultsFormatter {
    private IDataProvider m_provider;
    private OutputStream m_out;
    private Writer m_writer;
    private String m_encode;
    private String m_tableName;
    private volatile boolean m_cancel;

    /** The file name extension of the format, without the dot. */
    public abstract String getExt();

    /** Writes what comes before the rows. */
    protected abstract void printHeader(Writer out, String[] columns) throws IOException;

    /** Writes one row. */
    protected abstract void printRow(Writer out, String[] columns, Object[] values) throws IOException, SQLException;

    public void setDataProvider(IDataProvider provider) {
        m_provider = provider;
    }

    public void setOutputStream(OutputStream out) {
        m_out = out;
    }

    public void setOutWriter(Writer writer) {
        m_writer = writer;
    }

    public void setEncode(String encode) {
        m_encode = encode;
    }

    public void setTableName(String tableName) {
        m_tableName = tableName;
    }

    public String getTableName() {
        return m_tableName;
    }

    /** Writes every row of the provider, then closes the provider. */
    public void print() throws IOException, SQLException {
        // Cleared on each run, so a cancel of an earlier run does not stop this one.
        m_cancel = false;
        if (m_writer == null) {
            // The writer made here stays in m_writer, so later runs of print write through it.
            m_writer = new OutputStreamWriter(m_out, m_encode != null ? m_encode : "UTF-8"); //$NON-NLS-1$
        }
        try {
            String[] columns = m_provider.getColumnNames();
            printHeader(m_writer, columns);
            // Cancel is checked between rows only. Rows already written stay, and the flush below
            // still runs.
            for (Object[] row = m_provider.nextRow(); row != null && !m_cancel; row = m_provider.nextRow()) {
                printRow(m_writer, columns, row);
            }
            // The OutputStreamWriter buffers, so without this flush the last rows could stay
            // unwritten.
            m_writer.flush();
        } finally {
            // The provider is closed even when the header or a row fails to write.
            m_provider.close();
        }
    }

    /**
     * Prints behind a progress box that can stop it; returns when it is done. A failure is shown to
     * the user.
     */
    public void printWithDialog() {
        ProgressRunnable r = new ProgressRunnable() {
            @Override
            protected Object doWork() throws Exception {
                print();
                return null;
            }

            @Override
            protected void doCancel() {
                // This only sets the flag, and the loop in print stops before the next row. The
                // flag is volatile so that loop sees it when it is set from another thread.
                m_cancel = true;
            }
        };
        r.setTitle(Messages.getString("ResultsFormatter.0")); //$NON-NLS-1$
        r.setMessage(Messages.getString("ResultsFormatter.1")); //$NON-NLS-1$
        try {
            r.start(true);
        } catch (ProgressException e) {
            // The failure of print arrives wrapped; its cause is shown when it is an Exception.
            ExceptionHandler.handleException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
    }

    /**
     * A value as text: a number in plain digits, a date and time as yyyy-MM-dd HH:mm:ss (with its
     * fraction of a second when it has one), a CLOB's text, bytes in hex.
     */
    protected static String text(Object value) throws SQLException {
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        } else if (value instanceof Timestamp) {
            Timestamp ts = (Timestamp) value;
            String s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ts); //$NON-NLS-1$
            // Timestamp.toString puts the fraction after the 19 characters of yyyy-mm-dd hh:mm:ss.
            // For 500 ms that adds .5.
            return ts.getNanos() == 0 ? s : s + ts.toString().substring(19);
        } else if (value instanceof Clob) {
            // Clob positions start at 1. The int cast bounds the length that can be read.
            return ((Clob) value).getSubString(1, (int) ((Clob) value).length());
        } else if (value instanceof byte[]) {
            StringBuilder sb = new StringBuilder();
            for (byte b : (byte[]) value) {
                // Each byte becomes two upper-case hex digits: {0x0A, 0xFF} gives 0AFF.
                sb.append(String.format("%02X", b)); //$NON-NLS-1$
            }
            return sb.toString();
        }
        return String.valueOf(value);
    }
}
