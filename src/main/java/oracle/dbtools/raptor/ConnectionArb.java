package oracle.dbtools.raptor;

import oracle.dbtools.raptor.utils.ArbBundle;

/**
 * The numbered texts of the connection dialogs and connection settings, kept in
 * ConnectionArb.properties.
 */
public final class ConnectionArb {

    private static final ArbBundle BUNDLE = new ArbBundle(ConnectionArb.class);

    private ConnectionArb() {
    }

    public static String getString(int key) {
        return BUNDLE.getString(key);
    }

    /**
     * Like getString, with args put into the text numbered key.
     */
    public static String format(int key, Object... args) {
        return BUNDLE.format(key, args);
    }
}
