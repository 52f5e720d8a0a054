package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Host stand-in: shows an exception with its stack trace. With no screen (headless) the exception
 * is only kept for getLastException.
 */
public final class ExceptionDialog {
    private static Throwable s_last;

    private ExceptionDialog() {
    }

    /** For tests: the last exception shown, or null. */
    public static Throwable getLastException() {
        return s_last;
    }

    public static void showExceptionDialog(Component parent, Throwable t) {
        showExceptionDialog(parent, t, "Error", null, null); //$NON-NLS-1$
    }

    public static void showExceptionDialog(Component parent, Throwable t, String title) {
        showExceptionDialog(parent, t, title, null, null);
    }

    public static void showExceptionDialog(Component parent, Throwable t, String title, String message, String helpTopic) {
        s_last = t;
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        JTextArea text = new JTextArea((message != null ? message + "\n\n" : "") + w, 15, 70); //$NON-NLS-1$ //$NON-NLS-2$
        text.setEditable(false);
        JOptionPane.showMessageDialog(parent, new JScrollPane(text), title, JOptionPane.ERROR_MESSAGE);
    }
}
