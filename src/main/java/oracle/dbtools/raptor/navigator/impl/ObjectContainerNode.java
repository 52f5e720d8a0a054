package oracle.dbtools.raptor.navigator.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.ExceptionHandler;

/**
 * A database object whose parts are objects of their own type (an APEX application's pages), listed
 * by its folder's child query. A part's URL is its type's, then this object's name, then its own, so
 * that the parts of two objects stay apart.
 */
public class ObjectContainerNode extends ObjectNode {
    @Override
    public boolean mayHaveChildren() {
        return true;
    }

    @Override
    public Iterator<DatabaseNode> getChildren() {
        List<DatabaseNode> children = new ArrayList<DatabaseNode>();
        String type = getNodeInstance().getDescriptor().getChildType();
        try {
            for (DBChildInstance c : getNodeInstance().listChildren(type)) {
                // The URL is the child type's folder URL followed by this object's name, then the
                // part's own name, so pages of two applications with the same name never share a
                // node.
                children.add(DatabaseNavigatorElementFactory.createObjectNode(DBURLFormatHelper.getURL(
                    DBURLFormatHelper.getURL(getURL().getProtocol(), getConnectionName(), null, getSchemaName(), type),
                    getObjectName()), (DBObjectInstance) c));
            }
        } catch (Exception e) {
            // Reported; the parts gathered before the failure are still shown.
            ExceptionHandler.handleException(e);
        }
        return children.iterator();
    }
}
