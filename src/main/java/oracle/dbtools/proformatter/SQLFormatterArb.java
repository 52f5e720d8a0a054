package oracle.dbtools.proformatter;

import oracle.dbtools.raptor.utils.ArbBundle;

/**
 * The numbered texts of the SQL formatter pages, kept in SQLFormatterArb.properties.
 */
public final class SQLFormatterArb {

    private static final ArbBundle BUNDLE = new ArbBundle(SQLFormatterArb.class);

    private SQLFormatterArb() {
    }

    /**
     * The key is the text's number in SQLFormatterArb.properties; renumbering there changes what
     * callers show.
     */
    public static String getString(int key) {
        return BUNDLE.getString(key);
    }
}
