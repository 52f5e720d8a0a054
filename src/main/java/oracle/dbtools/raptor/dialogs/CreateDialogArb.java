package oracle.dbtools.raptor.dialogs;

import oracle.dbtools.raptor.utils.ArbBundle;

/** The numbered texts of the create and login dialogs, kept in CreateDialogArb.properties. */
public final class CreateDialogArb {
    /**
     * Created once, when the class is first used; the class has no instances.
     */
    private static final ArbBundle BUNDLE = new ArbBundle(CreateDialogArb.class);

    private CreateDialogArb() {
    }

    public static String getString(int key) {
        return BUNDLE.getString(key);
    }

    /**
     * args fill the numbered text's placeholders through the bundle.
     */
    public static String format(int key, Object... args) {
        return BUNDLE.format(key, args);
    }
}
