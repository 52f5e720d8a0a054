package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.Component;

import oracle.javatools.dialogs.MessageDialog;

/** The help of an action's dialog: the text the action's definition gives (its help element). */
public class SQLDialogHelpProvider {
    private final String m_helpText;

    public SQLDialogHelpProvider(String helpText) {
        m_helpText = helpText;
    }

    public boolean hasHelp() {
        // Text that is only whitespace counts as no help.
        return m_helpText != null && m_helpText.trim().length() > 0;
    }

    public void showHelp(Component parent) {
        MessageDialog.information(parent, m_helpText, "Help", null); //$NON-NLS-1$
    }
}
