package oracle.dbtools.raptor.conntypes;

import java.net.URLClassLoader;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.ide.net.URLPath;

/** Finds the class loader that holds a connection type's JDBC driver. */
public class RaptorClassLoader {
    /**
     * The extension's own class loader when it can load the driver class, else one over the
     * third-party driver jars of the preferences when they hold it, else null.
     */
    public static ClassLoader findClassLoader(String driverClass) {
        ClassLoader cl = RaptorClassLoader.class.getClassLoader();
        try {
            // false: this only tests that the class loads, without running its static
            // initializers. LinkageError is caught too, so a class that fails to link falls
            // through to the driver jars.
            Class.forName(driverClass, false, cl);
            return cl;
        } catch (ClassNotFoundException | LinkageError e) {
            return findThirdPartyLoader(driverClass);
        }
    }

    private static ClassLoader findThirdPartyLoader(String driverClass) {
        URLPath path = DBConfig.getInstance().getThirdPartyPath();
        if (path == null || path.getEntries().length == 0) {
            return null;
        }
        // A new loader on every call. Its parent is the extension's loader, which is asked first.
        ClassLoader cl = new URLClassLoader(path.getEntries(), RaptorClassLoader.class.getClassLoader());
        try {
            Class.forName(driverClass, false, cl);
            return cl;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
