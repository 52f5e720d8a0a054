package oracle.dbtools.raptor.navigator.model;

/**
 * How the navigator shows objects of a type: the type, and for objects with source code the type
 * of their text in ALL_SOURCE and the query of their parts (binds :SCHEMA and :NAME), else null.
 */
public class DatabaseObject {
    private final String m_type;
    private final String m_sourceType;
    /**
     * listChildren must be asked for exactly this type, else no parts are listed.
     */
    private final String m_childType;
    /**
     * It binds :SCHEMA and :NAME and, like every listing, returns a NAME column.
     */
    private final String m_childSql;

    public DatabaseObject(String type, String sourceType, String childType, String childSql) {
        m_type = type;
        m_sourceType = sourceType;
        m_childType = childType;
        m_childSql = childSql;
    }

    public String getType() {
        return m_type;
    }

    public String getSourceType() {
        return m_sourceType;
    }

    public String getChildType() {
        return m_childType;
    }

    public String getChildSql() {
        return m_childSql;
    }
}
