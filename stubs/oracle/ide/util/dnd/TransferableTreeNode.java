package oracle.ide.util.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

/** Host stand-in: one navigator tree node being dragged, in the flavor TREE_NODE_FLAVOR (within this JVM). */
public class TransferableTreeNode implements Transferable {
    public static final DataFlavor TREE_NODE_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
        + ";class=" + DefaultMutableTreeNode.class.getName(), "Tree Node"); //$NON-NLS-1$ //$NON-NLS-2$
    private final DefaultMutableTreeNode m_node;

    public TransferableTreeNode(DefaultMutableTreeNode node) {
        m_node = node;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { TREE_NODE_FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return TREE_NODE_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return m_node;
    }
}
