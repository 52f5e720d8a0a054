package oracle.dbtools.raptor.ddl;

import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.raptor.ddl.oracle.OracleApex;
import oracle.dbtools.raptor.ddl.oracle.OracleApexPage;

/**
 * The DDL providers of the object types whose DDL is not written by the server's DBMS_METADATA:
 * APEX applications (OracleApex) and their pages (OracleApexPage).
 */
public class DDLProviderRegistry {
    /**
     * Keyed by the type name exactly as given, case and spaces included. HashMap is not
     * thread-safe, so both methods hold the class lock.
     */
    private static final Map<String, IObjectDDL> s_providers = new HashMap<String, IObjectDDL>();

    static {
        registerProvider("APEX APPLICATION", new OracleApex()); //$NON-NLS-1$
        registerProvider("APEX PAGE", new OracleApexPage()); //$NON-NLS-1$
    }

    /**
     * A second registration for the same type replaces the first.
     */
    public static synchronized void registerProvider(String type, IObjectDDL provider) {
        s_providers.put(type, provider);
    }

    /** The provider of the object type, or null. */
    public static synchronized IObjectDDL getProvider(String type) {
        return s_providers.get(type);
    }
}
