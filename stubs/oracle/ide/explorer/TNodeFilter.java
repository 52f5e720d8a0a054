package oracle.ide.explorer;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Host stand-in: supplies the children of a tree node in place of its element. A TreeExplorer
 * makes one for each node whose element is of a class registered with
 * {@link TreeExplorer#registerFilter}; on a refresh it calls refresh, then reads getChildren and
 * orders the new child nodes with getComparator (when it is not null).
 */
public interface TNodeFilter {
    void setOwner(TNode owner);

    /** The child elements. */
    Iterator getChildren();

    /** Orders the child TNodes, or null to keep the order of getChildren. */
    Comparator getComparator();

    /** Lets go of the children read so far, so that getChildren reads them again. */
    void refresh(TNode[] nodes);
}
