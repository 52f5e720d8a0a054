package oracle.dbtools.raptor.utils;

import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The numbered resources behind an *Arb class: its texts and icon paths are kept in a properties
 * file of the same name beside it, keyed by the number. A missing icon is a blank placeholder.
 */
public class ArbBundle {
    private final ResourceBundle m_bundle;

    public ArbBundle(Class<?> arbClass) {
        // The bundle has the arb class's full name; a missing one throws here, when the object is
        // built.
        m_bundle = ResourceBundle.getBundle(arbClass.getName());
    }

    public String getString(int key) {
        try {
            return m_bundle.getString(Integer.toString(key));
        } catch (MissingResourceException e) {
            // A missing key shows as "!12!" for key 12 instead of throwing.
            return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public String format(int key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }

    public Icon getIcon(int key) {
        // The key is checked first so that a missing one never becomes a lookup of "!12!". The
        // path is resolved against the runtime class of this object.
        URL url = m_bundle.containsKey(Integer.toString(key)) ? getClass().getResource(getString(key)) : null;
        return url != null ? new ImageIcon(url) : new BlankIcon();
    }

    /** A 16x16 transparent placeholder for an image the product does not ship. */
    public static class BlankIcon implements Icon {
        public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }
    }
}
