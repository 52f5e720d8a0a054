package oracle.dbtools.raptor.schemacopy;

import oracle.dbtools.raptor.utils.ArbBundle;

/**
 * The numbered texts of the schema copy's progress and log, kept in CopyPanelArb.properties.
 */
public final class CopyPanelArb {

    private static final ArbBundle BUNDLE = new ArbBundle(CopyPanelArb.class);

    private CopyPanelArb() {
    }

    public static String getString(int key) {
        return BUNDLE.getString(key);
    }
}
