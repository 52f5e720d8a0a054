package oracle.javatools.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Host stand-in: a tree of named values (strings, nested structures and lists of strings), the
 * form in which the IDE keeps settings. It is read from and written to a plain XML file.
 */
public class HashStructure {
    private final Map<String, Object> m_values = new LinkedHashMap<String, Object>();

    public static HashStructure newInstance() {
        return new HashStructure();
    }

    public synchronized String getString(String key) {
        return getString(key, null);
    }

    public synchronized String getString(String key, String def) {
        Object v = m_values.get(key);
        return v instanceof String ? (String) v : def;
    }

    public synchronized void putString(String key, String value) {
        if (value == null) {
            m_values.remove(key);
        } else {
            m_values.put(key, value);
        }
    }

    public boolean getBoolean(String key, boolean def) {
        String v = getString(key);
        return v == null ? def : Boolean.parseBoolean(v);
    }

    public void putBoolean(String key, boolean value) {
        putString(key, Boolean.toString(value));
    }

    public int getInt(String key, int def) {
        String v = getString(key);
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }

    /** The nested structure under key, made when it is not there yet and create is true. */
    public synchronized HashStructure getHashStructure(String key, boolean create) {
        Object v = m_values.get(key);
        if (!(v instanceof HashStructure) && create) {
            v = new HashStructure();
            m_values.put(key, v);
        }
        return v instanceof HashStructure ? (HashStructure) v : null;
    }

    public HashStructure getHashStructure(String key) {
        return getHashStructure(key, false);
    }

    public synchronized void putHashStructure(String key, HashStructure value) {
        m_values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized List<String> getStringList(String key) {
        Object v = m_values.get(key);
        return v instanceof List ? new ArrayList<String>((List<String>) v) : null;
    }

    public synchronized void putStringList(String key, List<String> value) {
        if (value == null) {
            m_values.remove(key);
        } else {
            m_values.put(key, new ArrayList<String>(value));
        }
    }

    public synchronized void remove(String key) {
        m_values.remove(key);
    }

    public synchronized boolean containsKey(String key) {
        return m_values.containsKey(key);
    }

    public synchronized List<String> keys() {
        return new ArrayList<String>(m_values.keySet());
    }

    /** A deep copy, for editing settings that are kept only on OK. */
    public synchronized HashStructure copy() {
        HashStructure c = new HashStructure();
        c.copyFrom(this);
        return c;
    }

    /** Replaces the content of this structure by a deep copy of other's. */
    @SuppressWarnings("unchecked")
    public synchronized void copyFrom(HashStructure other) {
        m_values.clear();
        for (Map.Entry<String, Object> e : other.snapshot().entrySet()) {
            Object v = e.getValue();
            if (v instanceof HashStructure) {
                v = ((HashStructure) v).copy();
            } else if (v instanceof List) {
                v = new ArrayList<String>((List<String>) v);
            }
            m_values.put(e.getKey(), v);
        }
    }

    private synchronized Map<String, Object> snapshot() {
        return new LinkedHashMap<String, Object>(m_values);
    }

    public static HashStructure read(File file) {
        HashStructure hs = new HashStructure();
        if (file.isFile()) {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
                hs.readElement(doc.getDocumentElement());
            } catch (Exception e) {
                java.util.logging.Logger.getLogger(HashStructure.class.getName()).warning(file + ": " + e);
            }
        }
        return hs;
    }

    private void readElement(Element el) {
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element child = (Element) n;
            String key = child.getAttribute("n");
            if ("hash".equals(child.getTagName())) {
                HashStructure nested = new HashStructure();
                nested.readElement(child);
                m_values.put(key, nested);
            } else if ("list".equals(child.getTagName())) {
                List<String> list = new ArrayList<String>();
                for (Node item = child.getFirstChild(); item != null; item = item.getNextSibling()) {
                    if (item instanceof Element) {
                        list.add(item.getTextContent());
                    }
                }
                m_values.put(key, list);
            } else {
                m_values.put(key, child.getTextContent());
            }
        }
    }

    public synchronized void write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("hash");
            doc.appendChild(root);
            writeElement(doc, root);
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(out));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void writeElement(Document doc, Element el) {
        for (Map.Entry<String, Object> e : snapshot().entrySet()) {
            Object v = e.getValue();
            Element child;
            if (v instanceof HashStructure) {
                child = doc.createElement("hash");
                ((HashStructure) v).writeElement(doc, child);
            } else if (v instanceof List) {
                child = doc.createElement("list");
                for (String s : (List<String>) v) {
                    Element item = doc.createElement("item");
                    item.setTextContent(s);
                    child.appendChild(item);
                }
            } else {
                child = doc.createElement("value");
                child.setTextContent(String.valueOf(v));
            }
            child.setAttribute("n", e.getKey());
            el.appendChild(child);
        }
    }
}
