package oracle.dbtools.raptor.scriptrunner.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.utils.Connections;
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
        try (InputStream is = in) {
            String script = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            Connection conn = conns.getConnection(connName);
            if (conns.lock(conn)) {
                try {
                    new ScriptRunner(script, conn).run();
                } finally {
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
        return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    /** The same for a script read from the reader. */
    public static void runAsScript(Reader reader, String connName) {
        StringBuilder b = new StringBuilder();
        char[] buf = new char[4096];
        try (Reader r = reader) {
            for (int n = r.read(buf); n >= 0; n = r.read(buf)) {
                b.append(buf, 0, n);
            }
        } catch (IOException e) {
            Logger.getLogger(ScriptUtils.class.getName()).log(Level.WARNING, e.getMessage(), e);
            return;
        }
        runAsScript(new ByteArrayInputStream(b.toString().getBytes(StandardCharsets.UTF_8)), connName);
    }
}
