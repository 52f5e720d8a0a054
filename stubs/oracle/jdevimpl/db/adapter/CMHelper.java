package oracle.jdevimpl.db.adapter;

import java.util.Properties;

import oracle.jdeveloper.db.adapter.DatabaseProvider;

/** Host stand-in: turns an old connection manager (CM) entry into a connection provider. */
public final class CMHelper {
    private CMHelper() {
    }

    /** A DatabaseProvider with the entry's properties, less its "ConnectionName". */
    public static Object createReferenceFromDescriptor(Properties desc) {
        Properties p = new Properties();
        p.putAll(desc);
        p.remove("ConnectionName"); //$NON-NLS-1$
        return new DatabaseProvider(p);
    }
}
