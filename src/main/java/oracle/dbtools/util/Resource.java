package oracle.dbtools.util;

import java.io.File;

import oracle.ide.Ide;

/**
 * Where the product keeps the user's files.
 */
public final class Resource {

    /** The user's folder of the product (the IDE's system folder). */
    public static final File raptorUser = Ide.getSystemDirectory();

    /**
     * Development mode (system property dbtools.devmode=true): definition files are read again
     * each time they are used, so edits show at once.
     */
    public static boolean DEV_MODE = Boolean.getBoolean("dbtools.devmode"); //$NON-NLS-1$

    /**
     * DEV_MODE reads the property once, when the class loads; setting the property later changes
     * nothing.
     */
    private Resource() {
    }
}
