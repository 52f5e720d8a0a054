package oracle.ide.model;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Host stand-in: the IDE's one node per URL, created on first use. */
public final class NodeFactory {
    private static final Map<URL, Node> s_nodes = new HashMap<URL, Node>();

    private NodeFactory() {
    }

    /** The node of that URL, made as an instance of the class when there is none yet. */
    public static synchronized Node findOrCreate(Class<? extends Node> type, URL url) throws ReflectiveOperationException {
        Node node = s_nodes.get(url);
        if (node == null) {
            node = type.getConstructor().newInstance();
            node.setURL(url);
            s_nodes.put(url, node);
        }
        return node;
    }

    /** The node of that URL, or null when there is none. */
    public static synchronized Node find(URL url) {
        return s_nodes.get(url);
    }

    /** Forgets the node of that URL. */
    public static synchronized void uncache(URL url) {
        s_nodes.remove(url);
    }
}
