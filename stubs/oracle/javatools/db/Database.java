package oracle.javatools.db;

/** Host stand-in: the object model of one database connection. */
public interface Database {
    /** The JDBC connection; when it is not open it is opened first if open is true, else null. */
    java.sql.Connection getConnection(boolean open) throws DBException;
}
