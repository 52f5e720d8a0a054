package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;

/** Host stand-in: shows a dialog modally; false when it was cancelled. */
public final class WizardLauncher {
    private WizardLauncher() {
    }

    public static boolean runDialog(JEWTDialog dialog) {
        dialog.setModal(true);
        dialog.setVisible(true);
        return !dialog.isCancelled();
    }
}
