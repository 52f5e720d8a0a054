package oracle.dbtools.raptor.utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reading values out of DOM nodes. Every getter gives null for a null node or a missing child or
 * attribute, so calls may be nested.
 */
public class XMLHelper {
    private XMLHelper() {
    }

    /** The first child element with that tag, or null. */
    public static Node getChildNode(Node node, String tag) {
        NodeList list = node != null ? node.getChildNodes() : null;
        for (int i = 0; list != null && i < list.getLength(); i++) {
            // Only element children count, so text and comment nodes between them are skipped; the
            // tag compares exactly, prefix and case included.
            if (list.item(i).getNodeType() == Node.ELEMENT_NODE && list.item(i).getNodeName().equals(tag)) {
                return list.item(i);
            }
        }
        return null;
    }

    /** The text (or CDATA) of the first child element with that tag, trimmed, or null. */
    public static String getNodeValue(Node node, String tag) {
        Node child = getChildNode(node, tag);
        // getTextContent joins the text of all descendants, so text inside nested elements is
        // included.
        return child != null ? child.getTextContent().trim() : null;
    }

    /** The value of the element's attribute, or null. */
    public static String getAttributeNode(Node node, String attr) {
        // hasAttribute first, so a missing attribute gives null rather than the empty result of
        // getAttribute.
        if (node instanceof Element && ((Element) node).hasAttribute(attr)) {
            return ((Element) node).getAttribute(attr);
        }
        return null;
    }
}
