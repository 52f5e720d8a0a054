package oracle.jdevimpl.runner.debug;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import oracle.ide.Context;
import oracle.ide.log.LogManager;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.RunConfigurations;

/**
 * Host stand-in: a debugging session of the context's project, run by its active run
 * configuration. With the remote protocol "jpdaListen" it listens on a free port for a debuggee
 * (the database session of the configuration's connection) to connect, and says so in the IDE's
 * log window; it does not debug further.
 */
public class DebuggingProcess {
    private static DebuggingProcess s_last;
    private final Context m_context;
    private String m_label = "Debugger"; //$NON-NLS-1$
    private boolean m_stopInChrome = true;
    private ServerSocket m_socket;
    private String m_connName;

    public DebuggingProcess(Context context) {
        m_context = context;
    }

    public void setLabelOverride(String label) {
        m_label = label;
    }

    public void setStopInChrome(boolean stop) {
        m_stopInChrome = stop;
    }

    /** For tests: the process started last, or null. */
    public static DebuggingProcess getLastStarted() {
        return s_last;
    }

    public void start() {
        RunConfiguration rc = RunConfigurations.getActiveRunConfiguration(m_context.getProject());
        if (rc == null || !"jpdaListen".equals(rc.getProperties().getString("remoteProtocol"))) { //$NON-NLS-1$ //$NON-NLS-2$
            LogManager.getIdeLogWindow().log(m_label + ": no remote debugging configuration"); //$NON-NLS-1$
            return;
        }
        m_connName = rc.getConnectionName();
        try {
            m_socket = new ServerSocket(0);
        } catch (IOException e) {
            LogManager.getIdeLogWindow().log(m_label + ": " + e.getMessage()); //$NON-NLS-1$
            return;
        }
        s_last = this;
        LogManager.getIdeLogWindow().log(m_label + ": listening for a JPDA connection on port " //$NON-NLS-1$
            + m_socket.getLocalPort() + " for connection " + m_connName); //$NON-NLS-1$
        Thread t = new Thread(() -> {
            try (Socket s = m_socket.accept()) {
                LogManager.getIdeLogWindow().log(m_label + ": debuggee connected from " + s.getInetAddress()); //$NON-NLS-1$
            } catch (IOException e) {
                // stopped
            }
        }, m_label);
        t.setDaemon(true);
        t.start();
    }

    public boolean isListening() {
        return m_socket != null && !m_socket.isClosed();
    }

    public int getPort() {
        return m_socket != null ? m_socket.getLocalPort() : -1;
    }

    public String getConnectionName() {
        return m_connName;
    }

    public void stop() throws IOException {
        if (m_socket != null) {
            m_socket.close();
        }
    }
}
