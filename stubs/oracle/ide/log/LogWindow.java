package oracle.ide.log;

import java.awt.Component;

import javax.swing.JTabbedPane;

import oracle.ide.Ide;
import oracle.ide.MainWindow;

/** Host stand-in: the log window, one tab per page, shown as a tab of the main window's editor area. */
public class LogWindow {
    private final JTabbedPane m_pages = new JTabbedPane();
    private boolean m_visible;

    void addPage(Component page, String title) {
        m_pages.addTab(title, page);
    }

    public void selectPage(Component page) {
        if (page != null && m_pages.indexOfComponent(page) >= 0) {
            m_pages.setSelectedComponent(page);
        }
    }

    /** Brings the log window to the front of the main window, when there is one. */
    public void activate() {
        m_visible = true;
        MainWindow w = Ide.getMainWindow();
        if (w != null) {
            if (w.getEditorArea().indexOfComponent(m_pages) < 0) {
                w.getEditorArea().addTab("Log", m_pages); //$NON-NLS-1$
            }
            w.getEditorArea().setSelectedComponent(m_pages);
        }
    }

    /** Whether the log window has been brought up (its tab shows in the editor area). */
    public boolean isVisible() {
        return m_visible;
    }
}
