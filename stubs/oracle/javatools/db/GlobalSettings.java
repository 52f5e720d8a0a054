package oracle.javatools.db;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/** Host stand-in: the database settings the IDE shares, kept under "GlobalSettings" in a settings store. */
public class GlobalSettings {
    private final HashStructure m_hash;

    private GlobalSettings(HashStructure hash) {
        m_hash = hash;
    }

    public static GlobalSettings createGlobalSettings(PropertyStorage storage) {
        return new GlobalSettings(storage.getProperties().getHashStructure("GlobalSettings", true)); //$NON-NLS-1$
    }

    /** Whether date and time values typed for the database are checked; on unless turned off. */
    public boolean isValidateDateTime() {
        return m_hash.getBoolean("validateDateTime", true); //$NON-NLS-1$
    }

    public void setValidateDateTime(boolean validate) {
        m_hash.putBoolean("validateDateTime", validate); //$NON-NLS-1$
    }
}
