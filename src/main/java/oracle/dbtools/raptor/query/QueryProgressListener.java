package oracle.dbtools.raptor.query;

/** Told as a query's result set is opened, read row by row and closed. */
public interface QueryProgressListener {
    void rsOpened();

    /**
     * Called once for every row read, so it should return quickly.
     */
    void rsRowFetched();

    void rsClosed();
}
