package oracle.dbtools.raptor.navigator;

import java.sql.Connection;

/** Tells what kind of database a connection reaches (ObjectFactory asks each registered one in turn). */
public interface ConnectionRecognizer {
    /** The description of the connection, or null when this recognizer does not know its kind. */
    ConnectionInfo createConnectionInfo(String connectionName, Connection conn);
}
