/*
 * Maps a file type name to a reader class and hands out a new reader instance for each request.
 * Keys are stored and looked up in lower case, so "CSV" and "csv" find the same reader. The CSV
 * and XLS readers are registered when the class loads. The methods that read or change the map are
 * synchronized.
 */
package oracle.dbtools.raptor.data.readers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.Messages;

public class DataReaderRegistry {

    private static Map<String, Class<? extends DataReadable>> s_registry =
        new HashMap<String, Class<? extends DataReadable>>();

    static {
        // Throwaway instances are built only to obtain their type name and class.
        registerReader(new CSVReader());
        registerReader(new XLSReader());
    }

    public static synchronized void registerReader(DataReadable reader) {
        // Registering a type a second time replaces the earlier class.
        s_registry.put(reader.getType().toLowerCase(), reader.getClass());
    }

    public static synchronized void unregisterReader(DataReadable reader) {
        s_registry.remove(reader.getType().toLowerCase());
    }

    /**
     * Creates a new instance through the no-argument constructor on every call, so callers never
     * share reader state; returns null if the class cannot be instantiated or accessed.
     */
    public static synchronized DataReadable getReader(String type) {
        Class<? extends DataReadable> readerClass =
            s_registry.get(type.toLowerCase());
        try {
            return readerClass.newInstance();
        } catch (InstantiationException ie) {
            Logger.getLogger(DataReaderRegistry.class.getName()).log(Level.SEVERE,
                                                                     Messages.getString("DataReaderRegistry.0"));
        } catch (IllegalAccessException ie) {
            Logger.getLogger(DataReaderRegistry.class.getName()).log(Level.SEVERE,
                                                                     Messages.getString("DataReaderRegistry.1"));
        }
        return null;
    }

    public static synchronized List<String> getTypes() {
        List<String> types = new ArrayList<String>();
        types.addAll(s_registry.keySet());
        return types;
    }

    public static boolean isTypeRegistered(String type) {

        if (s_registry.get(type.toLowerCase()) != null) {
            return true;
        } else {
            return false;
        }
    }
}
