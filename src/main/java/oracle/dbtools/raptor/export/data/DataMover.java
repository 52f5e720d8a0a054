package oracle.dbtools.raptor.export.data;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.jdeveloper.db.ConnectionException;

/**
 * Copies the rows of a table from one connection to the table of the same name in the schema of
 * another, in batches, writing what it did and each failure to the log stream.
 */
public class DataMover {
    private static final int BATCH = 500;
    private final Connection m_from;
    private final Connection m_to;
    private OutputStream m_log;

    public DataMover(Connection from, Connection to) {
        m_from = from;
        m_to = to;
    }

    /** Where the lines about the move go (UTF-8). */
    public void setLogFile(OutputStream log) {
        m_log = log;
    }

    /**
     * Copies all rows of the DATA object's table; commits them when asked (on a connection that
     * does not commit each statement). A failed batch is logged and the move goes on; a failure to
     * read the rows ends it with a ConnectionException.
     */
    public void move(DBObject dataObj, boolean commit) throws ConnectionException {
        // The insert names the table without a schema, so rows go to that table in the target
        // connection's current schema.
        String table = DBUtil.enquote(dataObj.getObjectName());
        int moved = 0;
        try (Statement select = m_from.createStatement();
             ResultSet rs = select.executeQuery("select * from " + DBUtil.enquote(dataObj.getSchemaName()) + "." + table)) { //$NON-NLS-1$ //$NON-NLS-2$
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            StringBuilder cols = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (int i = 1; i <= n; i++) {
                // The insert lists the source's columns by name, each enquoted, so the column
                // order of the target table does not matter.
                cols.append(i > 1 ? "," : "").append(DBUtil.enquote(md.getColumnName(i))); //$NON-NLS-1$ //$NON-NLS-2$
                marks.append(i > 1 ? ",?" : "?"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            try (PreparedStatement insert = m_to.prepareStatement("insert into " + table + " (" + cols + ") values (" + marks + ")")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                int pending = 0;
                while (rs.next()) {
                    for (int i = 1; i <= n; i++) {
                        Object v = rs.getObject(i);
                        // LOB values are read out in full, as a String or a byte[], and bound as
                        // such, not as the source's LOB objects.
                        insert.setObject(i, v instanceof Clob ? ((Clob) v).getSubString(1, (int) ((Clob) v).length())
                                         : v instanceof Blob ? ((Blob) v).getBytes(1, (int) ((Blob) v).length()) : v);
                    }
                    insert.addBatch();
                    // Runs every 500 rows, with the rest after the loop: 1203 rows give batches of
                    // 500, 500 and 203.
                    if (++pending == BATCH) {
                        moved += flush(insert, table, pending);
                        pending = 0;
                    }
                }
                if (pending > 0) {
                    moved += flush(insert, table, pending);
                }
            }
            // Commits only when asked to, and only when the target does not already commit each
            // statement.
            if (commit && !m_to.getAutoCommit()) {
                m_to.commit();
            }
        } catch (SQLException e) {
            // Batches already run are not undone here.
            throw new ConnectionException(e.getMessage(), e);
        }
        // The count covers only the rows that the batches reported as done.
        log(MessageFormat.format(Messages.getString("DataMover.0"), String.valueOf(moved), table)); //$NON-NLS-1$
    }

    /** Runs the batch; the rows it inserted (a failure is logged). */
    private int flush(PreparedStatement insert, String table, int pending) {
        try {
            insert.executeBatch();
            return pending;
        } catch (SQLException e) {
            log(MessageFormat.format(Messages.getString("DataMover.1"), table, e.getMessage())); //$NON-NLS-1$
            int done = 0;
            // Each count that is zero or more, or SUCCESS_NO_INFO, is one row done, while
            // EXECUTE_FAILED is not: {1, 1, EXECUTE_FAILED} gives 2. A failure other than
            // BatchUpdateException gives 0.
            for (int count : e instanceof BatchUpdateException ? ((BatchUpdateException) e).getUpdateCounts() : new int[0]) {
                done += count >= 0 || count == Statement.SUCCESS_NO_INFO ? 1 : 0;
            }
            return done;
        }
    }

    private void log(String line) {
        // Does nothing when no log stream is set; a failed write is logged and the move goes on.
        if (m_log != null) {
            try {
                m_log.write((line + System.getProperty("line.separator")).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
            } catch (IOException e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
            }
        }
    }
}
