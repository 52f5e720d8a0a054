package oracle.dbtools.raptor.config;

import oracle.dbtools.raptor.utils.ArbBundle;

/**
 * The numbered texts of the preference pages, kept in PreferencesArb.properties.
 */
public final class PreferencesArb {

    private static final ArbBundle BUNDLE = new ArbBundle(PreferencesArb.class);

    private PreferencesArb() {
    }

    public static String getString(int key) {
        // Keys are numbers. Callers reading a run add an offset, as WorksheetDndOptionPanel does
        // with 12 + i.
        return BUNDLE.getString(key);
    }
}
