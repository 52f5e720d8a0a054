/*
 * Static facade over one ArbBundle loaded for this class: getString looks a text up by number, and
 * format fills in its arguments.
 */
package oracle.dbtools.raptor.explorer.dt.dialog;

import oracle.dbtools.raptor.utils.ArbBundle;

/** The numbered texts of the connection dialog, kept in ConnectionDialogArb.properties. */
public final class ConnectionDialogArb {
    private static final ArbBundle BUNDLE = new ArbBundle(ConnectionDialogArb.class);

    /**
     * No instances.
     */
    private ConnectionDialogArb() {
    }

    public static String getString(int key) {
        return BUNDLE.getString(key);
    }

    public static String format(int key, Object... args) {
        return BUNDLE.format(key, args);
    }
}
