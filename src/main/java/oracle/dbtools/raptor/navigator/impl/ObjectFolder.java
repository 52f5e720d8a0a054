package oracle.dbtools.raptor.navigator.impl;

import oracle.dbtools.raptor.navigator.DatabaseNavigatorResources;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Node;

/**
 * A folder of a schema's database objects of one type (one node per URL, see
 * DatabaseNavigatorElementFactory). A filter set on it is kept when its folder instance is
 * replaced.
 */
public class ObjectFolder extends Node implements RefreshableFolder {
    private DBFolderInstance m_folder;

    public DBFolderInstance getFolderInstance() {
        return m_folder;
    }

    void setFolderInstance(DBFolderInstance folder) {
        // The first instance has nothing to carry over; later ones take the previous instance's
        // filter.
        if (m_folder != null) {
            folder.setFilter(m_folder.getFilter());
        }
        m_folder = folder;
    }

    public String getConnectionName() {
        return DBURLFormatHelper.getConnectionName(getURL());
    }

    /** The folder's label, marked when a filter narrows it. */
    @Override
    public String getShortLabel() {
        String label = m_folder.getDescriptor().getLabel();
        // Text 17 wraps the label to show that a filter narrows the folder.
        return m_folder.getFilter() != null ? DatabaseNavigatorResources.format(17, label) : label;
    }

    @Override
    public boolean mayHaveChildren() {
        // Always true, even for a type with no objects, so the folder can be expanded and read.
        return true;
    }
}
