package oracle.dbtools.raptor.ddl;

import java.sql.Connection;
import java.util.ArrayList;

import oracle.dbtools.raptor.utils.DBObject;

/**
 * Writes the DDL of the objects of one kind (registered for their type with DDLProviderRegistry).
 * A method a provider does not offer returns null.
 */
public interface IObjectDDL {
    /** The DDL that creates the object elsewhere. */
    String getCopyDDL(DBObject dbo) throws Exception;

    /** The object's DDL. */
    String getDDL(DBObject dbo) throws Exception;

    /** The object's DDL with the parts named by what. */
    String getDDL(DBObject dbo, String what) throws Exception;

    /** The objects of the owner (or type) for a script. */
    ArrayList<DBObject> getSchemaObjects(Connection conn, String owner, String type) throws Exception;

    /** The object's DDL as a script. */
    String getScriptDDL(DBObject dbo) throws Exception;

    /** A filter for the objects or rows written. */
    void setFilter(String filter);

    /** The GRANT statements on the object. */
    String getGrantsDDL(DBObject dbo) throws Exception;
}
