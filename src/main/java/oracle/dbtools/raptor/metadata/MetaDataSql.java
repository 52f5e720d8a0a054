package oracle.dbtools.raptor.metadata;

/**
 * The query MetaData runs for a request: one row per object with its DDL (DBMS_METADATA.GET_DDL,
 * whose type names have "_" for " "), owner, name and type, from ALL_OBJECTS. Binds: :OWNER (null
 * for the user's own schema), :TYPE and :NAME (null for all objects of the type).
 */
public class MetaDataSql {
    /**
     * GET_DDL takes type names with "_" for " ", so PACKAGE BODY becomes PACKAGE_BODY. A null
     * :NAME makes nvl match every name of the type.
     */
    private static final String SELECT =
        "select dbms_metadata.get_ddl(replace(object_type, ' ', '_'), object_name, owner) ddl, owner, object_name, object_type\n" //$NON-NLS-1$
        + "  from all_objects\n" //$NON-NLS-1$
        + " where owner = nvl(:OWNER, user) and object_type = :TYPE and object_name = nvl(:NAME, object_name)\n" //$NON-NLS-1$
        + " order by object_name"; //$NON-NLS-1$

    /**
     * The query for the server version (major.minor); GET_DDL is there from 9.0 on, so every
     * version MetaData is used with takes the same query.
     */
    public String getSelect(double dbVer, String type, String name, String schema) {
        // The arguments do not change the text; the values go in through the binds.
        return SELECT;
    }
}
