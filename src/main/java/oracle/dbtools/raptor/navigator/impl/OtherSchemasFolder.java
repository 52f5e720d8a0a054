package oracle.dbtools.raptor.navigator.impl;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Node;

/** The folder of a connection that holds the other users' schemas (one node per URL). */
public class OtherSchemasFolder extends Node implements RefreshableFolder {
    private DBSchemasInstance m_schemas;
    private String m_label;

    public DBSchemasInstance getFolderInstance() {
        return m_schemas;
    }

    /**
     * The filter of the instance being replaced moves to the new one, so the user's filter
     * survives a new instance. Once one was set, schemas must not be null.
     */
    void setFolderInstance(DBSchemasInstance schemas, String label) {
        if (m_schemas != null) {
            schemas.setFilter(m_schemas.getFilter());
        }
        m_schemas = schemas;
        m_label = label;
    }

    public String getConnectionName() {
        return DBURLFormatHelper.getConnectionName(getURL());
    }

    /** The folder's label, marked when a filter narrows it. */
    @Override
    public String getShortLabel() {
        // Needs setFolderInstance to have run first, since the label reads the instance's filter.
        return m_schemas.getFilter() != null ? DatabaseNavigatorResources.format(17, m_label) : m_label;
    }

    @Override
    public boolean mayHaveChildren() {
        return true;
    }
}
