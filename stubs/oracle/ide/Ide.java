package oracle.ide;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * Host stand-in of the IDE platform: a plain Swing main window, the system folder that holds the
 * settings (system property ide.system.dir, else ~/.dbtools-standin) and the running flag.
 */
public final class Ide {
    private static IdeCore s_core;
    private static MainWindow s_mainWindow;
    private static final List<IdeListener> s_listeners = new ArrayList<IdeListener>();
    private static final Map<String, Integer> s_cmdIds = new HashMap<String, Integer>();
    private static boolean s_addinsLoaded;
    private static Project s_defaultProject;
    private static final Workspace s_workspace = new Workspace();
    private static oracle.ide.keyboard.KeyStrokeContextRegistry s_keyStrokes;

    private Ide() {
    }

    public static synchronized void startup(IdeCore core) {
        if (s_core != null) {
            return;
        }
        s_core = core;
        core.initialize();
        s_addinsLoaded = true;
        for (IdeListener l : new ArrayList<IdeListener>(s_listeners)) {
            l.addinsLoaded(new IdeEvent(core));
        }
    }

    /** Adds a listener of the IDE's life; one added once the add-ins are loaded is told so at once. */
    public static synchronized void addIdeListener(IdeListener l) {
        s_listeners.add(l);
        if (s_addinsLoaded) {
            l.addinsLoaded(new IdeEvent(s_core));
        }
    }

    /** The command id of that name, made (the next free number from 1000 on) when there is none yet. */
    public static synchronized int findOrCreateCmdID(String name) {
        Integer id = s_cmdIds.get(name);
        if (id == null) {
            id = 1000 + s_cmdIds.size();
            s_cmdIds.put(name, id);
        }
        return id;
    }

    /** The default project, default.jpr in the folder "projects" of the system folder. */
    public static synchronized Project getDefaultProject() {
        if (s_defaultProject == null) {
            s_defaultProject = new Project();
            try {
                s_defaultProject.setURL(new File(new File(getSystemDirectory(), "projects"), "default.jpr").toURI().toURL()); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return s_defaultProject;
    }

    public static synchronized oracle.ide.keyboard.KeyStrokeContextRegistry getKeyStrokeContextRegistry() {
        if (s_keyStrokes == null) {
            s_keyStrokes = new oracle.ide.keyboard.KeyStrokeContextRegistry();
        }
        return s_keyStrokes;
    }

    public static Workspace getActiveWorkspace() {
        return s_workspace;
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

    public static oracle.ide.config.IdeSettings getSettings() {
        return new oracle.ide.config.IdeSettings();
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
