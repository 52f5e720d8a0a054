package oracle.ide.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;

/** Host stand-in: small helpers of the IDE. */
public final class IdeUtil {
    private IdeUtil() {
    }

    /** Centres a window on a parent; a JEWTDialog is centred on its owner when it shows. */
    public static void centerWindow(Component parent, Component window) {
        if (window instanceof Window) {
            ((Window) window).setLocationRelativeTo(parent);
        } else if (window instanceof JEWTDialog && ((JEWTDialog) window).getWindow() != null) {
            ((JEWTDialog) window).getWindow().setLocationRelativeTo(parent);
        }
    }

    /** Runs the work on the event thread once the pending repaints are done. */
    public static void invokeAfterRepaint(Runnable r) {
        javax.swing.SwingUtilities.invokeLater(r);
    }

    public static Frame getMainWindow() {
        return Ide.getMainWindow();
    }

    /** The encoding of the files the IDE writes (Environment options). */
    public static String getIdeEncoding() {
        return Ide.getEnvironOptions().getEncoding();
    }
}
