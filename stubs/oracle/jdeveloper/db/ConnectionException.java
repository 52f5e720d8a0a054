package oracle.jdeveloper.db;

/** Host stand-in: a failure of the connection store or of opening a stored connection. */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
