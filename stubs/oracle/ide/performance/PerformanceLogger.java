package oracle.ide.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/** Host stand-in: times named pieces of work and logs how long each took (level FINE). */
public final class PerformanceLogger {
    private static final PerformanceLogger s_instance = new PerformanceLogger();
    private final Map<String, Long> m_starts = new ConcurrentHashMap<String, Long>();

    public static PerformanceLogger get() {
        return s_instance;
    }

    public void startTiming(String name) {
        m_starts.put(name, System.nanoTime());
    }

    public void stopTiming(String name, String message) {
        Long start = m_starts.remove(name);
        if (start != null) {
            Logger.getLogger(PerformanceLogger.class.getName())
                .fine(name + ": " + message + " (" + (System.nanoTime() - start) / 1000000 + " ms)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
    }
}
