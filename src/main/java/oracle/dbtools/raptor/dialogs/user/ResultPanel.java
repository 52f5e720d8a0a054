/*
 * Holds one non-editable text area in a scroll pane; getSqlPane hands out that area so other code
 * can set the text it shows.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/** Tab panel showing what running the dialog's SQL reported, read-only. */
public class ResultPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final JTextComponent m_pane = new JTextArea();

    public ResultPanel() {
        super(new BorderLayout());
        // Blocks typing by the user only; setText through getSqlPane still works.
        m_pane.setEditable(false);
        add(new JScrollPane(m_pane), BorderLayout.CENTER);
    }

    public JTextComponent getSqlPane() {
        return m_pane;
    }
}
