package oracle.jdeveloper.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/** Host stand-in: opens a JDBC connection from a stored connection's properties. */
public interface ConnectionCreator {
    Connection getConnection(Properties props) throws SQLException;
}
