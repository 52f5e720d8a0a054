package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Driver stand-in: the vendor prepared statement type, returned by the stand-in's
 * prepareStatement. Its SQL may mark binds by name (:NAME) as well as by ?.
 */
public interface OraclePreparedStatement extends PreparedStatement {
    /** Binds the value to every marker of that name (any case); a name the SQL lacks is ignored. */
    void setObjectAtName(String name, Object value) throws SQLException;
}
