package oracle.dbtools.util;

import java.io.File;

import oracle.ide.Ide;

/**
 * Where the product keeps the user's files.
 */
public final class Resource {

    /** The user's folder of the product (the IDE's system folder). */
    public static final File raptorUser = Ide.getSystemDirectory();

    private Resource() {
    }
}
