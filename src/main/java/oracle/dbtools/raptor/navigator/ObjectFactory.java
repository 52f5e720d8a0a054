/*
 * Chooses and caches, per JDBC connection, the factory the navigator uses to create its folder,
 * object, child, schema and catalog instances. A ConnectionInfo is built first, by asking the
 * registered recognizers in order and falling back to a default that reads JDBC metadata.
 * NavigatorHook maps that info to a ConnectionType whose provider class is built by reflection,
 * with XmlObjectFactory and then MetadataObjectFactory as fallbacks. Each factory keeps its
 * ConnectionInfo and ConnectionType for the getters, plus a global bind map that is copied on
 * every set and every get.
 */
package oracle.dbtools.raptor.navigator;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.dbapi.MetadataObjectFactory;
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
import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.dbtools.raptor.navigator.xml.XmlObjectFactory;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleConnection;

/** 
 * Creates metadata objects. 
 */
public abstract class ObjectFactory {
    /** 
     * Registers a ConnectionRecognizer with the list of recognizers
     * used when extracting Connection specific versioning information
     * 
     * @param cr the recognizer to add.
     */
    public static void registerRecognizer(ConnectionRecognizer cr) {
        // Recognizers equal to one already present are not added again; createConnectionInfo tries
        // them in registration order, so the Oracle recognizer added by the static block is tried
        // first.
        if (!s_recognizers.contains(cr))
            s_recognizers.add(cr);        
    }
    
    /**
     * Removes a ConnectionRecognizer from the list
     *  
     * @param cr the recognizer to remove
     */
    public static void unregisterRecognizer(ConnectionRecognizer cr) {
        s_recognizers.remove(cr);
    }

    /**
     * Returns null for a null connection. Otherwise each Connection object gets one factory, built
     * on first request and returned again on later calls with the same connection.
     */
    public static final synchronized ObjectFactory getFactory(String connectionName, Connection conn)
        throws DBException
    {
    	if (conn == null) {
    		return null;
    	} else {
    		// The cache is a plain HashMap, guarded by this method's lock.
    		ObjectFactory factory = s_factories.get(conn);
    		if (factory == null) {
    			factory = createFactory(connectionName, conn);
    			s_factories.put(conn, factory);
    		}
    		return factory;
    	}
    }

	private static ObjectFactory createFactory(String connectionName, Connection conn) throws DBException {
		ObjectFactory fact = null;
        ConnectionInfo info = createConnectionInfo(connectionName, conn);
		ConnectionType type = NavigatorHook.getConnectionType(info);
		
		// With a type, its provider class is loaded and built through a (ConnectionInfo,
		// ConnectionType) constructor, and a missing provider class or any reflective failure
		// falls back to XmlObjectFactory. Without a type, MetadataObjectFactory is used, so this
		// method never returns null.
		if (type != null) {
			String factoryClass = type.getProviderClass();
			if (factoryClass != null) {
                try {
                	// getConstructor throws rather than returning null when no matching
                	// constructor exists, so the catch below covers that case as well.
                	Constructor c = Class.forName(factoryClass).getConstructor(
                			new Class[] { ConnectionInfo.class,
                						  ConnectionType.class});
					if (c != null)
						fact = (ObjectFactory) c.newInstance(new Object[] { info, type });
				} catch (Exception e) {
                    // ignore - fact will be null
				}
			}
			if (fact == null)
				fact = new XmlObjectFactory(info, type);
		}
		
		if (fact == null)
			fact = new MetadataObjectFactory(info);
		
		return fact;
	}
    
    /**
     * Claims a connection only when the product name is exactly "Oracle" and the connection name
     * starts with "IdeConnections". It returns null in all other cases and on a SQLException from
     * metadata, which lets the next recognizer try.
     */
    private static class OracleRecognizer implements ConnectionRecognizer {

        public ConnectionInfo createConnectionInfo(String connectionName, Connection conn) {
            ConnectionInfo ci = null;
            try {
                DatabaseMetaData md = conn.getMetaData();
                String productName = md.getDatabaseProductName();
                if ("Oracle".equals(productName) && connectionName.startsWith("IdeConnections")) {
                    Version v = DBUtil.getDbVersion(conn);
                    String schema = md.getUserName();
                    if (conn instanceof OracleConnection) {
                    	OracleConnection oc = (OracleConnection) conn;
                    	Connections connections = Connections.getInstance();
                    	// The proxy check runs only while the Connections lock is held; if lock
                    	// returns false, the check is skipped and the metadata user name stays the
                    	// schema. unlock is reached only on the path where lock succeeded.
                    	if (connections.lock(conn)) {
                    		if (oc.isProxySession()) {
                                // a proxy session reports its effective user through a query
                                String proxyschema = null;
                                Statement stmt = null;
                                ResultSet rs = null;
                                try {
                                	stmt = conn.createStatement();
                                	rs = stmt.executeQuery("select USER from dual");
                                    if (rs.next())
                                    	proxyschema = rs.getString(1);
                                } catch (SQLException e) {
	                            	Logger.getLogger(getClass().getName()).log(
	                                    Level.SEVERE, e.getStackTrace()[0].toString(), e);
                                } finally {
                                	// rs or stmt is still null if its creation failed; the empty
                                	// catches absorb that as well as any close error.
                                	try {rs.close();} catch (Exception e) {}
                                	try {stmt.close();} catch (Exception e) {}
                                }
                                // If the query failed or returned no row, the metadata user name
                                // is kept as the schema.
                                if (proxyschema != null)
                                	schema = proxyschema;
                            }
                            connections.unlock(conn);
                    	}
                    }
                    ci = new ConnectionInfo(connectionName, conn, v, productName, null, schema);
                }
            } catch (SQLException sqle) {
                // ignore -- returns null
            }
            return ci;
        }
    } 
    
    /**
     * Consulted only after every registered recognizer returns null. It accepts any connection,
     * taking the product name and user name from JDBC metadata, and returns null only on a
     * SQLException.
     */
    private static class DefaultConnectionRecognizer implements ConnectionRecognizer {

        public ConnectionInfo createConnectionInfo(String connectionName, Connection conn) {
            ConnectionInfo ci = null;
            try {
				DatabaseMetaData md = conn.getMetaData();
	            Version v = DBUtil.getDbVersion(conn);
	            ci = new ConnectionInfo(connectionName, conn, v, md.getDatabaseProductName(), null, md.getUserName());
            } catch (SQLException sqle) {
                // ignore -- returns null
            }
            return ci;
        }
    }     
    
    
    /** 
     * iterates over the list of recognizers to create a ConnectionInfo
     * @param connectionName Name of the connection
     * @param conn the instance of the Connection to interrogate.
     * @return ConnectionInfo instance describing the connection.
     */
    public static ConnectionInfo createConnectionInfo(String connectionName, Connection conn) {
        // The first non-null result wins, and later recognizers are not asked.
        for (ConnectionRecognizer cr : s_recognizers) {
            ConnectionInfo ci = cr.createConnectionInfo(connectionName, conn);
            if (ci != null)
                return ci;
        }
        // get default instance
        return s_defaultRecognizer.createConnectionInfo(connectionName, conn);
    }
    
    /**
     * The info and type stored here back the getters below; this pair matches the constructor
     * signature that createFactory looks up on provider classes.
     */
    protected ObjectFactory(ConnectionInfo info, ConnectionType type) {
        m_info = info;
        m_type = type;
    }
    
    /**
     * Returns a new map on each call, empty when none was set, so changing the result does not
     * change the stored binds.
     */
    public Map<String, Object> getGlobalBindMap() {
    	if (_globalBinds != null)
    		return new HashMap<String, Object>(_globalBinds);
    	else
    		return new HashMap<String, Object>();
    }

    /**
     * Stores a copy of the given map, so later changes to the caller's map are not seen; passing
     * null clears the binds.
     */
    public void setGlobalBindMap(Map<String,Object> bindMap) {
    	_globalBinds = (bindMap != null)
    					? new HashMap<String, Object>(bindMap)
    					: null;
    	
    }

    public final String getSchema() {
    	return m_info.getSchema();
    }
    
    public final Version getVersion() {
    	return m_info.getVersion();
    }
    
    public final Connection getConnection() {
    	return m_info.getConnection();
    }
    
    public final String getConnectionType() {
    	return m_info.getConnectionType();
    }
    
    public final String getConnectionName() {
    	return m_info.getConnectionName();
    }

    /**
     * These navigator display options are read from the connection type descriptor.
     */
    public boolean isShowAllSchemasAtTopLevel() {
    	return m_type.isShowAllSchemasAtTopLevel();
    }
    public boolean isShowOtherSchemas() {
        return m_type.isOtherSchemasSupported();
    }

    public boolean isSupportsCatalog() {
        return m_type.isSupportsCatalog();
    }
    
    protected ConnectionInfo getConnectionInfo() {
    	return m_info;
    }
    
    public ConnectionType getConnectionTypeDescriptor() {
    	return m_type;
    }

    /**
     * Each concrete factory that createFactory can return supplies these creation methods for its
     * kind of connection.
     */
    public abstract ObjectType[] listTypes();

    public abstract DatabaseObject getObjectDescriptor(String type);

    /**
     * create a folder instance given a type, and a descriptor. This instance will be the 
     * the container parent of the objects of the type specified.
     * 
     * @param type 
     * @param descriptor 
     * @return DBFolderInstance that contains objects of the type specified.
     */
    public abstract DBFolderInstance createFolderInstance(String type, DatabaseFolder descriptor);

    public abstract DBObjectInstance createNodeInstance(String type);
    
    public abstract DBChildInstance createChildInstance(String type, String name);

    public abstract DBSchemasInstance getSchemasInstance(DBCatalogInstance parent);
    
    public abstract DBSchemaInstance createSchemaInstance(String name);
    
    public abstract DBCatalogsInstance getCatalogsInstance();
    
    public abstract DBCatalogInstance createCatalogInstance(String name);
    
	/** factories cached per connection */
    private static Map<Connection,ObjectFactory> s_factories = new HashMap<Connection,ObjectFactory>();
    /**
     * Tried in order before the default; it is a plain ArrayList with no locking of its own.
     */
    private static List<ConnectionRecognizer> s_recognizers = new ArrayList<ConnectionRecognizer>();
    /**
     * Kept outside the list and always asked last, so unregisterRecognizer cannot remove it.
     */
    private static ConnectionRecognizer s_defaultRecognizer = new DefaultConnectionRecognizer(); 

    private ConnectionInfo m_info;
    private ConnectionType m_type;

    /**
     * Null until setGlobalBindMap receives a map; getGlobalBindMap then hands out copies of it.
     */
    private Map<String, Object> _globalBinds;

    static {
        // add default recognizer.
      registerRecognizer(new OracleRecognizer());        
    }
}
