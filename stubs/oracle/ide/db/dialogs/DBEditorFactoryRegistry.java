package oracle.ide.db.dialogs;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.Database;

/** Host stand-in: the DBEditorFactory registered for an object type. */
public final class DBEditorFactoryRegistry {
    private static final Map<String, DBEditorFactory> s_create = new HashMap<String, DBEditorFactory>();

    private DBEditorFactoryRegistry() {
    }

    public static synchronized void registerCreateFactory(String type, DBEditorFactory factory) {
        s_create.put(type, factory);
    }

    /** The factory that creates objects of the type, or null. */
    public static synchronized DBEditorFactory getCreateFactory(Database database, String type) {
        return s_create.get(type);
    }
}
