package oracle.dbtools.raptor.navigator;

import java.sql.Connection;

import oracle.javatools.util.Version;

/** What ObjectFactory knows of an open connection: its name, kind (product), version and schema. */
public class ConnectionInfo {
    private final String m_connectionName;
    private final Connection m_connection;
    private final Version m_version;
    private final String m_connectionType;
    /**
     * Every field is final and set once in the constructor.
     */
    private final String m_schema;

    /** @param catalog the current catalog, where the kind of database has catalogs (else null) */
    public ConnectionInfo(String connectionName, Connection conn, Version version, String connectionType,
                          String catalog, String schema) {
        // The catalog is accepted but not kept; no getter returns it.
        m_connectionName = connectionName;
        m_connection = conn;
        m_version = version;
        m_connectionType = connectionType;
        m_schema = schema;
    }

    public String getConnectionName() {
        return m_connectionName;
    }

    public Connection getConnection() {
        return m_connection;
    }

    public Version getVersion() {
        return m_version;
    }

    /** The product name, such as Oracle. */
    public String getConnectionType() {
        return m_connectionType;
    }

    public String getSchema() {
        return m_schema;
    }
}
