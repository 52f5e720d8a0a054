package oracle.dbtools.raptor.templates;

import java.util.Map;
import java.util.TreeMap;

/**
 * A variable that SQL editor code templates can use, registered by name. The preference page lists
 * the registered ones with their descriptions.
 */
public abstract class TemplateVariableHandler {
    /**
     * Sorted by name; every access synchronizes on this map.
     */
    private static final Map<String, TemplateVariableHandler> s_handlers = new TreeMap<String, TemplateVariableHandler>();

    public static Map<String, TemplateVariableHandler> getHandlers() {
        synchronized (s_handlers) {
            // A copy, so callers can iterate it while handlers are registered.
            return new TreeMap<String, TemplateVariableHandler>(s_handlers);
        }
    }

    public static TemplateVariableHandler getHandler(String name) {
        synchronized (s_handlers) {
            return s_handlers.get(name);
        }
    }

    public abstract String getDescription();
}
