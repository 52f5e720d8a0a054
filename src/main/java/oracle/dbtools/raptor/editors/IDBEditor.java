package oracle.dbtools.raptor.editors;

/** An editor working on a database connection. */
public interface IDBEditor {
    /** The id of the IdeAction an editor gets when its connection has been closed. */
    int CONN_CLOSED_CMD_ID = 9001;

    /** The qualified name of the editor's connection, or null. */
    String getConnectionName();
}
