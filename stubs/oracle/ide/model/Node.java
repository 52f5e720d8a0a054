package oracle.ide.model;

import java.io.IOException;
import java.net.URL;

/** Host stand-in: a document element, found by its URL. */
public class Node implements Element {
    private URL m_url;

    public Node() {
    }

    public Node(URL url) {
        m_url = url;
    }

    public URL getURL() {
        return m_url;
    }

    public void setURL(URL url) {
        m_url = url;
    }

    public String getShortLabel() {
        if (m_url == null) {
            return ""; //$NON-NLS-1$
        }
        String path = m_url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Lets go of what the node holds open. */
    public void close() throws IOException {
    }

    @Override
    public String toString() {
        return getShortLabel();
    }
}
