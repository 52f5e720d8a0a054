package oracle.dbtools.raptor.format;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The export formats by name: CSV (delimited text) and INSERT (SQL statements). */
public final class FormatRegistry {
    /**
     * A LinkedHashMap keeps insertion order, which is the order getTypes hands to menus.
     */
    private static final Map<String, Class<? extends ResultsFormatter>> FORMATS =
        new LinkedHashMap<String, Class<? extends ResultsFormatter>>();

    static {
        FORMATS.put("CSV", CSVFormatter.class); //$NON-NLS-1$
        FORMATS.put("INSERT", InsertFormatter.class); //$NON-NLS-1$
    }

    private FormatRegistry() {
    }

    /** A new formatter of the format, or null when there is no such format. */
    public static ResultsFormatter getFormatter(String format) {
        Class<? extends ResultsFormatter> c = format != null ? FORMATS.get(format) : null;
        try {
            // A new instance per call, since formatters keep state from printHeader to printRow.
            return c != null ? c.getDeclaredConstructor().newInstance() : null;
        } catch (ReflectiveOperationException e) {
            // The format name is logged as the message; callers see only null.
            Logger.getLogger(FormatRegistry.class.getName()).log(Level.WARNING, format, e);
            return null;
        }
    }

    /** The format names, in the order menus list them. */
    public static List<String> getTypes() {
        return new ArrayList<String>(FORMATS.keySet());
    }
}
