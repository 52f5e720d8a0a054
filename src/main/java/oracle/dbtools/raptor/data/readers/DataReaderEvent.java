package oracle.dbtools.raptor.data.readers;

/**
 * A message from a reader to its listeners.
 */
public class DataReaderEvent {

    private String m_message;

    /**
     * The message is kept as given, null included.
     */
    public DataReaderEvent(String msg) {
        m_message = msg;
    }

    public String getMessage() {
        return m_message;
    }
}
