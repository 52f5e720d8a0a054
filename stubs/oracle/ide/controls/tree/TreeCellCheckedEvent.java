package oracle.ide.controls.tree;

import java.util.EventObject;

/** Host stand-in: a node's check box of a CustomJTree was checked or unchecked by the user. */
public class TreeCellCheckedEvent extends EventObject {
    private final JMutableTreeNode m_node;

    public TreeCellCheckedEvent(CustomJTree source, JMutableTreeNode node) {
        super(source);
        m_node = node;
    }

    public JMutableTreeNode getNode() {
        return m_node;
    }
}
