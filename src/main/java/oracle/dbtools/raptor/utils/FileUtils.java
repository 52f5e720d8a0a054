/*
 * Lists the resources of one package on the class path whose names end in a given extension. These
 * can come from a directory or a jar. getFilesInPackage asks the class loader for every URL
 * holding the package path. For each URL it collects the matching entries into its own list and
 * sorts that list by URL text. It then appends each list in the order the loader returned the
 * URLs.
 */
package oracle.dbtools.raptor.utils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** File helpers. */
public class FileUtils {
    private FileUtils() {
    }

    /**
     * The resources of a package on the class path (in folders or jars) whose names end in "." plus
     * the extension, sorted by URL within each class-path entry.
     */
    public static List<URL> getFilesInPackage(String pkg, String ext) throws IOException {
        // Class loader resource names use slashes, so "a.b" becomes "a/b".
        String path = pkg.replace('.', '/');
        String suffix = "." + ext; //$NON-NLS-1$
        List<URL> files = new ArrayList<URL>();
        Enumeration<URL> dirs = FileUtils.class.getClassLoader().getResources(path);
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            List<URL> found = new ArrayList<URL>();
            if ("jar".equals(dir.getProtocol())) { //$NON-NLS-1$
                JarFile jar = ((JarURLConnection) dir.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                    String name = e.nextElement().getName();
                    // Only entries that sit directly in the package pass. With path "a/b" and ext
                    // "xml", "a/b/c.xml" is kept, but "a/b/d/c.xml" is dropped because a '/'
                    // follows index 4.
                    if (name.startsWith(path + "/") && name.endsWith(suffix) && name.indexOf('/', path.length() + 1) < 0) { //$NON-NLS-1$
                        found.add(new URL(dir, name.substring(path.length() + 1)));
                    }
                }
            } else if ("file".equals(dir.getProtocol())) { //$NON-NLS-1$
                try {
                    // listFiles returns null when the URL is not a readable directory, and the
                    // loop's null check then adds nothing.
                    File[] list = new File(dir.toURI()).listFiles((d, n) -> n.endsWith(suffix));
                    for (int i = 0; list != null && i < list.length; i++) {
                        found.add(list[i].toURI().toURL());
                    }
                } catch (URISyntaxException e) {
                    // Wrapping the URI error lets callers handle one exception type for every
                    // failure.
                    throw new IOException(e);
                }
            }
            // Sorting by URL text happens within one class-path entry only. URLs with other
            // protocols add nothing.
            Collections.sort(found, (a, b) -> a.toString().compareTo(b.toString()));
            files.addAll(found);
        }
        // The list is empty when no entry holds the package.
        return files;
    }
}
