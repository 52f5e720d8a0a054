package oracle.ide.explorer;

import oracle.ide.Context;

/** Host stand-in: reads the tree nodes a navigator put in the context of its selection. */
public final class ExplorerContext {
    public static final String TNODES = "ExplorerContext.TNODES"; //$NON-NLS-1$
    public static final String EXPLORER = "ExplorerContext.EXPLORER"; //$NON-NLS-1$

    private ExplorerContext() {
    }

    public static TNode[] getTNodes(Context context) {
        TNode[] n = (TNode[]) context.getProperty(TNODES);
        return n != null ? n : new TNode[0];
    }

    public static TNode getFirstTNode(Context context) {
        TNode[] n = getTNodes(context);
        return n.length > 0 ? n[0] : null;
    }

    public static TNode getSingleTNode(Context context) {
        TNode[] n = getTNodes(context);
        return n.length == 1 ? n[0] : null;
    }

    public static TreeExplorer getTreeExplorer(Context context) {
        return (TreeExplorer) context.getProperty(EXPLORER);
    }
}
