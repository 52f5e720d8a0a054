package oracle.dbtools.raptor.navigator.net;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * URLs of database objects in the navigator: {@code <protocol>:/<conn>/<schema>/<rootType>/<type>},
 * each part URL-encoded, a missing part left empty. Their protocols start with "sqldev".
 */
public class DBURLFormatHelper {
    private static final String PREFIX = "sqldev"; //$NON-NLS-1$
    private static final URLStreamHandler HANDLER = new URLStreamHandler() {
        protected URLConnection openConnection(URL u) throws IOException {
            throw new IOException("A database object URL cannot be opened: " + u); //$NON-NLS-1$
        }
    };

    public static boolean isDBURL(URL url) {
        return url != null && url.getProtocol().startsWith(PREFIX);
    }

    public static URL getURL(String protocol, String conn, String schema, String rootType, String type) {
        StringBuilder b = new StringBuilder(protocol).append(':');
        for (String part : new String[] { conn, schema, rootType, type }) {
            b.append('/').append(part == null ? "" : URLEncoder.encode(part, StandardCharsets.UTF_8)); //$NON-NLS-1$
        }
        try {
            return new URL(null, b.toString(), HANDLER);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
