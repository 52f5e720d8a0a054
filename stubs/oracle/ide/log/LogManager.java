package oracle.ide.log;

/** Host stand-in: the IDE's log: its window and the message page the tools write to. */
public class LogManager {
    private static final LogManager s_instance = new LogManager();
    private final LogWindow m_window = new LogWindow();
    private MessagePage m_msgPage;

    public static LogManager getLogManager() {
        return s_instance;
    }

    /** The message page, or null until one is added. */
    public synchronized MessagePage getMsgPage() {
        return m_msgPage;
    }

    /** Adds a page to the log window; the first one becomes the message page. */
    public synchronized void addPage(MessagePage page) {
        if (m_msgPage == null) {
            m_msgPage = page;
        }
        m_window.addPage(page, "Messages"); //$NON-NLS-1$
    }

    public LogWindow getLogWindow() {
        return m_window;
    }

    /** The page the IDE's own messages go to: the message page, added when there is none yet. */
    public static MessagePage getIdeLogWindow() {
        synchronized (s_instance) {
            if (s_instance.getMsgPage() == null) {
                s_instance.addPage(new MessagePage());
            }
            return s_instance.getMsgPage();
        }
    }
}
