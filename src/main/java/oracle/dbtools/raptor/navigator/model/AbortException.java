package oracle.dbtools.raptor.navigator.model;

/** The listing of a folder's objects was stopped before it ended. */
public class AbortException extends Exception {
    /**
     * XmlObjectFactory gives the connection name when the connection's lock is refused.
     */
    public AbortException(String message) {
        super(message);
    }
}
