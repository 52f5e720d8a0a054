package oracle.dbtools.raptor.navigator.model;

/** A schema: its name and the folders of its object types. */
public interface DBSchemaInstance extends DBChildInstance {
    /**
     * Leaves out the folders that only the user's own schema shows.
     */
    Iterable<DBFolderInstance> listTypeFolders();
}
