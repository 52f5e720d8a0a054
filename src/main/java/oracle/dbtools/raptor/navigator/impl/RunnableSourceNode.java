package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.navigation.NavigationPoint;

/** A source object whose parts can be gone to in its source. */
public interface RunnableSourceNode {
    /**
     * The place in this node's source where that part is.
     */
    NavigationPoint getNavigationPoint(ChildObjectElement child);
}
