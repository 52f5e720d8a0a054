package oracle.dbtools.raptor.navigator.net;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * URLs of database objects in the navigator:
 * {@code <protocol>:/<conn>/<catalog>/<schema>/<type>[/<name>]}, each part URL-encoded, a missing
 * part left empty. The type's URL names a folder, an object's adds its name. Their protocols start
 * with "sqldev".
 */
public class DBURLFormatHelper {
    /**
     * isDBURL and the handler factory take any protocol starting with this, so "sqldevx" counts
     * too.
     */
    private static final String PREFIX = "sqldev"; //$NON-NLS-1$
    /**
     * These are places in the path. The catalog is place 1 and is never read here.
     */
    private static final int CONN = 0;
    private static final int SCHEMA = 2;
    private static final int TYPE = 3;
    private static final int NAME = 4;
    private static final URLStreamHandler HANDLER = new URLStreamHandler() {
        protected URLConnection openConnection(URL u) throws IOException {
            throw new IOException("A database object URL cannot be opened: " + u); //$NON-NLS-1$
        }
    };

    static {
        // new URL(text) of these protocols (callers rebuild URLs from their text) needs a handler
        // the whole JVM knows; the factory is set once per JVM
        try {
            URL.setURLStreamHandlerFactory(p -> p.startsWith(PREFIX) ? HANDLER : null);
        } catch (Error e) {
            // An Error here means a factory is already set for the JVM. URLs built by url() still
            // carry HANDLER.
            java.util.logging.Logger.getLogger(DBURLFormatHelper.class.getName()).fine(e.getMessage());
        }
    }

    public static boolean isDBURL(URL url) {
        return url != null && url.getProtocol().startsWith(PREFIX);
    }

    /** The URL of the folder of objects of a type in a schema. */
    public static URL getURL(String protocol, String conn, String catalog, String schema, String type) {
        return url(protocol + ':', conn, catalog, schema, type);
    }

    /** The URL of the object of that name in the folder of the URL. */
    public static URL getURL(URL folder, String name) {
        // toString keeps the folder's parts encoded, so only the name is encoded here.
        return url(folder.toString(), name);
    }

    private static URL url(String start, String... parts) {
        StringBuilder b = new StringBuilder(start);
        for (String part : parts) {
            // A null part becomes empty: getURL("sqldevx", "c", null, "S", "TABLE") gives
            // sqldevx:/c//S/TABLE. URLEncoder turns '/' into %2F, so a name holding a slash stays
            // one part.
            b.append('/').append(part == null ? "" : URLEncoder.encode(part, StandardCharsets.UTF_8)); //$NON-NLS-1$
        }
        try {
            return new URL(null, b.toString(), HANDLER);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The part at that place of the URL's path, or null when it is empty or missing. */
    private static String part(URL url, int index) {
        // The path starts with '/', so parts[0] is empty and place n is at n + 1. Limit -1 keeps
        // trailing empty parts. "/c//S/TABLE" gives "", "c", "", "S", "TABLE", so place 4 (the
        // name) is missing and null.
        String[] parts = url.getPath().split("/", -1); //$NON-NLS-1$
        String p = index + 1 < parts.length ? parts[index + 1] : ""; //$NON-NLS-1$
        return p.isEmpty() ? null : URLDecoder.decode(p, StandardCharsets.UTF_8);
    }

    public static String getConnectionName(URL url) {
        return part(url, CONN);
    }

    public static String getSchema(URL url) {
        return part(url, SCHEMA);
    }

    /** The object type. */
    public static String getBaseType(URL url) {
        return part(url, TYPE);
    }

    /** The object name; null for a folder's URL. */
    public static String getName(URL url) {
        return part(url, NAME);
    }
}
