package oracle.dbtools.raptor.utils;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Walks an XML definition file of items grouped in folders: under the root, a {@code <folder>}
 * (its display name in a child {@code <name>}) holds items and folders, an {@code <item>} is one
 * definition. A subclass is told each folder opened and closed and each item, in document order.
 */
public abstract class AbstractFolderedXml {
    /** The translations of the file being read. */
    protected XLIFFHelper xliff = new XLIFFHelper();

    /**
     * A folder starts.
     *
     * @param comment its display name (translated)
     * @param realPath the names of it and its parent folders as written, joined by "/"
     * @param path the same, translated
     * @param node the folder element
     */
    public abstract void openFolder(String comment, String realPath, String path, Node node);

    public abstract void newItem(Node node);

    public abstract void closeFolder();

    public void processXML(URL url) throws Exception {
        // Each call replaces the translations of the file read before.
        xliff = new XLIFFHelper(url);
        try (InputStream in = url.openStream()) {
            process(in);
        }
    }

    public void processXML(InputStream in) throws Exception {
        xliff = new XLIFFHelper();
        try (InputStream is = in) {
            process(is);
        }
    }

    private void process(InputStream in) throws Exception {
        // Starts at the root with empty paths, so a top folder's path is "/Name" and a nested one
        // "/Name/Sub".
        walk(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement(), "", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Only direct children are looked at; other elements and text nodes are skipped, along with
     * anything inside them.
     */
    private void walk(Node parent, String realPath, String path) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if ("folder".equals(n.getNodeName())) { //$NON-NLS-1$
                String name = XMLHelper.getNodeValue(n, "name"); //$NON-NLS-1$
                // realPath keeps the names as written and path the translations: a folder "Data"
                // translated as "Daten" gives "/Data" and "/Daten".
                String comment = xliff.getTranslation(name);
                // openFolder comes before the folder's children and closeFolder after them, so the
                // calls nest as the document does.
                openFolder(comment, realPath + "/" + name, path + "/" + comment, n); //$NON-NLS-1$ //$NON-NLS-2$
                walk(n, realPath + "/" + name, path + "/" + comment); //$NON-NLS-1$ //$NON-NLS-2$
                closeFolder();
            } else if ("item".equals(n.getNodeName())) { //$NON-NLS-1$
                newItem(n);
            }
        }
    }
}
