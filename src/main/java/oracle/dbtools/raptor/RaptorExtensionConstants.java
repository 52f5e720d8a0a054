package oracle.dbtools.raptor;

/** Facts about how the extension runs. */
public final class RaptorExtensionConstants {
    private RaptorExtensionConstants() {
    }

    /** True: the extension runs as its own product (started by DBToolsMain), not inside a larger IDE. */
    public static boolean isStandAlone() {
        // Fixed at true, so every caller takes the stand-alone path.
        return true;
    }
}
