package oracle.ide.util;

/**
 * Host stand-in: the state of a check box that may stand for several: TRUE, FALSE or MIXED (some
 * of what it stands for checked, some not). There is one object per state, so they compare with ==.
 */
public final class TriStateBoolean {
    public static final TriStateBoolean TRUE = new TriStateBoolean();
    public static final TriStateBoolean FALSE = new TriStateBoolean();
    public static final TriStateBoolean MIXED = new TriStateBoolean();

    private TriStateBoolean() {
    }

    public boolean isTriState() {
        return this == MIXED;
    }

    public boolean isFalse() {
        return this == FALSE;
    }
}
