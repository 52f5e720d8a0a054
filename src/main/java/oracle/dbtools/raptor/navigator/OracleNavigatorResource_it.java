/*
 * Supplies the Italian-locale strings for the database navigator tree: a fixed key-to-value table
 * of translated display labels for object-type folders, plus image paths for folder, node and
 * overlay icons. ResourceBundle.getBundle picks this class for a locale whose language is it,
 * matching the _it suffix on the shared base name. ListResourceBundle then reads the table through
 * getContents the first time any key is looked up. The public String constants spell out every
 * key, so callers can pass them to getString or getObject instead of repeating literals.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ListResourceBundle;

/**
 * All lookup logic is inherited from ListResourceBundle. A key absent here is searched for in the
 * parent bundle chain that getBundle sets up, and MissingResourceException is thrown only if no
 * bundle in that chain holds it.
 */
public class OracleNavigatorResource_it extends ListResourceBundle
{
  @Override
  public Object[][] getContents() {
    return contents;
  }

    /**
     * Each row is a {key, value} pair. Column 0 must be a non-null String and column 1 a non-null
     * value, or ListResourceBundle throws NullPointerException while loading. Row order has no
     * effect on lookup, and a key listed twice would keep only its later row. _LABEL values are
     * display text, while the icon keys map to path strings beginning with '/', returned as plain
     * strings and not as images. The comma after the last row is legal in a Java array
     * initializer.
     */
    static final Object[][] contents = {
        {"AUTOTRACE_ICON", "/oracle/dbtools/raptor/images/autotrace.png"},
        {"DBLINK_LABEL", "Database link"},
        {"PUBLIC_DBLINK_LABEL", "Database link pubblici"},
        {"DBLINK_FOLDER_ICON", "/oracle/dbtools/raptor/images/databaselink_folder.png"},
        {"DIRECTORY_LABEL", "Directory"},
        {"FUNCTION_LABEL", "Funzioni"},
        {"FUNCTION_FOLDER_ICON", "/oracle/dbtools/raptor/images/function_folder.png"},
        {"FUNCTION_ICON", "/oracle/dbtools/raptor/images/function.png"},
        {"INDEX_LABEL", "Indici"},
        {"INDEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/index_folder.png"},
        {"QUEUE_LABEL", "Code"},
        {"QUEUE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_folder.png"},
        {"QUEUE_ICON", "/oracle/dbtools/raptor/images/queue.png"},
        {"QUEUE_TABLE_LABEL", "Tabelle di coda"},
        {"QUEUE_TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_table_folder.png"},
        {"QUEUE_TABLE_ICON", "/oracle/dbtools/raptor/images/queue_table.png"},
        {"JAVA_LABEL", "Java"},
        {"JAVA_FOLDER_ICON", "/oracle/dbtools/raptor/images/java_folder.png"},
        {"MV_LABEL", "Viste materializzate"},
        {"MV_FOLDER_ICON", "/oracle/dbtools/raptor/images/materialized_view_folder.png"},
        {"MV_LOG_LABEL", "Log delle viste materializzate"},
        {"MV_LOG_FOLDER_ICON", "/oracle/dbtools/raptor/images/mview_log.png"},
        {"PACKAGE_LABEL", "Package"},
        {"PACKAGE_FOLDER_ICON", "/oracle/dbtools/raptor/images/package_folder.png"},
        {"PROCEDURE_LABEL", "Procedure"},
        {"PROCEDURE_FOLDER_ICON", "/oracle/dbtools/raptor/images/procedure_folder.png"},
        {"PROCEDURE_ICON", "/oracle/dbtools/raptor/images/procedure.png"},
        {"RECYCLE_LABEL", "Cestino"},
        {"RECYCLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/recycle_bin.png"},
        {"SCHEMAS_LABEL", "Altri utenti"},
        {"SCHEMAS_FOLDER_ICON", "/oracle/dbtools/raptor/images/users.png"},
        {"SEQUENCE_LABEL", "Sequenze"},
        {"SEQUENCE_FOLDER_ICON", "/oracle/dbtools/raptor/images/sequence_folder.png"},
        {"SYNONYM_LABEL", "Sinonimi"},
        {"PUBLIC_SYNONYM_LABEL", "Sinonimi pubblici"},
        {"SYNONYM_FOLDER_ICON", "/oracle/dbtools/raptor/images/synonym_folder.png"},
        {"TABLE_LABEL", "Tabelle"},
        {"TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/table_folder.png"},
        {"TABLE_PARTITION_ICON", "/oracle/dbtools/raptor/images/partition.png"},
        {"TRIGGER_LABEL", "Trigger"},
        {"TRIGGER_FOLDER_ICON", "/oracle/dbtools/raptor/images/trigger_folder.png"},
        {"TYPE_LABEL", "Tipi"},
        {"TYPE_FOLDER_ICON", "/oracle/dbtools/raptor/images/type_folder.png"},
        {"VIEW_LABEL", "Viste"},
        {"VIEW_FOLDER_ICON", "/oracle/dbtools/raptor/images/view_folder.png"},
        {"FIELD_NODE_ICON", "/oracle/jdeveloper/icons/images/field.png"},
        {"ORACLE_CONNECTION_ICON", "/oracle/dbtools/raptor/images/db.png"},
        {"CONNECTED_OVERLAY", "/oracle/dbtools/raptor/images/plug_overlay.png"},
        {"APEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/apex_folder_16.png"},
        {"APEX_LABEL", "Application Express"},
        {"APEX_NODE_ICON",  "/oracle/dbtools/raptor/images/apex_logo_16.png"},
        {"APEX_PAGE_ICON", "/oracle/dbtools/raptor/images/apex_page.png"},
    };

    /**
     * Each constant's value equals its own name and the key of one row in contents, in the same
     * order. If a value and its row drift apart, getString throws MissingResourceException unless
     * a parent bundle still has that key. These are compile-time constants, so they are inlined
     * into calling classes, and a changed value reaches a caller only when that caller is
     * recompiled.
     */
    public static final String AUTOTRACE_ICON = "AUTOTRACE_ICON";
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
    public static final String QUEUE_TABLE_ICON = "QUEUE_TABLE_ICON";
    public static final String JAVA_LABEL = "JAVA_LABEL";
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
    public static final String FIELD_NODE_ICON = "FIELD_NODE_ICON";
    public static final String ORACLE_CONNECTION_ICON = "ORACLE_CONNECTION_ICON";
    /**
     * CONNECTED_OVERLAY is the one path-valued key without the _ICON suffix. Every path row in
     * this bundle maps to the same string as in the Korean bundle, so only _LABEL rows differ
     * between the two, and some of those, such as JAVA_LABEL, carry the same text in both.
     */
    public static final String CONNECTED_OVERLAY = "CONNECTED_OVERLAY";
    public static final String APEX_FOLDER_ICON = "APEX_FOLDER_ICON";
    public static final String APEX_LABEL = "APEX_LABEL";
    public static final String APEX_NODE_ICON = "APEX_NODE_ICON";
    public static final String APEX_PAGE_ICON = "APEX_PAGE_ICON";
}
