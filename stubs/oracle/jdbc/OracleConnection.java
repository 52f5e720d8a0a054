package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Driver stand-in: the vendor connection type. The stand-in driver returns connections of this
 * type, working on the H2 server behind them.
 */
public interface OracleConnection extends Connection {
    /** The number of rows fetched per round trip by the statements this connection creates. */
    void setDefaultRowPrefetch(int rows) throws SQLException;

    int getDefaultRowPrefetch() throws SQLException;

    /** Whether this session was opened on behalf of another user; the stand-in opens none. */
    boolean isProxySession();
}
