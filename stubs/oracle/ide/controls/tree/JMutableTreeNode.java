package oracle.ide.controls.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import oracle.ide.util.TriStateBoolean;

/**
 * Host stand-in: a node of a CustomJTree holding a JTreeCellData. A child with a check box added
 * under a checked or unchecked node takes that node's state.
 */
public class JMutableTreeNode extends DefaultMutableTreeNode {
    public JMutableTreeNode(JTreeCellData data) {
        super(data);
    }

    public JTreeCellData getData() {
        return (JTreeCellData) getUserObject();
    }

    @Override
    public void insert(MutableTreeNode child, int index) {
        super.insert(child, index);
        if (child instanceof JMutableTreeNode && getData().hasCheckBox() && ((JMutableTreeNode) child).getData().hasCheckBox()
            && !getData().getCheckBoxState().isTriState()) {
            ((JMutableTreeNode) child).getData().setCheckBoxState(getData().getCheckBoxState());
        }
    }
}
