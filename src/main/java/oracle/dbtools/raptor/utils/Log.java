package oracle.dbtools.raptor.utils;

import oracle.ide.log.LogManager;

/** Writes to the IDE's log window what the user should be able to look back at, e.g. SQL run. */
public class Log {
    private Log() {
    }

    public static void log(String text) {
        // Goes to the IDE's log window, not to java.util.logging.
        LogManager.getIdeLogWindow().log(text);
    }
}
