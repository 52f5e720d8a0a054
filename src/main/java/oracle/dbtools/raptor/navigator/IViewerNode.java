package oracle.dbtools.raptor.navigator;

import oracle.ide.model.Node;

/** A node an editor shows that views another node (the one that was opened). */
public interface IViewerNode {
    /**
     * The node that was opened, as opposed to this viewer node.
     */
    Node getBaseNode();
}
