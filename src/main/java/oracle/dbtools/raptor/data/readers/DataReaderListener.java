package oracle.dbtools.raptor.data.readers;

/**
 * Told by a reader of what happens while it reads, for example a file that cannot be found.
 */
public interface DataReaderListener {

    /**
     * Called with a message for each notable event while reading.
     */
    void raiseEvent(DataReaderEvent ev);
}
