package oracle.dbtools.raptor.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A form of rows, top to bottom: a label with its field, or one component (or text) across the
 * whole width.
 */
public class PropertyPanel extends JPanel {
    /**
     * The next free row; every add uses one row.
     */
    private int m_row;

    public PropertyPanel() {
        super(new GridBagLayout());
    }

    /** A row of a label and its field. */
    public void addComp(String label, JComponent comp) {
        JLabel l = new JLabel(label);
        l.setLabelFor(comp);
        // Only the field column takes spare width, so labels keep their natural width and fields
        // stretch.
        add(l, new GridBagConstraints(0, m_row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0));
        add(comp, new GridBagConstraints(1, m_row++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    }

    /** A row of one component across the width. */
    public void addSingleComp(JComponent comp) {
        // gridwidth 2 spans both the label column and the field column.
        add(comp, new GridBagConstraints(0, m_row++, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    }

    /** A row of text (several lines where it holds line ends) across the width. */
    public void addSingleComp(String text) {
        // A read-only, non-opaque text area in the label font looks like a label but keeps the
        // text's line breaks.
        JTextArea t = new JTextArea(text);
        t.setEditable(false);
        t.setOpaque(false);
        t.setFont(UIManager.getFont("Label.font")); //$NON-NLS-1$
        addSingleComp(t);
    }
}
