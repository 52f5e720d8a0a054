package oracle.dbtools.raptor.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.config.Preferences;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.HashStructure;

/**
 * The extension's settings: a key to value store kept under "DBConfig" in the IDE settings. A key
 * never set gives its default from dbconfig.properties beside this class.
 */
public class DBConfig {
    private static final String NODE = "DBConfig"; //$NON-NLS-1$
    private static final Properties DEFAULTS = new Properties();

    static {
        try (InputStream in = DBConfig.class.getResourceAsStream("dbconfig.properties")) { //$NON-NLS-1$
            if (in != null) {
                DEFAULTS.load(in);
            }
        } catch (IOException e) {
            Logger.getLogger(DBConfig.class.getName()).log(Level.WARNING, e.getMessage(), e);
        }
    }

    private final HashStructure m_hash;

    private DBConfig(HashStructure settings) {
        m_hash = settings.getHashStructure(NODE, true);
    }

    /** The settings that a preferences dialog edits; they are kept when the dialog's OK saves them. */
    public static DBConfig getInstance(TraversableContext context) {
        return new DBConfig(context.getPropertyStorage().getProperties());
    }

    /** The settings in force. */
    public static DBConfig getInstance() {
        return new DBConfig(Preferences.getPreferences().getProperties());
    }

    public String getString(String key) {
        return m_hash.getString(key, DEFAULTS.getProperty(key));
    }

    public void putString(String key, String value) {
        m_hash.putString(key, value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public void putBoolean(String key, boolean value) {
        putString(key, Boolean.toString(value));
    }

    /** The value as a whole number; 0 when it is not one. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }
}
