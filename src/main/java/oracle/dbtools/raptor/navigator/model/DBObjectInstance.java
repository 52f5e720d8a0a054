package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;
import java.util.List;

/** A database object of a schema. */
public interface DBObjectInstance extends DBChildInstance {
    /**
     * The descriptor's type. A part that listChildren lists has the descriptor's child type.
     */
    String getType();

    String getSchema();

    DatabaseObject getDescriptor();

    /** The object's parts of that type (the descriptor's child type), read now. */
    List<DBChildInstance> listChildren(String childType) throws SQLException, AbortException;
}
