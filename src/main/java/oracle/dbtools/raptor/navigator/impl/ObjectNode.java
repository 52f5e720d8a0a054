package oracle.dbtools.raptor.navigator.impl;

import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/**
 * A database object in a folder of the navigator (one node per URL). Its properties are
 * ConnectionName, TYPE, SCHEMA, NAME and the values its folder's listing gave.
 */
public class ObjectNode extends DatabaseNode {
    private DBObjectInstance m_instance;

    public DBObjectInstance getNodeInstance() {
        return m_instance;
    }

    void setNodeInstance(DBObjectInstance instance) {
        m_instance = instance;
    }

    /** Opens the object's connection if it is not open, so its parts can be listed. */
    public void ensureOpen() throws DBException, AbortException {
        // Called for its side effect of opening the connection; the connection it returns is not
        // used.
        Connections.getInstance().getConnection(getConnectionName());
    }

    public String getConnectionName() {
        return DBURLFormatHelper.getConnectionName(getURL());
    }

    public String getSchemaName() {
        return m_instance.getSchema();
    }

    public String getObjectName() {
        return m_instance.getName();
    }

    public String getObjectType() {
        return m_instance.getType();
    }

    public Object getProperty(String key) {
        // The key must not be null: a switch on a null String throws NullPointerException.
        switch (key) {
        case "ConnectionName": //$NON-NLS-1$
            return getConnectionName();
        case "TYPE": //$NON-NLS-1$
            return getObjectType();
        case "SCHEMA": //$NON-NLS-1$
            return getSchemaName();
        default:
            // NAME and all other keys come from the instance, i.e. from the folder's listing.
            return m_instance.getProperty(key);
        }
    }

    @Override
    public String getShortLabel() {
        return getObjectName();
    }
}
