package oracle.dbtools.raptor.config;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;

/**
 * Settings the program keeps for itself (the last folder used, ...) rather than the user setting
 * them in the preferences: a key to text store kept under "NonUserConfigOptions" in the IDE
 * settings, saved at each change.
 */
public final class NonUserConfigOptions {
    private static final String NODE = "NonUserConfigOptions"; //$NON-NLS-1$

    private NonUserConfigOptions() {
    }

    private static HashStructure hash() {
        // Looked up on every call, so it always follows the preferences in force.
        return Preferences.getPreferences().getProperties().getHashStructure(NODE, true);
    }

    /** The value, or null when it was never put. */
    public static String get(String key) {
        return hash().getString(key, null);
    }

    public static void put(String key, String value) {
        hash().putString(key, value);
        // Saves all preferences on each put, so ten puts in a row mean ten saves.
        Preferences.getPreferences().save();
    }
}
