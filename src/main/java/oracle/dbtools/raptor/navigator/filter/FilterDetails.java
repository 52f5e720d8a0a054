package oracle.dbtools.raptor.navigator.filter;

/** What a filter row offers: the comparisons a condition may use, the first being the default. */
public class FilterDetails {
    private static final String[] OPERATORS = { "LIKE", "NOT LIKE", "=", "!=", "<", "<=", ">", ">=" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

    public String[] getOperators() {
        // A copy, so callers cannot reorder or change the shared array; element 0 (LIKE) is the
        // default.
        return OPERATORS.clone();
    }
}
