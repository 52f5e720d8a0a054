package oracle.dbtools.raptor.utils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The translations of the texts of an XML definition file, read from the XLIFF file beside it
 * named after the file and the locale ({@code actions_de.xlf} for {@code actions.xml}): each
 * trans-unit maps its source text to its target text. A text without a translation stays as it is.
 */
public class XLIFFHelper {
    private final Map<String, String> m_translations = new HashMap<String, String>();

    /** A helper with no translations. */
    public XLIFFHelper() {
    }

    /** The translations for the XML file at that URL in the default locale, if there are any. */
    public XLIFFHelper(URL xml) {
        // Only a final ".xml" is cut: ".../actions.xml" gives ".../actions", and "_de.xlf" is
        // added after it.
        String base = xml.toString().replaceFirst("\\.xml$", ""); //$NON-NLS-1$ //$NON-NLS-2$
        Locale l = Locale.getDefault();
        // Language and country first (e.g. "_de_DE"), then language alone ("_de"); the first file
        // that reads wins.
        for (String suffix : new String[] { "_" + l.getLanguage() + "_" + l.getCountry(), "_" + l.getLanguage() }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            try (InputStream in = new URL(base + suffix + ".xlf").openStream()) { //$NON-NLS-1$
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                NodeList units = doc.getElementsByTagName("trans-unit"); //$NON-NLS-1$
                for (int i = 0; i < units.getLength(); i++) {
                    String source = XMLHelper.getNodeValue(units.item(i), "source"); //$NON-NLS-1$
                    String target = XMLHelper.getNodeValue(units.item(i), "target"); //$NON-NLS-1$
                    // Units without a source or a target are skipped; a later unit with the same
                    // source replaces the earlier one.
                    if (source != null && target != null) {
                        m_translations.put(source, target);
                    }
                }
                // The language-only file is not read once the language-and-country file has
                // loaded.
                return;
            } catch (Exception e) {
                // A missing file is expected, so only logged at FINEST before the next suffix is
                // tried.
                Logger.getLogger(XLIFFHelper.class.getName()).log(Level.FINEST, e.getMessage(), e);
            }
        }
    }

    /** The translation of the text, the text itself when it has none (null for null). */
    public String getTranslation(String text) {
        String t = text != null ? m_translations.get(text) : null;
        return t != null ? t : text;
    }
}
