package oracle.ide.dialogs;

import java.awt.Component;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;

/**
 * Host stand-in: wraps one page in a JEWTDialog. buttons: 1 or 8 OK, 2 Cancel, 4 Help; the focus
 * component gets the focus when the dialog shows.
 */
public final class OnePageWizardDialogFactory {
    private OnePageWizardDialogFactory() {
    }

    public static JEWTDialog createJEWTDialog(Component page, final Component focus, String title, int buttons) {
        JEWTDialog dlg = new JEWTDialog(Ide.getMainWindow(), page, title, buttons);
        if (focus != null) {
            dlg.addComponentListener(new java.awt.event.ComponentAdapter() {
                @Override
                public void componentShown(java.awt.event.ComponentEvent e) {
                    focus.requestFocusInWindow();
                }
            });
        }
        return dlg;
    }

    public static JEWTDialog createJEWTDialog(Component page, Component focus, String title) {
        return createJEWTDialog(page, focus, title, 7);
    }

    /** Shows the page modally; true when it ends with OK. The listener may veto OK ("closed"). */
    public static boolean runDialog(Component page, Component focus, String title, int buttons, VetoableChangeListener veto) {
        JEWTDialog dlg = createJEWTDialog(page, focus, title, buttons);
        if (veto != null) {
            dlg.addVetoableChangeListener(veto);
        }
        return WizardLauncher.runDialog(dlg);
    }

    public static boolean runDialog(Component page, Component focus, String title) {
        return runDialog(page, focus, title, 7, null);
    }
}
