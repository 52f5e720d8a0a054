package oracle.ide.dialogs;

/** Host stand-in: a ProgressRunnable's work failed or was cancelled. */
public class ProgressException extends Exception {
    public ProgressException(String message, Throwable cause) {
        super(message, cause);
    }
}
