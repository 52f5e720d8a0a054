package oracle.javatools.dialogs.progress;

/** Host stand-in: a busy indicator for work of unknown length; close takes it away. */
public class IndeterminateProgressMonitor {
    public void close() {
    }
}
