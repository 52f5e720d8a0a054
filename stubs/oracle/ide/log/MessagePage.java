package oracle.ide.log;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Host stand-in: a page of the log window showing text messages. */
public class MessagePage extends JPanel {
    private final JTextArea m_text = new JTextArea();

    public MessagePage() {
        super(new BorderLayout());
        m_text.setEditable(false);
        add(new JScrollPane(m_text), BorderLayout.CENTER);
    }

    /** Adds the text, then a line end, on the event thread; the log window shows, at this page. */
    public void log(final String text) {
        SwingUtilities.invokeLater(() -> {
            m_text.append(text + "\n"); //$NON-NLS-1$
            LogManager.getLogManager().getLogWindow().selectPage(this);
            LogManager.getLogManager().getLogWindow().activate();
        });
    }

    public String getText() {
        return m_text.getText();
    }
}
