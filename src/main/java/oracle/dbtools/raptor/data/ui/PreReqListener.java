package oracle.dbtools.raptor.data.ui;

/**
 * Told when each import check starts and how it ended.
 */
public interface PreReqListener {

    void testStarted(String test, String detail);

    /**
     * Refers to the check started last. PreReqResultsPanel fills in its last row.
     */
    void testCompleted(String test, boolean passed, String errMsg);
}
