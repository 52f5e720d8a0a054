/*
 * Builds the connection kinds from the XML's connectionType elements on the first lookup and keeps
 * them cached from then on. getConnectionType scans that list by name; getTypes parses the
 * document and hands each element to readType, which turns every folder element into a
 * DatabaseFolder and an optional schemas element into the other-schemas query and label, with
 * readQuery, child, text and attribute doing the lookups.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.OracleNavigatorResource;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The navigator definition: the kinds of connection and their folders, read once from
 * navigator.xml beside this class. Labels are keys of OracleNavigatorResource.
 */
public final class NavigatorHook {
    /**
     * Null until the first getTypes call, then set once and never reloaded.
     */
    private static List<ConnectionType> s_types;

    private NavigatorHook() {
    }

    /** The kind whose name is the connection's product name, or null when none is defined. */
    public static ConnectionType getConnectionType(ConnectionInfo info) {
        for (ConnectionType type : getTypes()) {
            // A null info matches no kind, so the call returns null; names compare
            // case-sensitively.
            if (info != null && type.getName().equals(info.getConnectionType())) {
                return type;
            }
        }
        return null;
    }

    /**
     * Synchronized so concurrent first lookups parse only once. The list is assigned before
     * parsing, so an error leaves cached whatever kinds were read so far (possibly none), and
     * reading is not retried.
     */
    private static synchronized List<ConnectionType> getTypes() {
        if (s_types == null) {
            s_types = new ArrayList<ConnectionType>();
            try (InputStream in = NavigatorHook.class.getResourceAsStream("navigator.xml")) { //$NON-NLS-1$
                NodeList types = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("connectionType"); //$NON-NLS-1$
                for (int i = 0; i < types.getLength(); i++) {
                    s_types.add(readType((Element) types.item(i)));
                }
            } catch (Exception e) {
                Logger.getLogger(NavigatorHook.class.getName()).log(Level.SEVERE, e.getMessage(), e);
            }
        }
        return s_types;
    }

    private static ConnectionType readType(Element type) {
        List<DatabaseFolder> folders = new ArrayList<DatabaseFolder>();
        NodeList list = type.getElementsByTagName("folder"); //$NON-NLS-1$
        for (int i = 0; i < list.getLength(); i++) {
            Element f = (Element) list.item(i);
            Element children = child(f, "children"); //$NON-NLS-1$
            // Each folder needs a numeric weight attribute and a query child: a missing weight
            // makes parseDouble throw and a missing query makes readQuery throw, which ends the
            // whole load in getTypes' catch. ownSchemaOnly holds only for the exact text true;
            // absent synonyms or children give null.
            folders.add(new DatabaseFolder(f.getAttribute("type"), OracleNavigatorResource.get(f.getAttribute("label")), //$NON-NLS-1$ //$NON-NLS-2$
                                           Double.parseDouble(f.getAttribute("weight")), readQuery(child(f, "query")), //$NON-NLS-1$ //$NON-NLS-2$
                                           text(child(f, "synonyms")), "true".equals(f.getAttribute("ownSchemaOnly")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                           attribute(f, "source"), children != null ? children.getAttribute("type") : null, //$NON-NLS-1$ //$NON-NLS-2$
                                           text(children)));
        }
        // Without a schemas element the query and label are null, so isOtherSchemasSupported is
        // false.
        Element schemas = child(type, "schemas"); //$NON-NLS-1$
        return new ConnectionType(type.getAttribute("name"), attribute(type, "provider"), folders, //$NON-NLS-1$ //$NON-NLS-2$
                                  schemas != null ? readQuery(child(schemas, "query")) : null, //$NON-NLS-1$
                                  schemas != null ? OracleNavigatorResource.get(schemas.getAttribute("label")) : null); //$NON-NLS-1$
    }

    /** A query: its sql and its columns (id, name shown; filterable unless it says false). */
    private static Query readQuery(Element q) {
        Query query = new Query(text(child(q, "sql"))); //$NON-NLS-1$
        NodeList cols = q.getElementsByTagName("column"); //$NON-NLS-1$
        for (int i = 0; i < cols.getLength(); i++) {
            Element c = (Element) cols.item(i);
            // Any filterable value but the exact text false, an absent attribute included, makes
            // the column filterable.
            query.getCols().add(new Column(c.getAttribute("id"), c.getAttribute("name"), //$NON-NLS-1$ //$NON-NLS-2$
                                           !"false".equals(c.getAttribute("filterable")))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return query;
    }

    /**
     * Searches all descendants, not only direct children, and returns the first in document order,
     * or null when there is none.
     */
    private static Element child(Element e, String name) {
        NodeList l = e.getElementsByTagName(name);
        return l.getLength() > 0 ? (Element) l.item(0) : null;
    }

    private static String text(Element e) {
        return e != null ? e.getTextContent().trim() : null;
    }

    /**
     * getAttribute gives an empty string for an absent attribute; this returns null instead, so
     * absent and empty differ.
     */
    private static String attribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }
}
