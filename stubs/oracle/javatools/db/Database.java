package oracle.javatools.db;

/** Host stand-in: the object model of one database connection. */
public interface Database {
    /** The JDBC connection; when it is not open it is opened first if open is true, else null. */
    java.sql.Connection getConnection(boolean open) throws DBException;

    /** The JDBC connection, opened first when it is not open. */
    default java.sql.Connection getConnection() throws DBException {
        return getConnection(true);
    }

    /** The name of the user the connection logs in as. */
    default String getUserName() throws DBException {
        try {
            return getConnection(true).getMetaData().getUserName();
        } catch (java.sql.SQLException e) {
            throw new DBException(e.getMessage(), e);
        }
    }
}
