package oracle.dbtools.raptor.connections;

import java.util.LinkedHashMap;
import java.util.Map;

/** The connection types the connection dialog offers, one tab each, by tab name. */
public class ConnectionTypeRegistry {
    /**
     * The LinkedHashMap gives the tabs in registration order, Oracle first.
     */
    private static final Map<String, Class<? extends IConnectionPanel>> s_types =
        new LinkedHashMap<String, Class<? extends IConnectionPanel>>();

    static {
        s_types.put("Oracle", OracleConnectionPanel.class); //$NON-NLS-1$
    }

    public static Iterable<String> getTabNames() {
        return s_types.keySet();
    }

    /** A new panel of the tab's type. */
    public static IConnectionPanel getPanelFor(String tabName) throws Exception {
        // An unknown tab name gives null and so a NullPointerException. Every call builds a new
        // panel with the no-argument constructor.
        return s_types.get(tabName).getDeclaredConstructor().newInstance();
    }
}
