package oracle.ide.net;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Host stand-in: an ordered list of URLs, such as the jar files of a class path. */
public class URLPath {
    private final List<URL> m_entries = new ArrayList<URL>();

    public URLPath() {
    }

    public void add(URL url) {
        if (url != null && !m_entries.contains(url)) {
            m_entries.add(url);
        }
    }

    public URL[] getEntries() {
        return m_entries.toArray(new URL[0]);
    }
}
