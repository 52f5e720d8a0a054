package oracle.dbtools.raptor.navigator.impl;

import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.ide.model.Element;

/** A folder of database objects of one type in a connection. */
public class ObjectFolder implements Element {
    private final String m_connectionName;
    private final DBFolderInstance m_folder;

    public ObjectFolder(String connectionName, DBFolderInstance folder) {
        m_connectionName = connectionName;
        m_folder = folder;
    }

    public DBFolderInstance getFolderInstance() {
        return m_folder;
    }

    public String getConnectionName() {
        return m_connectionName;
    }

    public String getShortLabel() {
        return m_folder.getType();
    }
}
