package oracle.ide;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Host stand-in: the installed extensions. Each extension keeps its files in a folder named by its
 * id in the IDE's system folder; an extension counts as installed once that folder exists.
 */
public final class ExtensionRegistry {
    private static final ExtensionRegistry s_instance = new ExtensionRegistry();

    private ExtensionRegistry() {
    }

    public static ExtensionRegistry getOracleRegistry() {
        return s_instance;
    }

    /** The extension (its id) when it is installed, else null. */
    public Object findExtension(String id) {
        return new File(Ide.getSystemDirectory(), id).isDirectory() ? id : null;
    }

    public URL getSystemDirectory(String id) {
        try {
            return new File(Ide.getSystemDirectory(), id).toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
