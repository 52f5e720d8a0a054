package oracle.dbtools.raptor.utils;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.javatools.db.DBException;
import oracle.javatools.db.Relation;

/**
 * A database object an action works on: the connection (qualified name) it is reached through,
 * its schema, type and name. A null name stands for the type's folder, not one object.
 */
public class DBObject {
    private String m_connectionName;
    private String m_schemaName;
    private String m_objectType;
    private String m_objectName;

    public DBObject(String connectionName, String schemaName, String objectType, String objectName) {
        m_connectionName = connectionName;
        m_schemaName = schemaName;
        m_objectType = objectType;
        m_objectName = objectName;
    }

    public String getConnectionName() {
        return m_connectionName;
    }

    public String getSchemaName() {
        return m_schemaName;
    }

    public String getObjectType() {
        return m_objectType;
    }

    public String getObjectName() {
        return m_objectName;
    }

    /** The open connection, opened first if needed; null when it cannot be opened. */
    public Connection getConnection() {
        try {
            return Connections.getInstance().getConnection(m_connectionName);
        } catch (DBException e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /** The object in the IDE's object model (a Relation for a table or view), or null. */
    public Object getSchemaObject() {
        try {
            return m_objectName == null ? null : new Relation(getConnection(), m_schemaName, m_objectName);
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }
}
