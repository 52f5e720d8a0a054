package oracle.jdeveloper.db.migration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Host stand-in: reads a file of the old connection manager (CM): each "Connection" element holds
 * one element per property (tag the name, text the value), "ConnectionName" among them. Without
 * passwords (second argument false) the "password" values are left out.
 */
public class CMConnectionsReader {
    private final String m_path;
    private final boolean m_passwords;

    public CMConnectionsReader(String path, boolean passwords) {
        m_path = path;
        m_passwords = passwords;
    }

    /** One Properties per connection, in file order. */
    public List<Properties> read() throws Exception {
        List<Properties> l = new ArrayList<Properties>();
        NodeList conns = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(m_path))
            .getElementsByTagName("Connection"); //$NON-NLS-1$
        for (int i = 0; i < conns.getLength(); i++) {
            Properties p = new Properties();
            for (Node n = conns.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && (m_passwords || !"password".equals(n.getNodeName()))) { //$NON-NLS-1$
                    p.setProperty(n.getNodeName(), n.getTextContent().trim());
                }
            }
            l.add(p);
        }
        return l;
    }
}
