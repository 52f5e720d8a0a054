package oracle.dbtools.raptor.metadata;

import java.util.Arrays;
import java.util.List;

/**
 * One DDL request queued in MetaData: an object (or, with no name, all objects of the type) of a
 * schema (null: the user's own). Its weight orders the requests so that an object comes after
 * what it needs: sequences and types, then tables, their indexes, views, code, then synonyms.
 */
public class MetaObject {
    /**
     * A type's weight is its index here, SEQUENCE 0 through SYNONYM 12. indexOf matches exactly,
     * so a lowercase type name is not found.
     */
    private static final List<String> ORDER = Arrays.asList("SEQUENCE", "TYPE", "TABLE", "INDEX", "VIEW", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "MATERIALIZED VIEW", "FUNCTION", "PROCEDURE", "PACKAGE", "PACKAGE BODY", "TYPE BODY", "TRIGGER", "SYNONYM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

    private final String m_schema;
    private final String m_type;
    private final String m_name;

    public MetaObject(String schema, String type, String name) {
        m_schema = schema;
        m_type = type;
        m_name = name;
    }

    public MetaObject(String type, String name) {
        // A null schema means the user's own.
        this(null, type, name);
    }

    public String getSchema() {
        return m_schema;
    }

    public String getType() {
        return m_type;
    }

    public String getName() {
        return m_name;
    }

    /** Whether it asks for all objects of its type. */
    public boolean isAll() {
        return m_name == null;
    }

    /** Its place in the order of types; a type not listed comes last. */
    public int getWeight() {
        int i = ORDER.indexOf(m_type);
        // Every unlisted type gets 13, after SYNONYM, and these all tie with each other.
        return i >= 0 ? i : ORDER.size();
    }
}
