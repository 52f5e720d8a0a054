package oracle.jdbc;

import java.sql.CallableStatement;

/** Driver stand-in: the vendor callable statement type, returned by the stand-in's prepareCall. */
public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement {
    /** The CLOB out parameter (from 1) as the vendor's CLOB type. */
    oracle.sql.CLOB getCLOB(int index) throws java.sql.SQLException;
}
