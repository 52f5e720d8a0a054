package oracle.dbtools.raptor.scriptrunner;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The settings of a script run: where the statements that fail are written (the error writer), the
 * output stream, and whether escape characters are processed.
 */
public class ScriptRunnerContext {
    /**
     * All three fields start unset (null, null and false) until a setter is called; the setters
     * take null as it is.
     */
    private PrintWriter m_errWriter;
    private OutputStream m_out;
    private boolean m_escape;

    public ScriptRunnerContext() {
    }

    /** Gets each failing statement, after a comment line with its error. */
    public void setErrWriter(PrintWriter errWriter) {
        m_errWriter = errWriter;
    }

    public PrintWriter getErrWriter() {
        return m_errWriter;
    }

    public void setOutputStream(OutputStream out) {
        m_out = out;
    }

    public OutputStream getOutputStream() {
        return m_out;
    }

    /**
     * Escape processing stays off unless it is set here.
     */
    public void setEscape(boolean escape) {
        m_escape = escape;
    }

    public boolean isEscape() {
        return m_escape;
    }
}
