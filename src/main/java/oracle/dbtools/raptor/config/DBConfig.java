package oracle.dbtools.raptor.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.config.Preferences;
import oracle.ide.net.URLPath;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.HashStructure;

/**
 * The extension's settings: a key to value store kept under "DBConfig" in the IDE settings. A key
 * never set gives its default from dbconfig.properties beside this class.
 */
public class DBConfig {
    private static final String NODE = "DBConfig"; //$NON-NLS-1$
    private static final Properties DEFAULTS = new Properties();
    private static final String EXTENSIONS = "EXTENSIONS"; //$NON-NLS-1$
    private static final String[] NLS_KEYS = { "NLS_LANG", "NLS_TERR", "NLS_SORT", "NLS_COMP", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "NLS_DATE_LANG", "NLS_DATE_FORM", "NLS_TS_FORM", "NLS_TS_TZ_FORM", "NLS_DEC_SEP", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "NLS_GRP_SEP", "NLS_CURR", "NLS_ISO_CURR", "NLS_LENGTH" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    static {
        // Without dbconfig.properties, DEFAULTS stays empty and unset keys read as null. A read
        // error is logged, not thrown, so the class still loads.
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
        // Reads and writes the dialog's property copy, not the settings in force.
        return new DBConfig(context.getPropertyStorage().getProperties());
    }

    /** The settings in force. */
    public static DBConfig getInstance() {
        return new DBConfig(Preferences.getPreferences().getProperties());
    }

    public String getString(String key) {
        // A stored value wins over the default. With neither, the result is null.
        return m_hash.getString(key, DEFAULTS.getProperty(key));
    }

    public void putString(String key, String value) {
        m_hash.putString(key, value);
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, is true. A missing or other value is false.
        return Boolean.parseBoolean(getString(key));
    }

    public void putBoolean(String key, boolean value) {
        putString(key, Boolean.toString(value));
    }

    /** The value as a whole number; 0 when it is not one. */
    public int getInt(String key) {
        try {
            // Spaces around the number are allowed, e.g. " 25 " gives 25. A null value throws
            // NullPointerException, which, like NumberFormatException, ends as 0.
            return Integer.parseInt(getString(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }

    /** The jar files and folders that third-party JDBC drivers load from; null when never set. */
    public URLPath getThirdPartyPath() {
        List<String> urls = m_hash.getStringList("THIRDPARTY_PATH"); //$NON-NLS-1$
        if (urls == null) {
            return null;
        }
        URLPath path = new URLPath();
        for (String url : urls) {
            try {
                // A malformed entry is logged and skipped, so the path may hold fewer entries than
                // were stored.
                path.add(new URL(url));
            } catch (MalformedURLException e) {
                Logger.getLogger(DBConfig.class.getName()).log(Level.WARNING, url, e);
            }
        }
        return path;
    }

    public void setThirdPartyPath(URLPath path) {
        // Stored as URL strings, the form getThirdPartyPath turns back into URLs.
        List<String> urls = new ArrayList<String>();
        for (URL url : path.getEntries()) {
            urls.add(url.toString());
        }
        m_hash.putStringList("THIRDPARTY_PATH", urls); //$NON-NLS-1$
    }

    /** The user's extension files (paths) by type: REPORT, ACTION, EDITOR, NAVIGATOR. */
    public Map<String, List<String>> getExtensions() {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        HashStructure ext = m_hash.getHashStructure(EXTENSIONS);
        if (ext != null) {
            for (String type : ext.keys()) {
                // The LinkedHashMap keeps the types in the order ext.keys() gives them.
                map.put(type, ext.getStringList(type));
            }
        }
        return map;
    }

    /** The extension files of one type (empty when there are none). */
    public ArrayList<String> getExtensions(String type) {
        HashStructure ext = m_hash.getHashStructure(EXTENSIONS);
        List<String> files = ext != null ? ext.getStringList(type) : null;
        // A new list each call, never null, so changing it does not touch the settings.
        return files != null ? new ArrayList<String>(files) : new ArrayList<String>();
    }

    /** Replaces all extension files by these; a file without a type or a path is not kept. */
    public void putExtensions(Map<String, List<String>> extensions) {
        // A fresh structure replaces the old one, so types missing from extensions are dropped,
        // not merged.
        HashStructure ext = HashStructure.newInstance();
        for (Map.Entry<String, List<String>> e : extensions.entrySet()) {
            // Copied, so removing nulls leaves the caller's list unchanged.
            List<String> files = new ArrayList<String>(e.getValue());
            // Nulls go first, so a type whose list held only nulls is left out.
            files.removeAll(Collections.singleton(null));
            if (e.getKey() != null && !files.isEmpty()) {
                ext.putStringList(e.getKey(), files);
            }
        }
        m_hash.putHashStructure(EXTENSIONS, ext);
    }

    /** The NLS settings, from NLS_LANG to NLS_LENGTH, that a new connection's session takes. */
    public Map<String, String> getNLSMap() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Follows the NLS_KEYS order. Every key is present, with null for one that has neither a
        // value nor a default.
        for (String key : NLS_KEYS) {
            map.put(key, getString(key));
        }
        return map;
    }
}
