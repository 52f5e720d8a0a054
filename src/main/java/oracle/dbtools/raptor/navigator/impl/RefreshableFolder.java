package oracle.dbtools.raptor.navigator.impl;

import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.ide.model.Element;

/** A navigator folder whose children are listed from the database again when it is refreshed, and may be filtered. */
public interface RefreshableFolder extends Element {
    /**
     * What the folder lists. A refresh lists it again, and its filter is the folder's filter.
     */
    DBContainerInstance getFolderInstance();

    /** The qualified name of the connection it lists from. */
    String getConnectionName();
}
