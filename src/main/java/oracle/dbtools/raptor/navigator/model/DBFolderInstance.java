package oracle.dbtools.raptor.navigator.model;

/** The objects of one type in a schema, as a navigator folder lists them. */
public interface DBFolderInstance extends DBContainerInstance {
    /**
     * The type of every child, taken from the descriptor.
     */
    String getType();

    DatabaseFolder getDescriptor();
}
