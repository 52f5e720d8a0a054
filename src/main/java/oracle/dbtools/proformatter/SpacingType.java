package oracle.dbtools.proformatter;

/**
 * Where the formatter puts spaces around an operator, a comma or a bracket: leave them as they are,
 * none, one after, one before, one on each side, or a single space (operators).
 */
public enum SpacingType {
    /**
     * ConfigProFormat stores these by name; renaming one loses saved settings.
     */
    UNCHANGED, NONE, AFTER, BEFORE, AROUND, SINGLE
}
