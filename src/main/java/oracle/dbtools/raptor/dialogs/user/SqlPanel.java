/*
 * Wraps one non-editable text area, the package-private _sql field, in a scroll pane. The panel
 * has no accessor, so code in this package sets its text directly.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/** Tab panel showing the SQL the dialog's choices make, read-only. */
public class SqlPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    JTextComponent _sql = new JTextArea();

    public SqlPanel() {
        super(new BorderLayout());
        _sql.setEditable(false);
        add(new JScrollPane(_sql), BorderLayout.CENTER);
    }
}
