package oracle.ide.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;

/** Host stand-in: file operations on file: URLs. */
public final class URLFileSystem {
    private URLFileSystem() {
    }

    private static File file(URL url) {
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }

    /** True when the URL names a folder: it ends with '/' or an existing folder. */
    public static boolean isDirectoryPath(URL url) {
        return url.getPath().endsWith("/") || file(url).isDirectory(); //$NON-NLS-1$
    }

    public static String getPlatformPathName(URL url) {
        return file(url).getPath();
    }

    public static boolean exists(URL url) {
        return file(url).exists();
    }

    public static OutputStream openOutputStream(URL url) throws IOException {
        return new FileOutputStream(file(url));
    }

    public static boolean isDirectory(URL url) {
        return file(url).isDirectory();
    }

    /** The entries of a folder, or none when it is not one. */
    public static URL[] list(URL url) {
        File[] files = file(url).listFiles();
        URL[] urls = new URL[files == null ? 0 : files.length];
        for (int i = 0; i < urls.length; i++) {
            try {
                urls[i] = files[i].toURI().toURL();
            } catch (java.net.MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return urls;
    }

    public static boolean delete(URL url) {
        return file(url).delete();
    }
}
