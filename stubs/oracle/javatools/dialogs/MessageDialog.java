package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Host stand-in: the IDE's message boxes, arguments (parent, message, title, help topic). The
 * message may be text or a component. With no screen (headless) nothing is shown: the message is
 * kept for getLastMessage and a question gets the answer a test set with setHeadlessAnswer
 * (confirmOrCancel: 1 yes, 0 no, -1 cancel; confirm: 1 is yes), by default no.
 */
public final class MessageDialog {
    private static String s_lastMessage;
    private static int s_answer;

    private MessageDialog() {
    }

    /** For tests: the answer every question gets while headless. */
    public static void setHeadlessAnswer(int answer) {
        s_answer = answer;
    }

    /** For tests: the text of the last message shown or asked, or null. */
    public static String getLastMessage() {
        return s_lastMessage;
    }

    public static void information(Component parent, Object message, String title, String helpTopic) {
        show(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void error(Component parent, Object message, String title, String helpTopic) {
        show(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static boolean confirm(Component parent, Object message, String title, String helpTopic) {
        return ask(parent, message, title, JOptionPane.YES_NO_OPTION) == 1;
    }

    public static boolean confirm(Component parent, Object message, String title, String helpTopic, boolean warning) {
        return confirm(parent, message, title, helpTopic);
    }

    /** 1 for yes, 0 for no, -1 for cancel. */
    public static int confirmOrCancel(Component parent, Object message, String title) {
        return ask(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    private static void show(Component parent, Object message, String title, int type) {
        s_lastMessage = String.valueOf(message);
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(parent, message, title, type);
        }
    }

    private static int ask(Component parent, Object message, String title, int options) {
        s_lastMessage = String.valueOf(message);
        if (GraphicsEnvironment.isHeadless()) {
            return s_answer;
        }
        int r = JOptionPane.showConfirmDialog(parent, message, title, options);
        return r == JOptionPane.YES_OPTION ? 1 : r == JOptionPane.NO_OPTION ? 0 : -1;
    }
}
