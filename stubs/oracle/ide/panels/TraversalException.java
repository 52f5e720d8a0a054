package oracle.ide.panels;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Host stand-in: a page refuses to be left; the dialog shows the message and stays. */
public class TraversalException extends Exception {
    public TraversalException(String message) {
        super(message);
    }

    public void showMessageDialog(Component parent) {
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(parent, getMessage());
        }
    }
}
