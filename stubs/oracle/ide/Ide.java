package oracle.ide;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;

/**
 * Host stand-in of the IDE platform: a plain Swing main window, the system folder that holds the
 * settings (system property ide.system.dir, else ~/.dbtools-standin) and the running flag.
 */
public final class Ide {
    private static IdeCore s_core;
    private static MainWindow s_mainWindow;

    private Ide() {
    }

    public static synchronized void startup(IdeCore core) {
        if (s_core != null) {
            return;
        }
        s_core = core;
        core.initialize();
    }

    public static synchronized boolean isRunning() {
        return s_core != null;
    }

    /** The main window, or null where no window can be shown (headless runs and tests). */
    public static synchronized MainWindow getMainWindow() {
        if (s_mainWindow == null && !GraphicsEnvironment.isHeadless()) {
            s_mainWindow = new MainWindow(s_core != null ? s_core.getProductName() : "IDE"); //$NON-NLS-1$
        }
        return s_mainWindow;
    }

    public static File getSystemDirectory() {
        String dir = System.getProperty("ide.system.dir"); //$NON-NLS-1$
        File f = dir != null ? new File(dir) : new File(System.getProperty("user.home"), ".dbtools-standin"); //$NON-NLS-1$ //$NON-NLS-2$
        f.mkdirs();
        return f;
    }

    /** The product's home folder, with a trailing separator. */
    public static String getProductHomeDirectory() {
        return getSystemDirectory().getPath() + File.separator;
    }

    public static String getTrueUserHomeDirectory() {
        return System.getProperty("user.home"); //$NON-NLS-1$
    }

    public static oracle.ide.config.EnvironOptions getEnvironOptions() {
        return new oracle.ide.config.EnvironOptions();
    }

    public static WaitCursor getWaitCursor() {
        return new WaitCursor();
    }

    /** Host stand-in: the busy cursor on the main window. */
    public static class WaitCursor {
        public void show() {
            setCursor(Cursor.WAIT_CURSOR);
        }

        public void hide() {
            setCursor(Cursor.DEFAULT_CURSOR);
        }

        private void setCursor(int type) {
            Frame f = getMainWindow();
            if (f != null) {
                f.setCursor(Cursor.getPredefinedCursor(type));
            }
        }
    }
}
