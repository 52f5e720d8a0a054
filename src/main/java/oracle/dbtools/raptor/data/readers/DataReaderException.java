package oracle.dbtools.raptor.data.readers;

/**
 * Raised when a reader cannot do what it is asked, for example with no workbook open.
 */
public class DataReaderException extends Exception {

    /**
     * A checked exception, so every method that throws it must declare it.
     */
    public DataReaderException(String msg) {
        super(msg);
    }
}
