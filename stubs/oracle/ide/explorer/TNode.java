package oracle.ide.explorer;

import javax.swing.tree.TreeNode;

import oracle.ide.model.Element;

/** Host stand-in: a node of a navigator tree, holding an element. */
public interface TNode extends TreeNode {
    Element getData();

    TreeExplorer getOwner();

    /** The nearest node at or above this one (when inclusive) whose element is of the class, or null. */
    TNode getAncestorTNode(Class<?> elementClass, boolean inclusive);

    /** The element of getAncestorTNode, or null. */
    Object getAncestor(Class<?> elementClass, boolean inclusive);
}
