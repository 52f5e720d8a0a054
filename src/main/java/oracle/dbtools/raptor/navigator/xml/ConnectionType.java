package oracle.dbtools.raptor.navigator.xml;

import java.util.List;

import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.query.Query;

/**
 * A kind of connection the navigator definition (navigator.xml) describes: the folders of a
 * schema's objects, and the query and label of the folder of the other schemas. The definitions
 * describe schemas only: none has catalogs or shows all schemas at the top.
 */
public class ConnectionType {
    /**
     * NavigatorHook matches this against the connection's product name exactly, case included.
     */
    private final String m_name;
    private final String m_providerClass;
    private final List<DatabaseFolder> m_folders;
    private final Query m_schemasQuery;
    private final String m_schemasLabel;

    public ConnectionType(String name, String providerClass, List<DatabaseFolder> folders, Query schemasQuery,
                          String schemasLabel) {
        m_name = name;
        m_providerClass = providerClass;
        // The list is kept as passed.
        m_folders = folders;
        m_schemasQuery = schemasQuery;
        m_schemasLabel = schemasLabel;
    }

    /** The product name of the connections of this kind. */
    public String getName() {
        return m_name;
    }

    /** The ObjectFactory class to use, or null for XmlObjectFactory. */
    public String getProviderClass() {
        return m_providerClass;
    }

    public List<DatabaseFolder> getFolders() {
        return m_folders;
    }

    /** The query of the schemas (binds :SCHEMA, the user's own, which it leaves out), or null. */
    public Query getSchemasQuery() {
        return m_schemasQuery;
    }

    public String getSchemasLabel() {
        return m_schemasLabel;
    }

    public boolean isShowAllSchemasAtTopLevel() {
        return false;
    }

    /**
     * Other users are shown only when the definition has a schemas query.
     */
    public boolean isOtherSchemasSupported() {
        return m_schemasQuery != null;
    }

    public boolean isSupportsCatalog() {
        return false;
    }
}
