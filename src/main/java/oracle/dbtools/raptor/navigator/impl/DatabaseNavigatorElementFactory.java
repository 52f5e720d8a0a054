package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;

/**
 * Makes the navigator's elements. There is one per URL (NodeFactory), so a folder or object keeps
 * its element, and what was set on it, from one listing to the next; each listing gives it its
 * new instance.
 */
public final class DatabaseNavigatorElementFactory {
    private DatabaseNavigatorElementFactory() {
    }

    private static <T extends Node> T node(Class<T> type, URL url) {
        // Gives back the node already made for this URL if there is one, so settings made on it
        // survive.
        try {
            return type.cast(NodeFactory.findOrCreate(type, url));
        } catch (ReflectiveOperationException | ClassCastException e) {
            Logger.getLogger(DatabaseNavigatorElementFactory.class.getName()).log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /**
     * The node of an object of the folder of that URL: a source node when the object has source text,
     * a container of its pages for an APEX application.
     */
    public static DatabaseNode createObjectNode(URL folder, DBObjectInstance object) {
        // Source text wins: an object with a source type becomes a DatabaseSourceNode even if it
        // is an APEX application.
        Class<? extends ObjectNode> type = object.getDescriptor().getSourceType() != null ? DatabaseSourceNode.class
            : "APEX APPLICATION".equals(object.getType()) ? ObjectContainerNode.class : ObjectNode.class; //$NON-NLS-1$
        ObjectNode node = node(type, DBURLFormatHelper.getURL(folder, object.getName()));
        if (node != null) {
            // Each listing hands the same node its new instance.
            node.setNodeInstance(object);
        }
        return node;
    }

    public static Element getTypeFolder(URL url, DBFolderInstance folder) {
        ObjectFolder node = node(ObjectFolder.class, url);
        // Hands the old filter on to the new instance (see ObjectFolder).
        node.setFolderInstance(folder);
        return node;
    }

    public static Element getOtherSchemasFolder(URL url, DBSchemasInstance schemas, String label) {
        OtherSchemasFolder node = node(OtherSchemasFolder.class, url);
        node.setFolderInstance(schemas, label);
        return node;
    }

    public static Element getSchemaFolder(URL url, DBSchemaInstance schema) {
        SchemaFolder node = node(SchemaFolder.class, url);
        node.setSchemaInstance(schema);
        return node;
    }
}
