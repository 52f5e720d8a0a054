package oracle.javatools.db;

/** Host stand-in: a failure reported by the database layer, usually wrapping a SQLException. */
public class DBException extends Exception {
    public DBException(String message) {
        super(message);
    }

    public DBException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }

    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
