package oracle.dbtools.raptor.utils;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;

/**
 * Starts the IDE outside the full program: the IdeCore that the start class and the code's own
 * test harnesses hand to Ide.startup.
 */
public class SimpleIdeCore extends IdeCore {
    public SimpleIdeCore(IdeArgs args, String productName) {
        super(args, productName);
    }

    /** Starts the IDE once; later calls do nothing. */
    public static void initIde() {
        // Checked so the start class and the test harnesses can each call this without starting
        // the IDE twice.
        if (!Ide.isRunning()) {
            Ide.startup(new SimpleIdeCore(new IdeArgs(), "oracle.ide")); //$NON-NLS-1$
        }
    }
}
