/*
 * Builds the navigator model from JDBC DatabaseMetaData alone. tableTypes asks the driver for its
 * table types, and both listTypes and each schema's listTypeFolders turn that list into object
 * types or folders, reading it again on every call. A Folder lists its tables with getTables,
 * narrowed to its schema and its one type, and each row becomes a Table holding only schema,
 * descriptor and name. Descriptors are made on demand from the type string, and the catalog and
 * other-schema lookups all return null.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.DBCatalogInstance;
import oracle.dbtools.raptor.navigator.model.DBCatalogsInstance;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemaInstance;
import oracle.dbtools.raptor.navigator.model.DBSchemasInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.ObjectType;
import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.dbtools.raptor.navigator.xml.FilterArguments;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryProgressListener;

/**
 * The navigator model of a connection the navigator definition does not describe, read from the
 * driver's metadata: one folder per table type it reports (in its order), listing the tables of
 * that type in the user's schema. It has no other schemas and its folders cannot be filtered.
 */
public class MetadataObjectFactory extends ObjectFactory {
    public MetadataObjectFactory(ConnectionInfo info) {
        // The definition starts with an empty folder list; every DatabaseFolder is instead built
        // from a driver type name by descriptor.
        super(info, new ConnectionType(info.getConnectionType(), null, new ArrayList<DatabaseFolder>(), null, null));
    }

    private List<String> tableTypes() {
        List<String> types = new ArrayList<String>();
        try (ResultSet rs = getConnection().getMetaData().getTableTypes()) {
            while (rs.next()) {
                // Column 1 of the getTableTypes result is the type name, such as TABLE or VIEW,
                // added in the driver's order.
                types.add(rs.getString(1));
            }
        } catch (SQLException e) {
            // A failure is only logged: the types read so far, possibly none, are returned, so the
            // schema then shows that many folders.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
        }
        return types;
    }

    public ObjectType[] listTypes() {
        List<ObjectType> l = new ArrayList<ObjectType>();
        for (String type : tableTypes()) {
            l.add(new ObjectType(type, type));
        }
        return l.toArray(new ObjectType[l.size()]);
    }

    public DatabaseObject getObjectDescriptor(String type) {
        return descriptor(type, 0);
    }

    private static DatabaseFolder descriptor(String type, double weight) {
        // The type string fills the first two arguments and weight the third; callers other than
        // listTypeFolders pass weight 0.
        return new DatabaseFolder(type, type, weight, null, null, false, null, null, null);
    }

    public DBFolderInstance createFolderInstance(String type, DatabaseFolder descriptor) {
        // The type argument is unused: the folder's type comes from the descriptor, and its schema
        // is always the factory's own.
        return new Folder(getSchema(), descriptor);
    }

    public DBObjectInstance createNodeInstance(String type) {
        return new Table(getSchema(), descriptor(type, 0), null);
    }

    public DBChildInstance createChildInstance(String type, String name) {
        return new Table(getSchema(), descriptor(type, 0), name);
    }

    public DBSchemasInstance getSchemasInstance(DBCatalogInstance parent) {
        return null;
    }

    public DBSchemaInstance createSchemaInstance(final String name) {
        return new DBSchemaInstance() {
            public Iterable<DBFolderInstance> listTypeFolders() {
                List<DBFolderInstance> folders = new ArrayList<DBFolderInstance>();
                List<String> types = tableTypes();
                for (int i = 0; i < types.size(); i++) {
                    // The index becomes the weight, which keeps the driver's order: types TABLE
                    // and VIEW give weights 0 and 1.
                    folders.add(new Folder(name, descriptor(types.get(i), i)));
                }
                return folders;
            }

            public String getName() {
                return name;
            }

            public Object getProperty(String key) {
                return null;
            }
        };
    }

    public DBCatalogsInstance getCatalogsInstance() {
        return null;
    }

    public DBCatalogInstance createCatalogInstance(String name) {
        return null;
    }

    private class Folder implements DBFolderInstance {
        private final String m_schema;
        private final DatabaseFolder m_descriptor;

        Folder(String schema, DatabaseFolder descriptor) {
            m_schema = schema;
            m_descriptor = descriptor;
        }

        public String getType() {
            return m_descriptor.getType();
        }

        public DatabaseFolder getDescriptor() {
            return m_descriptor;
        }

        public Iterable<DBChildInstance> listChildren(QueryProgressListener listener) throws SQLException {
            List<DBChildInstance> tables = new ArrayList<DBChildInstance>();
            DatabaseMetaData md = getConnection().getMetaData();
            // A null catalog leaves catalogs out of the search, "%" matches every table name, and
            // the types array holds only this folder's type, so each folder lists one kind.
            try (ResultSet rs = md.getTables(null, m_schema, "%", new String[] { getType() })) { //$NON-NLS-1$
                while (rs.next()) {
                    // Every row shares this folder's descriptor; only TABLE_NAME is read from it.
                    tables.add(new Table(m_schema, m_descriptor, rs.getString("TABLE_NAME"))); //$NON-NLS-1$
                }
            }
            // Unlike tableTypes, a SQLException here is not caught and reaches the caller.
            return tables;
        }

        public Query getQuery() {
            return null;
        }

        public FilterArguments getFilter() {
            // This returns null and setFilter ignores its argument, so ObjectFolder's carrying of
            // a filter to a new instance has no effect and its label is never marked as filtered.
            return null;
        }

        public void setFilter(FilterArguments filter) {
        }
    }

    private static class Table implements DBObjectInstance {
        private final String m_schema;
        private final DatabaseObject m_descriptor;
        private final String m_name;

        Table(String schema, DatabaseObject descriptor, String name) {
            m_schema = schema;
            m_descriptor = descriptor;
            m_name = name;
        }

        public String getName() {
            return m_name;
        }

        public Object getProperty(String key) {
            // NAME is the only property a table answers; any other key, LINE included, gives null.
            return "NAME".equals(key) ? m_name : null; //$NON-NLS-1$
        }

        public String getType() {
            return m_descriptor.getType();
        }

        public String getSchema() {
            return m_schema;
        }

        public DatabaseObject getDescriptor() {
            return m_descriptor;
        }

        public List<DBChildInstance> listChildren(String childType) {
            // Tables have no parts: each call gives a fresh empty list.
            return new ArrayList<DBChildInstance>();
        }
    }
}
