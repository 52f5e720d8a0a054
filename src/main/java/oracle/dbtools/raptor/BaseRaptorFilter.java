package oracle.dbtools.raptor;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TNodeFilter;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

/**
 * Base of the extension's tree filters: the filter of one tree node (its owner) supplies the
 * node's children and keeps the child TNodes it made in a cache keyed by getKey of their element.
 * A refresh drops the children (closeChildren) so that they are read again.
 */
public abstract class BaseRaptorFilter implements TNodeFilter {
    private TNode m_owner;
    /**
     * Keys come from getKey on both sides. A subclass overriding it must give the same key for an
     * element as for the node data cached under it, or lookup misses.
     */
    private final Map<Object, TNode> m_cache = new HashMap<Object, TNode>();

    public void setOwner(TNode owner) {
        m_owner = owner;
    }

    public TNode getOwner() {
        return m_owner;
    }

    public abstract Iterator getChildren();

    /** Lets go of the children read so far. */
    public void closeChildren() {
    }

    public Comparator getComparator() {
        return null;
    }

    /** The cache key of an element: the element itself. */
    protected Object getKey(Object data) {
        return data;
    }

    public void cache(TNode node) {
        // A node whose key is already cached replaces the earlier one.
        m_cache.put(getKey(node.getData()), node);
    }

    public TNode lookup(Element element) {
        return m_cache.get(getKey(element));
    }

    public void uncache(TNode node) {
        m_cache.remove(getKey(node.getData()));
    }

    public void clearCache() {
        m_cache.clear();
    }

    public boolean canRefresh(TNode[] nodes) {
        return true;
    }

    public void refresh(TNode[] nodes) {
        // Only the children are dropped; the cache stays, so lookup can still return nodes made
        // before the refresh.
        closeChildren();
    }

    public boolean canUpdate(TNode node, UpdateMessage message) {
        return true;
    }

    public TNode childrenAdded(UpdateMessage message, TNode node, TreeExplorer explorer) {
        return node;
    }

    public TNode childrenRemoved(UpdateMessage message, TNode node, TreeExplorer explorer) {
        return node;
    }

    /** The protocol of the URLs of the elements this filter makes. */
    protected String getURLProtocol() {
        return "sqldev.nav"; //$NON-NLS-1$
    }
}
