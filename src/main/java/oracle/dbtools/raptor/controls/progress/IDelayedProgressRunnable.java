package oracle.dbtools.raptor.controls.progress;

/**
 * Work for a {@link DelayedProgressRunnable}: preWork on the calling thread, doWork on a worker
 * thread, then finish with doWork's result; cancel when the user cancels.
 */
public interface IDelayedProgressRunnable {

    /**
     * Runs on the calling thread before the work starts.
     */
    void preWork();

    /**
     * Runs on a worker thread; its result goes to finish.
     */
    Object doWork();

    void finish(Object result);

    void cancel();
}
