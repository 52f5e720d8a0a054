/*
 * Serves the navigator model for a connection kind from its parsed definition. Folder and Schemas
 * share Container.listChildren, which wraps the query with the filter's condition and an ORDER BY,
 * and run, which executes it under the connection lock and returns rows as maps; each subclass's
 * child turns a row into an XmlObject or a Schema. A Schema lists one Folder per allowed type, and
 * an XmlObject lists its parts through its descriptor's child SQL with the same run. Catalogs are
 * not supported, so their methods return null.
 */
package oracle.dbtools.raptor.navigator.xml;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.ConnectionInfo;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.model.AbortException;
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
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryProgressListener;
import oracle.dbtools.raptor.utils.Connections;

/**
 * The navigator model of a kind of connection described in navigator.xml: each folder lists a
 * schema's objects of its type with the folder's query (bind :SCHEMA, plus the global binds),
 * narrowed by the folder's filter and ordered by NAME; the other schemas come from the schemas
 * query. Queries run on the factory's connection under its lock.
 */
public class XmlObjectFactory extends ObjectFactory {
    public XmlObjectFactory(ConnectionInfo info, ConnectionType type) {
        super(info, type);
    }

    /**
     * Linear scan for the first folder with that exact type; null when the kind defines none, and
     * the objects createNodeInstance and createChildInstance then build have a null descriptor.
     */
    private DatabaseFolder folder(String type) {
        for (DatabaseFolder f : getConnectionTypeDescriptor().getFolders()) {
            if (f.getType().equals(type)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Types keep the order of the folders in the definition, not their weight order.
     */
    public ObjectType[] listTypes() {
        List<ObjectType> types = new ArrayList<ObjectType>();
        for (DatabaseFolder f : getConnectionTypeDescriptor().getFolders()) {
            types.add(new ObjectType(f.getType(), f.getLabel()));
        }
        return types.toArray(new ObjectType[types.size()]);
    }

    public DatabaseObject getObjectDescriptor(String type) {
        return folder(type);
    }

    /**
     * The type argument is not used: the descriptor decides the type, and the folder always lists
     * the factory's own schema.
     */
    public DBFolderInstance createFolderInstance(String type, DatabaseFolder descriptor) {
        return new Folder(getSchema(), descriptor);
    }

    /** An object of the type, in the user's schema, that has no name yet. */
    public DBObjectInstance createNodeInstance(String type) {
        // The empty row makes getName return null, so a matching listChildren would bind NAME to
        // null.
        return new XmlObject(getSchema(), folder(type), new HashMap<String, Object>());
    }

    /** The object of the type and name in the user's schema. */
    public DBChildInstance createChildInstance(String type, String name) {
        // Only NAME is in the row, so getProperty returns null for any other key.
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("NAME", name); //$NON-NLS-1$
        return new XmlObject(getSchema(), folder(type), row);
    }

    public DBSchemasInstance getSchemasInstance(DBCatalogInstance parent) {
        // The parent is ignored, since these kinds have no catalogs.
        return isShowOtherSchemas() ? new Schemas() : null;
    }

    public DBSchemaInstance createSchemaInstance(String name) {
        return new Schema(name);
    }

    public DBCatalogsInstance getCatalogsInstance() {
        return null;
    }

    public DBCatalogInstance createCatalogInstance(String name) {
        return null;
    }

    /** Runs the query with the binds on the connection: its rows, each a map of column label to value. */
    List<Map<String, Object>> run(String sql, Map<String, Object> binds, QueryProgressListener listener)
        throws SQLException, AbortException {
        Connections connections = Connections.getInstance();
        // When the lock is not granted the query is not run and an AbortException carrying the
        // connection name is thrown.
        if (!connections.lock(getConnection())) {
            throw new AbortException(getConnectionName());
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try {
            ResultSet rs = DBUtil.getInstance().executeQuery(getConnection(), sql, binds);
            try {
                // The listener sees rsOpened, one rsRowFetched per row, then rsClosed from the
                // finally block even when reading fails.
                if (listener != null) {
                    listener.rsOpened();
                }
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new HashMap<String, Object>();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        // Labels are upper-cased so lookups by NAME work however the driver cases
                        // them, e.g. a label name becomes NAME; of two columns with the same label
                        // the later one wins.
                        row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                    }
                    rows.add(row);
                    if (listener != null) {
                        listener.rsRowFetched();
                    }
                }
            } finally {
                // Closing the statement also closes its result set.
                rs.getStatement().close();
                if (listener != null) {
                    listener.rsClosed();
                }
            }
        } finally {
            // In the outer finally so the lock is released even when executeQuery throws.
            connections.unlock(getConnection());
        }
        return rows;
    }

    private Map<String, Object> binds(String schema) {
        // SCHEMA is put into the map getGlobalBindMap returns, replacing any global bind of that
        // name.
        Map<String, Object> binds = getGlobalBindMap();
        binds.put("SCHEMA", schema); //$NON-NLS-1$
        return binds;
    }

    /** A listing by a query (plus a query of synonyms), narrowed by a filter. */
    private abstract class Container {
        private final String m_schema;
        private final Query m_query;
        private final String m_synonymSql;
        /**
         * Null means every row of the query is listed.
         */
        private FilterArguments m_filter;

        Container(String schema, Query query, String synonymSql) {
            m_schema = schema;
            m_query = query;
            m_synonymSql = synonymSql;
        }

        String getSchema() {
            return m_schema;
        }

        public Query getQuery() {
            return m_query;
        }

        public FilterArguments getFilter() {
            return m_filter;
        }

        public void setFilter(FilterArguments filter) {
            m_filter = filter;
        }

        abstract DBChildInstance child(Map<String, Object> row);

        public Iterable<DBChildInstance> listChildren(QueryProgressListener listener) throws SQLException,
                                                                                          AbortException {
            // Example: query S with one filter condition on column NAME, operator LIKE, value A%:
            // the SQL becomes SELECT * FROM (S) Q WHERE NAME LIKE :FILTER_0 ORDER BY NAME, with
            // binds SCHEMA and FILTER_0 = A%. Conditions on binds add binds but no WHERE.
            Map<String, Object> binds = binds(m_schema);
            String sql = m_query.getSql();
            String condition = ""; //$NON-NLS-1$
            if (m_filter != null) {
                // Synonyms are added only when a filter exists, asks for them and the folder has
                // synonym SQL; that SQL must return the same columns as the query for UNION ALL,
                // and the filter then applies to both.
                if (m_filter.isIncludeSynonyms() && m_synonymSql != null) {
                    sql = sql + "\nUNION ALL\n" + m_synonymSql; //$NON-NLS-1$
                }
                condition = m_filter.getCondition(binds);
            }
            // Wrapping lets the condition and ORDER BY use the query's column aliases; every query
            // must therefore yield a NAME column.
            sql = "SELECT * FROM (\n" + sql + "\n) Q" + (condition.length() > 0 ? " WHERE " + condition : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + " ORDER BY NAME"; //$NON-NLS-1$
            List<DBChildInstance> children = new ArrayList<DBChildInstance>();
            // All rows are read before the children are built, so the result is a complete list,
            // not a live cursor.
            for (Map<String, Object> row : run(sql, binds, listener)) {
                children.add(child(row));
            }
            return children;
        }
    }

    private class Folder extends Container implements DBFolderInstance {
        private final DatabaseFolder m_descriptor;

        Folder(String schema, DatabaseFolder descriptor) {
            super(schema, descriptor.getQuery(), descriptor.getSynonymSql());
            m_descriptor = descriptor;
        }

        public String getType() {
            return m_descriptor.getType();
        }

        public DatabaseFolder getDescriptor() {
            return m_descriptor;
        }

        DBChildInstance child(Map<String, Object> row) {
            return new XmlObject(getSchema(), m_descriptor, row);
        }
    }

    private class Schemas extends Container implements DBSchemasInstance {
        Schemas() {
            // Binds the factory's own schema, which the schemas query leaves out; no synonym SQL
            // is given, so synonyms are never added.
            super(XmlObjectFactory.this.getSchema(), getConnectionTypeDescriptor().getSchemasQuery(), null);
        }

        DBChildInstance child(Map<String, Object> row) {
            // The schemas query must return a NAME column; its other columns are dropped.
            return new Schema((String) row.get("NAME")); //$NON-NLS-1$
        }
    }

    private class Schema implements DBSchemaInstance {
        private final String m_name;

        Schema(String name) {
            m_name = name;
        }

        public String getName() {
            return m_name;
        }

        public Object getProperty(String key) {
            return "NAME".equals(key) ? m_name : null; //$NON-NLS-1$
        }

        /** A folder per type, leaving out those only the user's own schema shows. */
        public Iterable<DBFolderInstance> listTypeFolders() {
            List<DBFolderInstance> folders = new ArrayList<DBFolderInstance>();
            for (DatabaseFolder f : getConnectionTypeDescriptor().getFolders()) {
                // Own-schema-only folders are kept only when this schema's name equals the
                // factory's schema exactly, case included.
                if (!f.isOwnSchemaOnly() || m_name.equals(XmlObjectFactory.this.getSchema())) {
                    folders.add(new Folder(m_name, f));
                }
            }
            return folders;
        }
    }

    /** An object of a folder: the values of its row (NAME among them). */
    private class XmlObject implements DBObjectInstance {
        private final String m_schema;
        private final DatabaseObject m_descriptor;
        private final Map<String, Object> m_row;

        XmlObject(String schema, DatabaseObject descriptor, Map<String, Object> row) {
            m_schema = schema;
            m_descriptor = descriptor;
            m_row = row;
        }

        public String getName() {
            return (String) m_row.get("NAME"); //$NON-NLS-1$
        }

        public Object getProperty(String key) {
            return m_row.get(key);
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

        /** The parts the descriptor's child query lists (binds :SCHEMA and :NAME); none of another type. */
        public List<DBChildInstance> listChildren(String childType) throws SQLException, AbortException {
            List<DBChildInstance> children = new ArrayList<DBChildInstance>();
            // A null or non-matching type returns an empty list without running a query.
            if (childType != null && childType.equals(m_descriptor.getChildType())) {
                Map<String, Object> binds = binds(m_schema);
                binds.put("NAME", getName()); //$NON-NLS-1$
                for (Map<String, Object> row : run(m_descriptor.getChildSql(), binds, null)) {
                    // Parts get a descriptor with only the child type, so their own child type is
                    // null and their listChildren always returns an empty list.
                    children.add(new XmlObject(m_schema, new DatabaseObject(childType, null, null, null), row));
                }
            }
            return children;
        }
    }
}
