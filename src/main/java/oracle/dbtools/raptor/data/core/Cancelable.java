package oracle.dbtools.raptor.data.core;

/**
 * Work that can be asked to stop.
 */
public interface Cancelable {

    /**
     * Asks the work to stop; it may finish what it is doing first.
     */
    void signalCancel();
}
