package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Host stand-in: asks the user to pick one of several options. With no screen (headless) the
 * option a test set with setHeadlessChoice is taken; with none set the dialog counts as closed.
 */
public class OptionSelectionDialog extends JPanel {
    private static String s_headlessChoice;
    private Object m_selected;

    /** For tests: the option picked while headless, or null for closing the dialog. */
    public static void setHeadlessChoice(String option) {
        s_headlessChoice = option;
    }

    /** True when an option was picked, false when the dialog was closed. */
    public boolean showDialog(Component parent, String message, String title, String[] options, String helpTopic) {
        if (GraphicsEnvironment.isHeadless()) {
            m_selected = s_headlessChoice;
        } else {
            int i = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            m_selected = i >= 0 ? options[i] : null;
        }
        return m_selected != null;
    }

    public Object getSelectedOption() {
        return m_selected;
    }
}
