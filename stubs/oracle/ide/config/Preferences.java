package oracle.ide.config;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.Ide;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * Host stand-in: the IDE's settings, kept in preferences.xml in the system folder. The
 * Preferences dialog edits a copy and puts it back here on OK.
 */
public class Preferences implements PropertyStorage {
    private static Preferences s_instance;

    private final HashStructure m_properties;
    private final File m_file;

    private Preferences(File file) {
        m_file = file;
        m_properties = HashStructure.read(file);
    }

    public static synchronized Preferences getPreferences() {
        if (s_instance == null) {
            s_instance = new Preferences(new File(Ide.getSystemDirectory(), "preferences.xml"));
        }
        return s_instance;
    }

    /** Forgets the loaded settings, so the next call reads the file again (a restart). */
    public static synchronized void reset() {
        s_instance = null;
    }

    public HashStructure getProperties() {
        return m_properties;
    }

    public void save() {
        try {
            m_properties.write(m_file);
        } catch (IOException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, m_file.toString(), e);
        }
    }
}
