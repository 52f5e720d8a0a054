/*
 * Hands each lookup, whether plain text, formatted text or icon, to one ArbBundle tied to this
 * class and built once when the class loads; the private constructor keeps it a holder of static
 * lookups.
 */
package oracle.dbtools.raptor.navigator;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.ArbBundle;

/** The numbered texts of the Connections navigator, kept in DatabaseNavigatorResources.properties. */
public final class DatabaseNavigatorResources {
    private static final ArbBundle BUNDLE = new ArbBundle(DatabaseNavigatorResources.class);

    private DatabaseNavigatorResources() {
    }

    public static String getString(int key) {
        return BUNDLE.getString(key);
    }

    public static String format(int key, Object... args) {
        return BUNDLE.format(key, args);
    }

    public static Icon getIcon(int key) {
        return BUNDLE.getIcon(key);
    }
}
