package oracle.jdbc;

import java.sql.Types;

/** Driver stand-in: the vendor's SQL type codes, as far as the code uses them. */
public class OracleTypes {
    public static final int NUMBER = Types.NUMERIC;
    public static final int VARCHAR = Types.VARCHAR;
    public static final int CLOB = Types.CLOB;
    public static final int DATE = Types.DATE;
    public static final int TIMESTAMP = Types.TIMESTAMP;
}
