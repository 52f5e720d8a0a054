package oracle.jdbc;

import java.sql.CallableStatement;

/** Driver stand-in: the vendor callable statement type, returned by the stand-in's prepareCall. */
public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement {
}
