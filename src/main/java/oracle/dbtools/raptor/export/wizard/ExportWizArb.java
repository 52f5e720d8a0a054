package oracle.dbtools.raptor.export.wizard;

import oracle.dbtools.raptor.utils.ArbBundle;

/**
 * The numbered texts of the database export: its summary, setup errors and dialog, kept in ExportWizArb.properties.
 */
public final class ExportWizArb {

    /**
     * One bundle for the class, shared by every lookup of a numbered text.
     */
    private static final ArbBundle BUNDLE = new ArbBundle(ExportWizArb.class);

    private ExportWizArb() {
    }

    public static String getString(int key) {
        return BUNDLE.getString(key);
    }
}
