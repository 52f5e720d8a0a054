package oracle.dbtools.raptor.utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import oracle.ide.Ide;

/**
 * Small Swing helpers shared by the dialogs and pages.
 */
public class UIUtils {
    /** Buttons of showPanelAsDialog, added together: OK, Cancel, Help (no help here), Close. */
    public static final int BUTTON_OK = 1, BUTTON_CANCEL = 2, BUTTON_HELP = 4, BUTTON_CLOSE = 16;

    /**
     * Shows the panel in a modal dialog with the buttons the flags name and waits until it is
     * closed. A button press goes to the listener (its action command is the button's text in
     * lower case), then closes the dialog. Returns whether OK closed it.
     */
    public static boolean showPanelAsDialog(JPanel panel, String title, final ActionListener listener, int buttons) {
        final JDialog dialog = new JDialog(Ide.getMainWindow(), title, true);
        final boolean[] ok = new boolean[1];
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        String[] names = { "OK", "Cancel", null, "Close" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        int[] flags = { BUTTON_OK, BUTTON_CANCEL, BUTTON_HELP, BUTTON_CLOSE };
        for (int i = 0; i < flags.length; i++) {
            if ((buttons & flags[i]) != 0 && names[i] != null) {
                final JButton b = new JButton(names[i]);
                b.setActionCommand(names[i].toLowerCase());
                b.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (listener != null) {
                            listener.actionPerformed(new ActionEvent(dialog, e.getID(), e.getActionCommand()));
                        }
                        ok[0] = "ok".equals(e.getActionCommand()); //$NON-NLS-1$
                        dialog.dispose();
                    }
                });
                south.add(b);
            }
        }
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(south, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(Ide.getMainWindow());
        dialog.setVisible(true);
        return ok[0];
    }
}
