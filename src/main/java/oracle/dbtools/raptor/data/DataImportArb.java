package oracle.dbtools.raptor.data;

import oracle.dbtools.raptor.utils.ArbBundle;

/**
 * The numbered texts of the data-import wizard and its readers, kept in DataImportArb.properties.
 */
public final class DataImportArb {

    private static final ArbBundle BUNDLE = new ArbBundle(DataImportArb.class);

    private DataImportArb() {
    }

    public static String getString(int key) {
        // The key is the number of the text in DataImportArb.properties.
        return BUNDLE.getString(key);
    }

    public static String format(int key, Object... args) {
        // The arguments fill the text's placeholders in order.
        return BUNDLE.format(key, args);
    }
}
