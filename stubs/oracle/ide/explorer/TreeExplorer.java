package oracle.ide.explorer;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ideimpl.explorer.ExplorerNode;

/**
 * Host stand-in: a navigator tree over an element and its children (each node's children are read
 * from its element when it is first expanded or refreshed). A right click (or Shift+F10) builds
 * the context of the selection, lets the ContextMenu's listeners fill the menu and shows it; a
 * double click or Enter asks the listeners' handleDefaultAction first, then runs the IDE's Open
 * command on the selection, and when nothing opens it expands or collapses the node. A TNodeFilter
 * registered for an element's class supplies the children of its nodes in place of the element. The selected nodes can be dragged: a MultiTransferable of a
 * TransferableTreeNode each.
 */
public class TreeExplorer {
    private final Map<Class<?>, Supplier<? extends TNodeFilter>> m_filters =
        new ConcurrentHashMap<Class<?>, Supplier<? extends TNodeFilter>>();
    private final DefaultTreeModel m_model;
    private final JTree m_tree;
    private final ContextMenu m_contextMenu = new ContextMenu();

    public TreeExplorer(Element root) {
        ExplorerNode rootNode = new ExplorerNode(root, this);
        m_model = new DefaultTreeModel(rootNode, true);
        m_tree = new JTree(m_model);
        m_tree.setToggleClickCount(0);
        m_tree.setDragEnabled(!java.awt.GraphicsEnvironment.isHeadless());
        m_tree.setTransferHandler(new javax.swing.TransferHandler() {
            @Override
            public int getSourceActions(javax.swing.JComponent c) {
                return COPY;
            }

            @Override
            protected java.awt.datatransfer.Transferable createTransferable(javax.swing.JComponent c) {
                TreePath[] paths = m_tree.getSelectionPaths();
                List<java.awt.datatransfer.Transferable> parts = new ArrayList<java.awt.datatransfer.Transferable>();
                for (int i = 0; paths != null && i < paths.length; i++) {
                    parts.add(new oracle.ide.util.dnd.TransferableTreeNode((ExplorerNode) paths[i].getLastPathComponent()));
                }
                return parts.isEmpty() ? null : new oracle.ideimpl.explorer.dnd.MultiTransferable(parts);
            }
        });
        m_tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                          boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                if (value instanceof TNode && ((TNode) value).getData().getIcon() != null) {
                    setIcon(((TNode) value).getData().getIcon());
                }
                return this;
            }
        });
        m_tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent e) {
                ExplorerNode n = (ExplorerNode) e.getPath().getLastPathComponent();
                if (!n.isLoaded()) {
                    refresh(n);
                }
            }

            public void treeWillCollapse(TreeExpansionEvent e) {
            }
        });
        m_tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mouse(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mouse(e);
            }
        });
        m_tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    defaultAction();
                } else if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU
                           || (e.getKeyCode() == KeyEvent.VK_F10 && e.isShiftDown())) {
                    java.awt.Rectangle r = m_tree.getPathBounds(m_tree.getLeadSelectionPath());
                    if (r != null) {
                        showContextMenu(r.x + 10, r.y + r.height);
                    }
                }
            }
        });
        refresh(rootNode);
        m_tree.expandRow(0);
    }

    private void mouse(MouseEvent e) {
        TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
        if (e.isPopupTrigger()) {
            if (path != null && !m_tree.isPathSelected(path)) {
                m_tree.setSelectionPath(path);
            }
            showContextMenu(e.getX(), e.getY());
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && path != null) {
            defaultAction();
        }
    }

    /** The nodes of elements of the class (or a subclass) get their children from a filter made by the supplier. */
    public void registerFilter(Class<? extends Element> elementClass, Supplier<? extends TNodeFilter> filter) {
        m_filters.put(elementClass, filter);
    }

    /** A new filter for the element's node, or null. */
    public TNodeFilter createFilter(Element element) {
        for (Map.Entry<Class<?>, Supplier<? extends TNodeFilter>> e : m_filters.entrySet()) {
            if (e.getKey().isInstance(element)) {
                return e.getValue().get();
            }
        }
        return null;
    }

    public JTree getGUI() {
        return m_tree;
    }

    /** The menu a right click shows; its listeners fill it. */
    public ContextMenu getContextMenu() {
        return m_contextMenu;
    }

    public TNode getRoot() {
        return (TNode) m_model.getRoot();
    }

    public DefaultTreeModel getTreeModel() {
        return m_model;
    }

    /** The context of the selected nodes. */
    public Context getContext() {
        TreePath[] paths = m_tree.getSelectionPaths();
        List<TNode> nodes = new ArrayList<TNode>();
        for (int i = 0; paths != null && i < paths.length; i++) {
            nodes.add((TNode) paths[i].getLastPathComponent());
        }
        Element[] sel = new Element[nodes.size()];
        for (int i = 0; i < sel.length; i++) {
            sel[i] = nodes.get(i).getData();
        }
        Context c = new Context(sel);
        c.setProperty(ExplorerContext.TNODES, nodes.toArray(new TNode[0]));
        c.setProperty(ExplorerContext.EXPLORER, this);
        return c;
    }

    /** Fills the context menu for the selection and shows it at x, y; false when it stays empty. */
    public boolean showContextMenu(int x, int y) {
        m_contextMenu.prepareShow(getContext());
        JPopupMenu popup = m_contextMenu.getGUI(true);
        if (popup.getComponentCount() == 0) {
            return false;
        }
        popup.show(m_tree, x, y);
        return true;
    }

    /**
     * What a double click or Enter does on the selection: unless a listener handles it, the Open
     * command's controllers open it; when none does, an open node is closed and a closed one
     * opened (a listener may have opened it already).
     */
    public void defaultAction() {
        Context c = getContext();
        TNode n = ExplorerContext.getFirstTNode(c);
        boolean open = n != null && m_tree.isExpanded(path(n));
        for (ContextMenuListener l : m_contextMenu.getContextMenuListeners()) {
            if (l.handleDefaultAction(c)) {
                return;
            }
        }
        if (n != null && !IdeAction.find(IdeAction.OPEN_CMD_ID).performAction(c)) {
            TreePath p = path(n);
            if (open) {
                m_tree.collapsePath(p);
            } else {
                m_tree.expandPath(p);
            }
        }
    }

    /**
     * Reads the node's children again from its element (or filter), keeping what was open and
     * selected; a child whose element is still there keeps its node and what was read below it.
     */
    public void refresh(TNode node) {
        ExplorerNode n = (ExplorerNode) node;
        Set<Element> open = new HashSet<Element>();
        Set<Element> selected = new HashSet<Element>();
        for (Enumeration<TreePath> en = m_tree.getExpandedDescendants(path(n)); en != null && en.hasMoreElements();) {
            open.add(((TNode) en.nextElement().getLastPathComponent()).getData());
        }
        TreePath[] sel = m_tree.getSelectionPaths();
        for (int i = 0; sel != null && i < sel.length; i++) {
            selected.add(((TNode) sel[i].getLastPathComponent()).getData());
        }
        Map<Element, ExplorerNode> kept = new HashMap<Element, ExplorerNode>();
        for (int i = 0; i < n.getChildCount(); i++) {
            kept.put(((TNode) n.getChildAt(i)).getData(), (ExplorerNode) n.getChildAt(i));
        }
        n.removeAllChildren();
        TNodeFilter filter = n.getFilter();
        if (filter != null) {
            filter.refresh(new TNode[] { n });
        }
        List<ExplorerNode> children = new ArrayList<ExplorerNode>();
        for (Iterator<?> it = filter != null ? filter.getChildren() : n.getData().getChildren(); it.hasNext();) {
            Element e = (Element) it.next();
            ExplorerNode c = kept.remove(e);
            children.add(c != null ? c : new ExplorerNode(e, this));
        }
        Comparator order = filter != null ? filter.getComparator() : null;
        if (order != null) {
            children.sort(order);
        }
        for (ExplorerNode c : children) {
            n.add(c);
        }
        n.setLoaded(true);
        m_model.nodeStructureChanged(n);
        for (Enumeration<?> en = n.breadthFirstEnumeration(); en.hasMoreElements();) {
            TNode t = (TNode) en.nextElement();
            if (open.contains(t.getData()) && t != n) {
                m_tree.expandPath(path(t));
            }
            if (selected.contains(t.getData())) {
                m_tree.addSelectionPath(path(t));
            }
        }
        if (open.contains(n.getData())) {
            m_tree.expandPath(path(n));
        }
        for (ExplorerNode c : children) {
            if (open.contains(c.getData()) && c.isLoaded()) {
                refresh(c); // an open node under it lists its children anew too
            }
        }
    }

    /** Closes the node and forgets its children; they are read again when it is next opened. */
    public void unload(TNode node) {
        ExplorerNode n = (ExplorerNode) node;
        m_tree.collapsePath(path(n));
        if (n.getFilter() != null) {
            n.getFilter().refresh(new TNode[] { n });
        }
        n.removeAllChildren();
        n.setLoaded(false);
        m_model.nodeStructureChanged(n);
    }

    public TNode addChild(Element child, TNode parent, DefaultTreeModel model) {
        ExplorerNode c = new ExplorerNode(child, this);
        model.insertNodeInto(c, (ExplorerNode) parent, parent.getChildCount());
        return c;
    }

    public void removeChild(TNode child, DefaultTreeModel model) {
        model.removeNodeFromParent((ExplorerNode) child);
    }

    /** Opens the node, and with all its loaded descendants too. */
    public void expand(TNode node, boolean all) {
        m_tree.expandPath(path(node));
        for (int i = 0; all && i < node.getChildCount(); i++) {
            expand((TNode) node.getChildAt(i), true);
        }
    }

    /** The first node, breadth first from start, whose element is the element, or null. */
    public TNode searchTNodeBreadthFirst(Element element, TNode start) {
        LinkedList<TNode> queue = new LinkedList<TNode>();
        queue.add(start);
        while (!queue.isEmpty()) {
            TNode t = queue.removeFirst();
            if (t.getData() == element) {
                return t;
            }
            for (int i = 0; i < t.getChildCount(); i++) {
                queue.add((TNode) t.getChildAt(i));
            }
        }
        return null;
    }

    private static TreePath path(TNode n) {
        return new TreePath(((ExplorerNode) n).getPath());
    }
}
