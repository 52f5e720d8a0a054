package oracle.dbtools.raptor.scriptrunner.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.db.DBException;

/** Running SQL scripts on a named connection. */
public class ScriptUtils {
    /**
     * Reads the script and runs it with a ScriptRunner on the connection (qualified name), holding
     * the connection's lock; failures are logged.
     */
    public static void runAsScript(InputStream in, String connName) {
        Logger logger = Logger.getLogger(ScriptUtils.class.getName());
        Connections conns = Connections.getInstance();
        // The caller's stream is closed here, even when reading it fails.
        try (InputStream is = in) {
            // The whole script is read as UTF-8 before the connection is looked up or opened.
            String script = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            Connection conn = conns.getConnection(connName);
            // When the lock is not got within its wait, the script is not run and nothing is
            // logged.
            if (conns.lock(conn)) {
                try {
                    new ScriptRunner(script, conn).run();
                } finally {
                    // Released in finally, so a run that throws does not leave the connection
                    // locked.
                    conns.unlock(conn);
                }
            }
        } catch (IOException | DBException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
        }
    }

    /**
     * Runs the SQL (one statement or block, or a script of several) on the connection and returns
     * what the run reported: its errors, one line each, or "" when all went well.
     */
    public static String runSqlReturnResult(String sql, Connection conn) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ScriptRunner runner = new ScriptRunner(sql, conn);
        runner.setOut(out);
        runner.run();
        // Trimmed so that a run reporting only whitespace gives "", which callers take as success.
        return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    /**
     * Reads the script and runs it on the connection behind a progress box with the title, then
     * shows what the run reported (its errors, else that it completed) in a message box with the
     * title. The connection is closed afterwards when close is true; without one nothing runs.
     */
    public static void runInDialog(String title, InputStream in, final Connection conn, boolean close) {
        // Without a connection the stream is neither read nor closed.
        if (conn == null) {
            return;
        }
        try (InputStream is = in) {
            final String script = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            ProgressRunnable r = new ProgressRunnable() {
                @Override
                protected Object doWork() {
                    return runSqlReturnResult(script, conn);
                }
            };
            r.setTitle(title);
            String result = (String) r.start(true);
            if (result != null) { // null: cancelled
                MessageDialog.information(Ide.getMainWindow(), result.length() > 0 ? result
                                          : Messages.getString("ScriptUtils.0"), title, null); //$NON-NLS-1$
            }
        } catch (IOException | ProgressException e) {
            ExceptionHandler.handleException(e);
        } finally {
            // In finally, so the connection is closed also after a cancel or a failure.
            if (close) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    Logger.getLogger(ScriptUtils.class.getName()).log(Level.WARNING, e.getMessage(), e);
                }
            }
        }
    }

    /** The same for a script read from the reader. */
    public static void runAsScript(Reader reader, String connName) {
        StringBuilder b = new StringBuilder();
        char[] buf = new char[4096];
        try (Reader r = reader) {
            // Reads the whole reader; a failed read is logged and nothing is run.
            for (int n = r.read(buf); n >= 0; n = r.read(buf)) {
                b.append(buf, 0, n);
            }
        } catch (IOException e) {
            Logger.getLogger(ScriptUtils.class.getName()).log(Level.WARNING, e.getMessage(), e);
            return;
        }
        // Re-encoded as UTF-8 so that the stream overload decodes exactly the characters read.
        runAsScript(new ByteArrayInputStream(b.toString().getBytes(StandardCharsets.UTF_8)), connName);
    }
}
