package oracle.dbtools.raptor.utils;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Turns a label into a link (blue, underlined, hand cursor) and back. Callers add the mouse
 * listener that follows it.
 */
public class HyperLinkComponent {
    private static final String TEXT = "HyperLinkComponent.TEXT"; //$NON-NLS-1$

    public static void makeLink(JLabel label) {
        // The plain text is saved only once, so a second makeLink does not wrap the HTML again and
        // removeLink still restores the plain text.
        if (label.getClientProperty(TEXT) == null) {
            label.putClientProperty(TEXT, label.getText());
            label.setText("<html><u>" + label.getText() + "</u></html>"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        label.setForeground(Color.BLUE);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public static void removeLink(JLabel label) {
        Object text = label.getClientProperty(TEXT);
        if (text != null) {
            label.setText((String) text);
            label.putClientProperty(TEXT, null);
        }
        // Back to the look and feel's label colour, not to a colour saved before makeLink.
        label.setForeground(UIManager.getColor("Label.foreground")); //$NON-NLS-1$
        label.setCursor(Cursor.getDefaultCursor());
    }
}
