/*
 * Supplies Traditional Chinese (zh_TW) resources for the database navigator as a
 * ListResourceBundle. Its table pairs each key with either a display label for a navigator folder
 * or an absolute classpath path to an icon image. Public String constants repeat every key, so
 * callers can name entries without literal strings. Not every label is translated: JAVA_LABEL and
 * APEX_LABEL keep their English text.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class for the zh_TW locale by the _zh_TW suffix on the base
 * name. Keys it lacks are resolved through parent bundles, and a key found in none of them makes
 * getObject throw MissingResourceException.
 */
public class OracleNavigatorResource_zh_TW extends ListResourceBundle {
  /**
   * getBundle creates class-based bundles reflectively, so this public no-argument constructor
   * must stay.
   */
  public OracleNavigatorResource_zh_TW() {
  }

  /**
   * Returns the same static array on every call. ListResourceBundle reads it the first time a key
   * is looked up and builds its own map, so later changes to the array are not seen by that
   * bundle.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is {key, value} with a String key. A null key or value makes ListResourceBundle throw
   * NullPointerException when it loads the table, and a repeated key keeps the later row. Icon
   * values begin with "/", so Class.getResource resolves them from the classpath root. The comma
   * after the last row is legal in a Java array initializer.
   */
  static final Object[][] contents =
  {
    { "AUTOTRACE_ICON", "/oracle/dbtools/raptor/images/autotrace.png" },
    { "DBLINK_LABEL", "資料庫連結" },
    { "PUBLIC_DBLINK_LABEL", "公用資料庫連結" },
    { "DBLINK_FOLDER_ICON", "/oracle/dbtools/raptor/images/databaselink_folder.png" },
    { "DIRECTORY_LABEL", "目錄" },
    { "FUNCTION_LABEL", "函數" },
    { "FUNCTION_FOLDER_ICON", "/oracle/dbtools/raptor/images/function_folder.png" },
    { "FUNCTION_ICON", "/oracle/dbtools/raptor/images/function.png" },
    { "INDEX_LABEL", "索引" },
    { "INDEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/index_folder.png" },
    { "QUEUE_LABEL", "佇列" },
    { "QUEUE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_folder.png" },
    { "QUEUE_ICON", "/oracle/dbtools/raptor/images/queue.png" },
    { "QUEUE_TABLE_LABEL", "佇列表格" },
    { "QUEUE_TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_table_folder.png" },
    { "QUEUE_TABLE_ICON", "/oracle/dbtools/raptor/images/queue_table.png" },
    { "JAVA_LABEL", "Java" },
    { "JAVA_FOLDER_ICON", "/oracle/dbtools/raptor/images/java_folder.png" },
    { "MV_LABEL", "具體化視觀表" },
    { "MV_FOLDER_ICON", "/oracle/dbtools/raptor/images/materialized_view_folder.png" },
    { "MV_LOG_LABEL", "具體化視觀表日誌" },
    { "MV_LOG_FOLDER_ICON", "/oracle/dbtools/raptor/images/mview_log.png" },
    { "PACKAGE_LABEL", "套裝程式" },
    { "PACKAGE_FOLDER_ICON", "/oracle/dbtools/raptor/images/package_folder.png" },
    { "PROCEDURE_LABEL", "程序" },
    { "PROCEDURE_FOLDER_ICON", "/oracle/dbtools/raptor/images/procedure_folder.png" },
    { "PROCEDURE_ICON", "/oracle/dbtools/raptor/images/procedure.png" },
    { "RECYCLE_LABEL", "資源回收筒" },
    { "RECYCLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/recycle_bin.png" },
    { "SCHEMAS_LABEL", "其他使用者" },
    { "SCHEMAS_FOLDER_ICON", "/oracle/dbtools/raptor/images/users.png" },
    { "SEQUENCE_LABEL", "序列" },
    { "SEQUENCE_FOLDER_ICON", "/oracle/dbtools/raptor/images/sequence_folder.png" },
    { "SYNONYM_LABEL", "同義字" },
    { "PUBLIC_SYNONYM_LABEL", "公用同義字" },
    { "SYNONYM_FOLDER_ICON", "/oracle/dbtools/raptor/images/synonym_folder.png" },
    { "TABLE_LABEL", "表格" },
    { "TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/table_folder.png" },
    { "TABLE_PARTITION_ICON", "/oracle/dbtools/raptor/images/partition.png" },
    { "TRIGGER_LABEL", "觸發程式" },
    { "TRIGGER_FOLDER_ICON", "/oracle/dbtools/raptor/images/trigger_folder.png" },
    { "TYPE_LABEL", "類型" },
    { "TYPE_FOLDER_ICON", "/oracle/dbtools/raptor/images/type_folder.png" },
    { "VIEW_LABEL", "視觀表" },
    { "VIEW_FOLDER_ICON", "/oracle/dbtools/raptor/images/view_folder.png" },
    { "FIELD_NODE_ICON", "/oracle/jdeveloper/icons/images/field.png" },
    { "ORACLE_CONNECTION_ICON", "/oracle/dbtools/raptor/images/db.png" },
    { "CONNECTED_OVERLAY", "/oracle/dbtools/raptor/images/plug_overlay.png" },
    { "APEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/apex_folder_16.png" }, 
    { "APEX_LABEL", "Application Express" }, 
    { "APEX_NODE_ICON", 	"/oracle/dbtools/raptor/images/apex_logo_16.png" }, 
    { "APEX_PAGE_ICON", "/oracle/dbtools/raptor/images/apex_page.png" }, 
  };

  /**
   * Each constant's value equals its own name and must match a key in contents; a constant with no
   * matching row compiles but fails at lookup time.
   */
  public static final String AUTOTRACE_ICON = "AUTOTRACE_ICON";

  /**
   * Public and private database links have separate labels but share one folder icon. The same
   * holds for synonyms further down.
   */
  public static final String DBLINK_LABEL = "DBLINK_LABEL";
  public static final String PUBLIC_DBLINK_LABEL = "PUBLIC_DBLINK_LABEL";
  public static final String DBLINK_FOLDER_ICON = "DBLINK_FOLDER_ICON";
  public static final String DIRECTORY_LABEL = "DIRECTORY_LABEL";
  public static final String FUNCTION_LABEL = "FUNCTION_LABEL";
  public static final String FUNCTION_FOLDER_ICON = "FUNCTION_FOLDER_ICON";
  public static final String FUNCTION_ICON = "FUNCTION_ICON";
  public static final String INDEX_LABEL = "INDEX_LABEL";
  public static final String INDEX_FOLDER_ICON = "INDEX_FOLDER_ICON";
  public static final String QUEUE_LABEL = "QUEUE_LABEL";
  public static final String QUEUE_FOLDER_ICON = "QUEUE_FOLDER_ICON";
  public static final String QUEUE_ICON = "QUEUE_ICON";
  public static final String QUEUE_TABLE_LABEL = "QUEUE_TABLE_LABEL";
  public static final String QUEUE_TABLE_FOLDER_ICON = "QUEUE_TABLE_FOLDER_ICON";
  /**
   * This single line declares two constants, QUEUE_TABLE_ICON and then JAVA_LABEL.
   */
  public static final String QUEUE_TABLE_ICON = "QUEUE_TABLE_ICON";  public static final String JAVA_LABEL = "JAVA_LABEL";
  public static final String JAVA_FOLDER_ICON = "JAVA_FOLDER_ICON";
  public static final String MV_LABEL = "MV_LABEL";
  public static final String MV_FOLDER_ICON = "MV_FOLDER_ICON";
  public static final String MV_LOG_LABEL = "MV_LOG_LABEL";
  public static final String MV_LOG_FOLDER_ICON = "MV_LOG_FOLDER_ICON";
  public static final String PACKAGE_LABEL = "PACKAGE_LABEL";
  public static final String PACKAGE_FOLDER_ICON = "PACKAGE_FOLDER_ICON";
  public static final String PROCEDURE_LABEL = "PROCEDURE_LABEL";
  public static final String PROCEDURE_FOLDER_ICON = "PROCEDURE_FOLDER_ICON";
  public static final String PROCEDURE_ICON = "PROCEDURE_ICON";
  /**
   * Only a label and a folder icon are keyed for the recycle bin. The same pair is all that is
   * keyed for schemas, sequences, types and views.
   */
  public static final String RECYCLE_LABEL = "RECYCLE_LABEL";
  public static final String RECYCLE_FOLDER_ICON = "RECYCLE_FOLDER_ICON";
  public static final String SCHEMAS_LABEL = "SCHEMAS_LABEL";
  public static final String SCHEMAS_FOLDER_ICON = "SCHEMAS_FOLDER_ICON";
  public static final String SEQUENCE_LABEL = "SEQUENCE_LABEL";
  public static final String SEQUENCE_FOLDER_ICON = "SEQUENCE_FOLDER_ICON";
  public static final String SYNONYM_LABEL = "SYNONYM_LABEL";
  public static final String PUBLIC_SYNONYM_LABEL = "PUBLIC_SYNONYM_LABEL";
  public static final String SYNONYM_FOLDER_ICON = "SYNONYM_FOLDER_ICON";
  public static final String TABLE_LABEL = "TABLE_LABEL";
  public static final String TABLE_FOLDER_ICON = "TABLE_FOLDER_ICON";
  public static final String TABLE_PARTITION_ICON = "TABLE_PARTITION_ICON";
  public static final String TRIGGER_LABEL = "TRIGGER_LABEL";
  public static final String TRIGGER_FOLDER_ICON = "TRIGGER_FOLDER_ICON";
  public static final String TYPE_LABEL = "TYPE_LABEL";
  public static final String TYPE_FOLDER_ICON = "TYPE_FOLDER_ICON";
  public static final String VIEW_LABEL = "VIEW_LABEL";
  public static final String VIEW_FOLDER_ICON = "VIEW_FOLDER_ICON";
  /**
   * This value comes from a different image package than the other icons, under /oracle/jdeveloper
   * rather than /oracle/dbtools.
   */
  public static final String FIELD_NODE_ICON = "FIELD_NODE_ICON";
  public static final String ORACLE_CONNECTION_ICON = "ORACLE_CONNECTION_ICON";
  /**
   * The value is an overlay image path rather than a standalone icon.
   */
  public static final String CONNECTED_OVERLAY = "CONNECTED_OVERLAY";
  /**
   * These four APEX keys are the last entries of contents, and their order matches the table.
   */
  public static final String APEX_FOLDER_ICON = "APEX_FOLDER_ICON";
  public static final String APEX_LABEL = "APEX_LABEL";
  public static final String APEX_NODE_ICON = "APEX_NODE_ICON";
  public static final String APEX_PAGE_ICON = "APEX_PAGE_ICON";
}
