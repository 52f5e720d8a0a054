/*
 * Builds CREATE DDL text for a database object. getDDL first asks MetaData and, only when that
 * returns null or an empty string, falls back by object type: tables go through a DBMS_METADATA
 * handle that is opened and then fetched as a CLOB, users through GET_DDL without an owner, and
 * every other type through GET_DDL with an owner. When a GET_DDL query throws, the result is
 * message text followed by OracleDDLGenerator output. A table fetch that throws before collecting
 * 10 characters falls back to the GET_DDL path. A static flag holds the usePrefs value that later
 * one-argument getDDL calls pass on.
 */
package oracle.dbtools.raptor.utils;

import java.io.Reader;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.metadata.MetaData;
import oracle.ide.performance.PerformanceLogger;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.OracleDDLGenerator;
import oracle.jdbc.OracleCallableStatement;

public class MetaDataDDLGenerator {
  // used to keep track of new preference for whether to respect or ignore
  // preferences
  private static Boolean _usePrefs = false;

  /**
   * The named binds :TYPE, :NAME and :OWNER are filled from the HashMap in getDDLFromMeta, and the
   * single result column is read by index 1.
   */
  private static final String META_SQL =
    "SELECT DBMS_METADATA.GET_DDL(:TYPE,:NAME,:OWNER) SQL FROM SYS.DUAL";

  /**
   * Same query without the owner argument; getUserFromMeta binds only TYPE and NAME.
   */
  private static final String USER_META_SQL =
    "SELECT DBMS_METADATA.GET_DDL(:TYPE,:NAME) SQL FROM SYS.DUAL";

  /**
   * Positional parameters are 1 owner, 2 object name and 3 the out handle. The filters leave out
   * table data, statistics and the other listed paths, and SQLTERMINATOR adds statement
   * terminators. The open handle is returned so TABLE_SQL_CLOB can fetch from it.
   */
  private static final String TABLE_SQL =
    "declare   owner  varchar2(2000) := ?;    object varchar2(2000) := ?;    h  number;    h2 number; begin    h := dbms_metadata.open('TABLE');    dbms_metadata.set_filter(h,'SCHEMA',owner);    dbms_metadata.set_filter(h,'NAME',object);    dbms_metadata.set_filter(h,'EXCLUDE_PATH_EXPR','in (''TABLE_DATA'',''STATISTICS'',''POST_INSTANCE'',''INSTANCE_CALLOUT'',''PROCACT_INSTANCE'',''PRE_TABLE_ACTION'',''POST_TABLE_ACTION'')');    h2 := DBMS_METADATA.ADD_TRANSFORM(h,'DDL');    dbms_metadata.set_transform_param(h2,'SQLTERMINATOR',true);   ? := h;end;";

  /**
   * Parameter 1 receives the CLOB, and parameter 2 takes the handle number returned by TABLE_SQL.
   */
  private static final String TABLE_SQL_CLOB =
    "begin  ? := dbms_metadata.fetch_clob(?); end;";

  /**
   * Returns null when the object has no Database; otherwise returns the create DDL of its schema
   * object, with both generator flags passed as false.
   */
  public static String getDDLFromGenerator(DBObject dbo) {
    Database db = dbo.getDatabase();
    String ddl = null;
    if (db != null) {
      OracleDDLGenerator generator = new OracleDDLGenerator(db);
      ddl = generator.getCreateDDL(dbo.getSchemaObject(), false, false).getDdl();
    }
    return ddl;
  }

  public static String getDDL(DBObject dbo, Boolean usePrefs){
    _usePrefs = usePrefs;
    return getDDL(dbo);
  }

  public static String getDDL(DBObject dbo) {
    String ddl = MetaData.getDDL(dbo,_usePrefs);

    // No DDL came back, so fall back to DBMS_METADATA
    if ((ddl == null || ddl.equals("")) && dbo.getObjectType().equals("TABLE")) {
      ddl = getTableMetaData(dbo);
    } else if ((ddl == null || ddl.equals("")) && dbo.getObjectType().equals("USER")) {
      ddl = getUserFromMeta(dbo);
    } else if (ddl == null || ddl.equals("")) {
      ddl = getDDLFromMeta(dbo);
    }
    return ddl;
  }


  public static String getUserFromMeta(DBObject dbo) {
    String ddl = null;
    DBUtil util = new DBUtil();
    util.setRaiseError(false);
    HashMap bindValues = new HashMap();
    // Spaces become underscores to form the DBMS_METADATA type name, e.g. "MATERIALIZED VIEW"
    // becomes "MATERIALIZED_VIEW".
    String type = dbo.getObjectType().replace(" ", "_");
    bindValues.put("TYPE", type);
    bindValues.put("NAME", dbo.getObjectName());
    ResultSet dataRs =
      util.executeQuery(dbo.getConnectionName(), USER_META_SQL, bindValues);

    try {
      // Only the first row is read; with no row, ddl stays null. A null result set makes next()
      // throw, and the catch then takes the generator fallback.
      if (dataRs.next()) {
        ddl = dataRs.getString(1);

      }
    } catch (Exception e) {
      // fall back to the DDL generator if the metadata call fails
      ddl =
          Messages.getString("MetaDataDDLGenerator.0") +
          Messages.getString("MetaDataDDLGenerator.1") +
          getDDLFromGenerator(dbo);
    } finally {
      // The statement is closed before its result set. Each close has its own try, so a failure in
      // the first close does not skip the second.
      try {
        if (dataRs != null) {
          if (dataRs.getStatement() != null) {
            dataRs.getStatement().close();
          }
        }
      } catch (SQLException e) {
      }
      try {
        if (dataRs != null) {
          dataRs.close();
        }
      } catch (SQLException e) {
      }
    }

    return ddl;
  }

  public static String getDDLFromMeta(DBObject dbo) {
    String ddl = null;
    DBUtil util = new DBUtil();
    util.setRaiseError(false);
    HashMap bindValues = new HashMap();
    String type = dbo.getObjectType().replace(" ", "_");
    // DATABASE LINK is bound as DB_LINK; every other type uses the underscore form built above.
    if (dbo.getObjectType().equals("DATABASE LINK")) {
      bindValues.put("TYPE", "DB_LINK");
    } else {
      bindValues.put("TYPE", type);
    }
    bindValues.put("NAME", dbo.getObjectName());
    bindValues.put("OWNER", dbo.getSchemaName());
    ResultSet dataRs =
      util.executeQuery(dbo.getConnectionName(), META_SQL, bindValues);

    try {
      if (dataRs.next()) {
        ddl = dataRs.getString(1);
      }
    } catch (Exception e) {
      // fall back to the DDL generator if the metadata call fails
      ddl =
          Messages.getString("MetaDataDDLGenerator.2") +
          Messages.getString("MetaDataDDLGenerator.3") +
          getDDLFromGenerator(dbo);
    } finally {
      try {
        if (dataRs != null) {
          if (dataRs.getStatement() != null) {
            dataRs.getStatement().close();
          }
        }
      } catch (SQLException e) {
      }
      try {
        if (dataRs != null) {
          dataRs.close();
        }
      } catch (SQLException e) {
      }
    }

    return ddl;
  }


  /**
   * Streams the table DDL out of the CLOB 8192 characters at a time. Both statements are closed
   * in finally.
   */
  public static String getTableMetaData(DBObject dbo) {
    int charRead = 0;
    StringBuilder sqlBuf = new StringBuilder();
    char[] cbuf = new char[8192];

    OracleCallableStatement cstmt = null;
    OracleCallableStatement cstmt2 = null;
    BigDecimal bd = null;

    PerformanceLogger logger = PerformanceLogger.get();

    logger.startTiming(MetaDataDDLGenerator.class.toString() +
                       ".getTableMetaData");

    // Two calls run on the same connection: the first opens the handle, and the second reads the
    // DDL from it.
    try {
      //Initialize handle
      cstmt =
          (oracle.jdbc.OracleCallableStatement)dbo.getConnection().prepareCall(TABLE_SQL);
      cstmt.setString(1, dbo.getSchemaName());
      cstmt.setString(2, dbo.getObjectName());
      cstmt.registerOutParameter(3, oracle.jdbc.OracleTypes.NUMBER);
      cstmt.execute();

      bd = cstmt.getBigDecimal(3);
      cstmt2 =
          (oracle.jdbc.OracleCallableStatement)dbo.getConnection().prepareCall(TABLE_SQL_CLOB);
      cstmt2.registerOutParameter(1, oracle.jdbc.OracleTypes.CLOB);
      cstmt2.setBigDecimal(2, bd);
      cstmt2.execute();
      oracle.sql.CLOB xmlclob = cstmt2.getCLOB(1);
      Reader charStream = xmlclob.getCharacterStream();
      // Only charRead characters are appended, because the last read can fill the buffer only
      // partly; 20000 characters arrive as 8192, 8192 and 3616.
      while ((charRead = charStream.read(cbuf)) != -1) {
        sqlBuf.append(cbuf, 0, charRead);
      }
    } catch (Exception e) {

      // After a failure, fewer than 10 collected characters means the GET_DDL result is returned
      // with a message prefix; with 10 or more, the partial text falls through and is returned
      // below.
      if (sqlBuf.length() < 10) {
        return Messages.getString("MetaDataDDLGenerator.4") +
          getDDLFromMeta(dbo);
      }

    } finally {
      try {
        if (cstmt != null)
          cstmt.close();
      } catch (SQLException e) {
      }
      ;
      try {
        if (cstmt2 != null)
          cstmt2.close();
      } catch (SQLException e) {
      }
    }

    logger.stopTiming(MetaDataDDLGenerator.class.toString() +
                      ".getTableMetaData",
                      Messages.getString("MetaDataDDLGenerator.5"));

    return sqlBuf.toString();
  }
}
