package oracle.jdeveloper.db;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Host stand-in: a connection store, the named connections and their properties, kept in an XML
 * file ({@code <connections><connection name=".."><property name=".." value=".."/>...}). Every change
 * is written at once. A password is kept only when "SavePassword" is not "false". Changes are told
 * to property change listeners as "connectionAdded" (new value the name), "connectionRemoved" (old
 * value the name), "connectionModified" (new value the name) and "connectionRenamed" (old name, new
 * name).
 */
public class DatabaseConnections {
    private final String m_storeName;
    private final File m_file;
    private final Map<String, Properties> m_conns = new LinkedHashMap<String, Properties>();
    private final PropertyChangeSupport m_changes = new PropertyChangeSupport(this);

    public DatabaseConnections(String storeName, File file) {
        m_storeName = storeName;
        m_file = file;
        if (file.isFile()) {
            load();
        }
    }

    /** A store kept in the given file, not shared with the IDE's stores. */
    public static DatabaseConnections getPrivateInstance(URL url) {
        File f;
        try {
            f = new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            f = new File(url.getFile());
        }
        return new DatabaseConnections(f.getName(), f);
    }

    public String getStoreName() {
        return m_storeName;
    }

    public File getFile() {
        return m_file;
    }

    public synchronized Collection<String> listConnections() {
        return new ArrayList<String>(m_conns.keySet());
    }

    /** A copy of the connection's properties, or null when there is none of that name. */
    public synchronized Properties getProperties(String name) throws ConnectionException {
        Properties p = m_conns.get(name);
        if (p == null) {
            return null;
        }
        Properties copy = new Properties();
        copy.putAll(p);
        return copy;
    }

    public void addConnection(String name, Properties props) throws ConnectionException {
        synchronized (this) {
            if (name == null || m_conns.containsKey(name)) {
                throw new ConnectionException("A connection named " + name + " already exists"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            m_conns.put(name, copyForStore(props));
            saveConnections();
        }
        m_changes.firePropertyChange("connectionAdded", null, name); //$NON-NLS-1$
    }

    public void updateConnection(String oldName, String newName, Properties props) throws ConnectionException {
        synchronized (this) {
            if (!m_conns.containsKey(oldName)) {
                throw new ConnectionException("No connection named " + oldName); //$NON-NLS-1$
            }
            if (!oldName.equals(newName) && m_conns.containsKey(newName)) {
                throw new ConnectionException("A connection named " + newName + " already exists"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            Map<String, Properties> copy = new LinkedHashMap<String, Properties>(m_conns);
            m_conns.clear();
            for (Map.Entry<String, Properties> e : copy.entrySet()) {
                boolean match = e.getKey().equals(oldName);
                m_conns.put(match ? newName : e.getKey(), match ? copyForStore(props) : e.getValue());
            }
            saveConnections();
        }
        if (oldName.equals(newName)) {
            m_changes.firePropertyChange("connectionModified", null, newName); //$NON-NLS-1$
        } else {
            m_changes.firePropertyChange("connectionRenamed", oldName, newName); //$NON-NLS-1$
        }
    }

    public void removeConnection(String name) throws ConnectionException {
        synchronized (this) {
            if (m_conns.remove(name) == null) {
                return;
            }
            saveConnections();
        }
        m_changes.firePropertyChange("connectionRemoved", name, null); //$NON-NLS-1$
    }

    private static Properties copyForStore(Properties props) {
        Properties p = new Properties();
        if (props != null) {
            p.putAll(props);
        }
        if ("false".equalsIgnoreCase(p.getProperty("SavePassword"))) { //$NON-NLS-1$ //$NON-NLS-2$
            p.remove("password"); //$NON-NLS-1$
        }
        return p;
    }

    /** Writes the store's file. */
    public synchronized void saveConnections() throws ConnectionException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("connections"); //$NON-NLS-1$
            doc.appendChild(root);
            for (Map.Entry<String, Properties> e : m_conns.entrySet()) {
                Element c = doc.createElement("connection"); //$NON-NLS-1$
                c.setAttribute("name", e.getKey()); //$NON-NLS-1$
                for (String key : e.getValue().stringPropertyNames()) {
                    Element p = doc.createElement("property"); //$NON-NLS-1$
                    p.setAttribute("name", key); //$NON-NLS-1$
                    p.setAttribute("value", e.getValue().getProperty(key)); //$NON-NLS-1$
                    c.appendChild(p);
                }
                root.appendChild(c);
            }
            if (m_file.getParentFile() != null) {
                m_file.getParentFile().mkdirs();
            }
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            t.transform(new DOMSource(doc), new StreamResult(m_file));
        } catch (Exception e) {
            throw new ConnectionException("Cannot write " + m_file + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    private void load() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m_file);
            NodeList conns = doc.getElementsByTagName("connection"); //$NON-NLS-1$
            for (int i = 0; i < conns.getLength(); i++) {
                Element c = (Element) conns.item(i);
                Properties p = new Properties();
                NodeList props = c.getElementsByTagName("property"); //$NON-NLS-1$
                for (int j = 0; j < props.getLength(); j++) {
                    Element e = (Element) props.item(j);
                    p.setProperty(e.getAttribute("name"), e.getAttribute("value")); //$NON-NLS-1$ //$NON-NLS-2$
                }
                m_conns.put(c.getAttribute("name"), p); //$NON-NLS-1$
            }
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, "Cannot read " + m_file, e); //$NON-NLS-1$
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        m_changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        m_changes.removePropertyChangeListener(l);
    }
}
