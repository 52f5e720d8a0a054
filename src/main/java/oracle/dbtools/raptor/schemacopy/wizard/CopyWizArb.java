package oracle.dbtools.raptor.schemacopy.wizard;

import oracle.dbtools.raptor.utils.ArbBundle;

/**
 * The numbered texts of the schema copy's summary and dialog, kept in CopyWizArb.properties.
 */
public final class CopyWizArb {

    private static final ArbBundle BUNDLE = new ArbBundle(CopyWizArb.class);

    private CopyWizArb() {
    }

    public static String getString(int key) {
        return BUNDLE.getString(key);
    }
}
