package oracle.dbtools.raptor.navigator.impl;

import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Node;

/** Another user's schema under Other Users; it holds that schema's type folders (one node per URL). */
public class SchemaFolder extends Node {
    private DBSchemaInstance m_schema;

    public DBSchemaInstance getSchemaInstance() {
        return m_schema;
    }

    /**
     * Must be set before getShortLabel is asked, which reads its name.
     */
    void setSchemaInstance(DBSchemaInstance schema) {
        m_schema = schema;
    }

    /**
     * Read from the node's URL. It is null when the connection part is empty.
     */
    public String getConnectionName() {
        return DBURLFormatHelper.getConnectionName(getURL());
    }

    @Override
    public String getShortLabel() {
        return m_schema.getName();
    }

    @Override
    public boolean mayHaveChildren() {
        return true;
    }
}
