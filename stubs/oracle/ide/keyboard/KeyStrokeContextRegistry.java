package oracle.ide.keyboard;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Host stand-in: the keyboard shortcuts of the IDE's commands. An accelerator definition file is
 * an XML resource of &lt;accelerator command="command id name" key="key stroke"/&gt; elements, the key
 * in the form of KeyStroke.getKeyStroke(String) (such as "ctrl shift R"). The editors run a
 * command's IdeAction when its key is pressed; the action shows the key in menus.
 */
public class KeyStrokeContextRegistry {
    private final Map<KeyStroke, String> m_keys = new LinkedHashMap<KeyStroke, String>();

    public void addAcceleratorDefinitionFile(ClassLoader loader, String resource) {
        try (InputStream in = loader.getResourceAsStream(resource)) {
            NodeList l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("accelerator"); //$NON-NLS-1$
            for (int i = 0; i < l.getLength(); i++) {
                Element e = (Element) l.item(i);
                KeyStroke key = KeyStroke.getKeyStroke(e.getAttribute("key")); //$NON-NLS-1$
                String command = e.getAttribute("command"); //$NON-NLS-1$
                if (key == null) {
                    throw new IllegalArgumentException(e.getAttribute("key")); //$NON-NLS-1$
                }
                synchronized (this) {
                    m_keys.put(key, command);
                }
                IdeAction a = IdeAction.find(Ide.findOrCreateCmdID(command));
                if (a != null) {
                    a.putValue(Action.ACCELERATOR_KEY, key);
                }
            }
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, resource + ": " + e.getMessage(), e); //$NON-NLS-1$
        }
    }

    /** The keys defined, each with the name of its command id. */
    public synchronized Map<KeyStroke, String> getAccelerators() {
        return new LinkedHashMap<KeyStroke, String>(m_keys);
    }
}
