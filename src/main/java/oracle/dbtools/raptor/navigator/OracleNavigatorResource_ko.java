/*
 * Supplies the Korean-locale strings for the database navigator tree: translated labels for
 * object-type folders, and image paths for folder, node and overlay icons, keyed by the same names
 * as the Italian bundle. ResourceBundle.getBundle chooses this class for a locale whose language
 * is ko, matching the _ko suffix on the shared base name. ListResourceBundle pulls the table
 * through getContents on first lookup and answers later requests from its own map. The String
 * constants give each key a compile-checked name for callers.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ListResourceBundle;

/**
 * Nothing is overridden except getContents, so key search, parent fallback and
 * MissingResourceException on an unknown key all come from ListResourceBundle.
 */
public class OracleNavigatorResource_ko extends ListResourceBundle
{
  @Override
  public Object[][] getContents() {
    return contents;
  }

    /**
     * Column 0 is the String key and column 1 its value; a null in either column makes
     * ListResourceBundle throw NullPointerException when it loads the table. The label text is
     * written as Unicode escapes (backslash, the letter u, four hex digits). The compiler replaces
     * these with characters before parsing, so the strings come out the same whatever encoding the
     * source file is read with. A malformed escape stops compilation rather than producing a bad
     * label. Path values are plain ASCII and match the Italian bundle row for row.
     */
    static final Object[][] contents = {
        {"AUTOTRACE_ICON", "/oracle/dbtools/raptor/images/autotrace.png"},
        {"DBLINK_LABEL", "\uB370\uC774\uD130\uBCA0\uC774\uC2A4 \uB9C1\uD06C"},
        {"PUBLIC_DBLINK_LABEL", "\uACF5\uC6A9 \uB370\uC774\uD130\uBCA0\uC774\uC2A4 \uB9C1\uD06C"},
        {"DBLINK_FOLDER_ICON", "/oracle/dbtools/raptor/images/databaselink_folder.png"},
        {"DIRECTORY_LABEL", "\uB514\uB809\uD1A0\uB9AC"},
        {"FUNCTION_LABEL", "\uD568\uC218"},
        {"FUNCTION_FOLDER_ICON", "/oracle/dbtools/raptor/images/function_folder.png"},
        {"FUNCTION_ICON", "/oracle/dbtools/raptor/images/function.png"},
        {"INDEX_LABEL", "\uC778\uB371\uC2A4"},
        {"INDEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/index_folder.png"},
        {"QUEUE_LABEL", "\uB300\uAE30\uC5F4"},
        {"QUEUE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_folder.png"},
        {"QUEUE_ICON", "/oracle/dbtools/raptor/images/queue.png"},
        {"QUEUE_TABLE_LABEL", "\uB300\uAE30\uC5F4 \uD14C\uC774\uBE14"},
        {"QUEUE_TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_table_folder.png"},
        {"QUEUE_TABLE_ICON", "/oracle/dbtools/raptor/images/queue_table.png"},
        {"JAVA_LABEL", "Java"},
        {"JAVA_FOLDER_ICON", "/oracle/dbtools/raptor/images/java_folder.png"},
        {"MV_LABEL", "\uAD6C\uCCB4\uD654\uB41C \uBDF0"},
        {"MV_FOLDER_ICON", "/oracle/dbtools/raptor/images/materialized_view_folder.png"},
        {"MV_LOG_LABEL", "\uAD6C\uCCB4\uD654\uB41C \uBDF0 \uB85C\uADF8"},
        {"MV_LOG_FOLDER_ICON", "/oracle/dbtools/raptor/images/mview_log.png"},
        {"PACKAGE_LABEL", "\uD328\uD0A4\uC9C0"},
        {"PACKAGE_FOLDER_ICON", "/oracle/dbtools/raptor/images/package_folder.png"},
        {"PROCEDURE_LABEL", "\uD504\uB85C\uC2DC\uC800"},
        {"PROCEDURE_FOLDER_ICON", "/oracle/dbtools/raptor/images/procedure_folder.png"},
        {"PROCEDURE_ICON", "/oracle/dbtools/raptor/images/procedure.png"},
        {"RECYCLE_LABEL", "\uD734\uC9C0\uD1B5"},
        {"RECYCLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/recycle_bin.png"},
        {"SCHEMAS_LABEL", "\uB2E4\uB978 \uC0AC\uC6A9\uC790"},
        {"SCHEMAS_FOLDER_ICON", "/oracle/dbtools/raptor/images/users.png"},
        {"SEQUENCE_LABEL", "\uC2DC\uD000\uC2A4"},
        {"SEQUENCE_FOLDER_ICON", "/oracle/dbtools/raptor/images/sequence_folder.png"},
        {"SYNONYM_LABEL", "\uB3D9\uC758\uC5B4"},
        {"PUBLIC_SYNONYM_LABEL", "\uACF5\uC6A9 \uB3D9\uC758\uC5B4"},
        {"SYNONYM_FOLDER_ICON", "/oracle/dbtools/raptor/images/synonym_folder.png"},
        {"TABLE_LABEL", "\uD14C\uC774\uBE14"},
        {"TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/table_folder.png"},
        {"TABLE_PARTITION_ICON", "/oracle/dbtools/raptor/images/partition.png"},
        {"TRIGGER_LABEL", "\uD2B8\uB9AC\uAC70"},
        {"TRIGGER_FOLDER_ICON", "/oracle/dbtools/raptor/images/trigger_folder.png"},
        {"TYPE_LABEL", "\uC720\uD615"},
        {"TYPE_FOLDER_ICON", "/oracle/dbtools/raptor/images/type_folder.png"},
        {"VIEW_LABEL", "\uBDF0"},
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
     * Each constant holds exactly the key string of the matching contents row. A lookup with a
     * string that matches no row here falls back to the parent bundle and otherwise fails with
     * MissingResourceException. Because they are compile-time constants, a caller compiled against
     * an old value keeps using it until rebuilt.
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
    public static final String CONNECTED_OVERLAY = "CONNECTED_OVERLAY";
    public static final String APEX_FOLDER_ICON = "APEX_FOLDER_ICON";
    /**
     * APEX_LABEL, like JAVA_LABEL, maps to plain ASCII text that is identical in this bundle and
     * the Italian one, so a lookup of these keys returns the same string in either locale.
     */
    public static final String APEX_LABEL = "APEX_LABEL";
    public static final String APEX_NODE_ICON = "APEX_NODE_ICON";
    public static final String APEX_PAGE_ICON = "APEX_PAGE_ICON";
}
