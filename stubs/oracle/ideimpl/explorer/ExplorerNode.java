package oracle.ideimpl.explorer;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TNodeFilter;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;

/**
 * Host stand-in: the tree node of a TreeExplorer. Its children are read when it is first expanded,
 * from its filter when the explorer makes one for its element.
 */
public class ExplorerNode extends DefaultMutableTreeNode implements TNode {
    private final TreeExplorer m_owner;
    private TNodeFilter m_filter;
    private boolean m_filterMade;
    private boolean m_loaded;

    public ExplorerNode(Element data, TreeExplorer owner) {
        super(data, data.mayHaveChildren());
        m_owner = owner;
    }

    /** The filter that supplies the children (made on first use), or null when the element does. */
    public TNodeFilter getFilter() {
        if (!m_filterMade) {
            m_filterMade = true;
            m_filter = m_owner.createFilter(getData());
            if (m_filter != null) {
                m_filter.setOwner(this);
            }
        }
        return m_filter;
    }

    public Element getData() {
        return (Element) getUserObject();
    }

    public TreeExplorer getOwner() {
        return m_owner;
    }

    public boolean isLoaded() {
        return m_loaded;
    }

    public void setLoaded(boolean loaded) {
        m_loaded = loaded;
    }

    public TNode getAncestorTNode(Class<?> elementClass, boolean inclusive) {
        for (Object n = inclusive ? this : getParent(); n instanceof TNode; n = ((TNode) n).getParent()) {
            if (elementClass.isInstance(((TNode) n).getData())) {
                return (TNode) n;
            }
        }
        return null;
    }

    public Object getAncestor(Class<?> elementClass, boolean inclusive) {
        TNode n = getAncestorTNode(elementClass, inclusive);
        return n != null ? n.getData() : null;
    }

    @Override
    public String toString() {
        return getData().getShortLabel();
    }
}
