package oracle.dbtools.raptor.templates;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.ide.Ide;

/**
 * The user's SQL editor code templates, kept in CodeTemplate.xml in the IDE's system folder as
 * &lt;template id="..."&gt;text&lt;/template&gt; elements.
 */
public class CodeTemplateUtil {
    private static final Logger LOGGER = Logger.getLogger(CodeTemplateUtil.class.getName());

    private static File getFile() {
        return new File(Ide.getSystemDirectory(), "CodeTemplate.xml"); //$NON-NLS-1$
    }

    /** The templates by id, in id order; none when the file is not there or cannot be read. */
    public static Map<String, String> loadFiles() {
        // A TreeMap keeps the ids sorted; when an id appears twice, the later element wins.
        Map<String, String> templates = new TreeMap<String, String>();
        File file = getFile();
        if (file.isFile()) {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
                NodeList list = doc.getElementsByTagName("template"); //$NON-NLS-1$
                for (int i = 0; i < list.getLength(); i++) {
                    Element el = (Element) list.item(i);
                    templates.put(el.getAttribute("id"), el.getTextContent()); //$NON-NLS-1$
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, file.toString(), e);
            }
        }
        return templates;
    }

    /**
     * Replaces the stored templates by the rows of the model (column 0 the id, column 1 the text).
     * A row without an id cannot be used in the editor and is left out.
     */
    public static void save(TableModel model) {
        // Computed outside the try so that the catch can log which file failed.
        File file = getFile();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("templates"); //$NON-NLS-1$
            doc.appendChild(root);
            for (int row = 0; row < model.getRowCount(); row++) {
                Object id = model.getValueAt(row, 0);
                Object text = model.getValueAt(row, 1);
                // Ids are trimmed, so an id of only whitespace counts as none.
                if (id == null || id.toString().trim().length() == 0) {
                    LOGGER.info("A code template without an id is not kept: " + text); //$NON-NLS-1$
                    continue;
                }
                Element el = doc.createElement("template"); //$NON-NLS-1$
                el.setAttribute("id", id.toString().trim()); //$NON-NLS-1$
                // A row without text is stored as an empty template.
                el.setTextContent(text == null ? "" : text.toString()); //$NON-NLS-1$
                root.appendChild(el);
            }
            // Creates the system folder on the first save.
            file.getParentFile().mkdirs();
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            // Rewrites the whole file from the model; any failure is only logged.
            t.transform(new DOMSource(doc), new StreamResult(file));
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, file.toString(), e);
        }
    }
}
