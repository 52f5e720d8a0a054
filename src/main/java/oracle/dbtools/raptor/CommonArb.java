package oracle.dbtools.raptor;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.ArbBundle;

/** Texts shared by several parts of the extension, kept in CommonArb.properties and keyed by number. */
public final class CommonArb {
    private static final ArbBundle BUNDLE = new ArbBundle(CommonArb.class);

    private CommonArb() {
    }

    public static String getString(int key) {
        return BUNDLE.getString(key);
    }

    /**
     * Puts args into the text numbered key.
     */
    public static String format(int key, Object... args) {
        return BUNDLE.format(key, args);
    }

    /**
     * Icons are looked up by number in the same bundle as the texts.
     */
    public static Icon getIcon(int key) {
        return BUNDLE.getIcon(key);
    }
}
