package oracle.dbtools.raptor.scriptrunner;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Runs a SQL script on a connection, statement by statement. A statement ends with ";" at the end
 * of a line or with a line holding only "/"; a PL/SQL block (DECLARE, BEGIN, CREATE PROCEDURE,
 * FUNCTION, PACKAGE, TRIGGER, TYPE, JAVA) ends only with "/". Blank lines, "--" and REM lines
 * between statements are skipped, and so are one-line client commands (SET, PROMPT, SPOOL, ...),
 * which are not sent. Each failing statement is reported (log, the output stream and
 * {@link #getErrors()}) and the script goes on.
 */
public class ScriptRunner extends Thread {
    private static final Pattern PLSQL = Pattern.compile(
        "(?is)\\s*(declare|begin|create\\s+(or\\s+replace\\s+)?((non)?editionable\\s+)?(procedure|function|package|trigger|type|java))\\b.*"); //$NON-NLS-1$
    private static final Pattern CLIENT_COMMAND = Pattern.compile(
        "(?i)\\s*(prompt|spool|define|undefine|column|col|ttitle|btitle|show|whenever|pause|set(?!\\s+(transaction|role|constraints?)\\b))(\\s.*)?"); //$NON-NLS-1$
    /**
     * The whole group is optional, so a blank line matches too.
     */
    private static final Pattern COMMENT = Pattern.compile("(?i)\\s*(--.*|rem(ark)?(\\s.*)?)?"); //$NON-NLS-1$

    private final String m_script;
    private final Connection m_conn;
    private PrintStream m_out;
    private ScriptRunnerContext m_ctx;
    private final List<String> m_errors = new ArrayList<String>();

    public ScriptRunner(String script, Connection conn) {
        super("ScriptRunner"); //$NON-NLS-1$
        m_script = script;
        m_conn = conn;
    }

    /** Where the runner writes what it skips and the errors. */
    public void setOut(OutputStream out) {
        // Autoflush, so each line shows as soon as it is printed.
        m_out = out == null ? null : new PrintStream(out, true, StandardCharsets.UTF_8);
    }

    /** The run's settings; its error writer gets each failing statement after a comment with the error. */
    public void setScriptRunnerContext(ScriptRunnerContext ctx) {
        m_ctx = ctx;
    }

    /** The errors of the last run, one text per failed statement. */
    public List<String> getErrors() {
        return m_errors;
    }

    @Override
    public void run() {
        // Only the last run's errors are kept; the list is returned live, so read it after the
        // thread ends.
        m_errors.clear();
        List<int[]> lines = new ArrayList<int[]>();
        List<String> stmts = split(m_script, lines);
        for (int i = 0; i < stmts.size(); i++) {
            String sql = stmts.get(i);
            // stmts and lines are filled in pairs by split, so the same index gives a statement's
            // first line, counting from 1.
            int line = lines.get(i)[0];
            // Client commands come out of split as statements of their own and are only reported
            // here.
            if (CLIENT_COMMAND.matcher(sql).matches()) {
                print("Line " + line + ", client command skipped: " + sql); //$NON-NLS-1$ //$NON-NLS-2$
                continue;
            }
            // A new statement for every SQL, closed each time; a failure is recorded and the run
            // goes on.
            try (Statement s = m_conn.createStatement()) {
                s.execute(sql);
            } catch (SQLException e) {
                String msg = "Error starting at line " + line + ": " + e.getMessage(); //$NON-NLS-1$ //$NON-NLS-2$
                m_errors.add(msg);
                Logger.getLogger(getClass().getName()).warning(msg + '\n' + sql);
                print(msg);
                if (m_ctx != null && m_ctx.getErrWriter() != null) {
                    // Newlines in the message are flattened, so it stays one comment line in front
                    // of the failed statement.
                    m_ctx.getErrWriter().println("-- " + msg.replace('\n', ' ')); //$NON-NLS-1$
                    m_ctx.getErrWriter().println(sql + ";"); //$NON-NLS-1$
                }
            }
        }
    }

    private void print(String text) {
        if (m_out != null) {
            m_out.println(text);
        }
    }

    /** The statements of a script, without their terminators; startLines gets each one's first line. */
    public static List<String> split(String script, List<int[]> startLines) {
        List<String> stmts = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean plsql = false;
        int start = 0;
        // A limit of -1 keeps trailing empty lines; "\r?\n" also splits CRLF text.
        String[] lines = script.split("\r?\n", -1); //$NON-NLS-1$
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            String t = line.trim();
            // Comments, stray "/" lines and client commands are recognized only between
            // statements, never inside one.
            if (cur.length() == 0) {
                if (COMMENT.matcher(line).matches() || t.equals("/")) { //$NON-NLS-1$
                    continue;
                }
                if (CLIENT_COMMAND.matcher(line).matches()) {
                    stmts.add(t);
                    // Stored trimmed and on a line of its own, so run can match it again.
                    startLines.add(new int[] { i + 1 });
                    continue;
                }
                plsql = PLSQL.matcher(line).matches();
                start = i + 1;
            }
            // A line of only "/" ends any statement, SQL or PL/SQL.
            if (t.equals("/")) { //$NON-NLS-1$
                add(stmts, startLines, cur, plsql, start);
                continue;
            }
            cur.append(line).append('\n');
            // A ";" ends plain SQL only while the single quotes so far are balanced, so "values
            // ('a;" goes on to the next line.
            if (!plsql && t.endsWith(";") && cur.chars().filter(c -> c == '\'').count() % 2 == 0) { //$NON-NLS-1$
                add(stmts, startLines, cur, plsql, start);
            }
        }
        // Text with no terminator at the end of the script is still run.
        if (cur.toString().trim().length() > 0) {
            add(stmts, startLines, cur, plsql, start);
        }
        return stmts;
    }

    private static void add(List<String> stmts, List<int[]> startLines, StringBuilder cur, boolean plsql, int start) {
        String sql = cur.toString().trim();
        // Plain SQL loses its ";". PL/SQL keeps its final "end;", which belongs to the block.
        if (!plsql && sql.endsWith(";")) { //$NON-NLS-1$
            sql = sql.substring(0, sql.length() - 1).trim();
        }
        cur.setLength(0);
        // Empty text is dropped together with its line entry, so the two lists stay paired.
        if (sql.length() > 0) {
            stmts.add(sql);
            startLines.add(new int[] { start });
        }
    }
}
