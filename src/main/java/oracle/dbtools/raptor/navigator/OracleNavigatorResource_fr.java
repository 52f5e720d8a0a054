/*
 * Supplies the French-language entries of a resource bundle for database navigator nodes, where
 * each key maps either to a French display label or to an absolute image resource path.
 * ListResourceBundle calls getContents to build its key lookup, and ResourceBundle.getBundle picks
 * this class by its "_fr" suffix when the requested locale's language is French. Keys absent here
 * fall back to the parent bundle chain. The public string constants repeat the keys, so callers
 * can look entries up without typing string literals.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ListResourceBundle;

public class OracleNavigatorResource_fr extends ListResourceBundle {
	
	/**
	 * The shared static array is handed back directly, so any change a caller makes to it would be
	 * visible to later calls. ListResourceBundle reads it once per bundle instance to fill its
	 * lookup map. It rejects a null key or value with NullPointerException, and if a key appears
	 * twice the later row wins.
	 */
	@Override
	public Object[][] getContents() {
		// Rows are key-then-value pairs. Renaming a key here without renaming the matching
		// constant makes getString on that constant skip this bundle. The lookup then falls
		// through to the parents and throws MissingResourceException if none of them define it.
		return contents;
	}
	
	/**
	   * The translatable data
	   */
	  static final Object[][] contents = { 
		  {"AUTOTRACE_ICON" , "/oracle/dbtools/raptor/images/autotrace.png"},				
		  {"DBLINK_LABEL" , "Liens de base de données"},
		  {"PUBLIC_DBLINK_LABEL" , "Liens de base de données publics"},
		  {"DBLINK_FOLDER_ICON", "/oracle/dbtools/raptor/images/databaselink_folder.png"},
		  {"DIRECTORY_LABEL" , "Répertoires"},
		  {"FUNCTION_LABEL" , "Fonctions"},
		  {"FUNCTION_FOLDER_ICON" , "/oracle/dbtools/raptor/images/function_folder.png"},
		  {"FUNCTION_ICON" , "/oracle/dbtools/raptor/images/function.png" },
		  {"INDEX_LABEL", "Index"},
		  {"INDEX_FOLDER_ICON" , "/oracle/dbtools/raptor/images/index_folder.png"},
		  {"QUEUE_LABEL" , "Files d'attente"},
		  {"QUEUE_FOLDER_ICON" , "/oracle/dbtools/raptor/images/queue_folder.png"},
		  {"QUEUE_ICON" , "/oracle/dbtools/raptor/images/queue.png"},
		  {"QUEUE_TABLE_LABEL", "Tables de files d'attente"},
		  {"QUEUE_TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_table_folder.png"},
		  {"QUEUE_TABLE_ICON", "/oracle/dbtools/raptor/images/queue_table.png"},
		  {"JAVA_LABEL" , "Java"},
		  {"JAVA_FOLDER_ICON" , "/oracle/dbtools/raptor/images/java_folder.png"},
		  {"MV_LABEL" , "Vues matérialisées"},
		  {"MV_FOLDER_ICON" , "/oracle/dbtools/raptor/images/materialized_view_folder.png"},
		  {"MV_LOG_LABEL" , "Journaux de vue matérialisée"},
		  {"MV_LOG_FOLDER_ICON" , "/oracle/dbtools/raptor/images/mview_log.png"},
		  {"PACKAGE_LABEL" , "Packages"},
		  {"PACKAGE_FOLDER_ICON" , "/oracle/dbtools/raptor/images/package_folder.png"},
		  {"PROCEDURE_LABEL" , "Procédures"},
		  {"PROCEDURE_FOLDER_ICON" , "/oracle/dbtools/raptor/images/procedure_folder.png"},
		  {"PROCEDURE_ICON", "/oracle/dbtools/raptor/images/procedure.png"},
		  {"RECYCLE_LABEL" , "Corbeille"},
		  {"RECYCLE_FOLDER_ICON" , "/oracle/dbtools/raptor/images/recycle_bin.png"},
		  {"SCHEMAS_LABEL" , "Autres utilisateurs"},
		  {"SCHEMAS_FOLDER_ICON" , "/oracle/dbtools/raptor/images/users.png"},
		  {"SEQUENCE_LABEL" , "Séquences"},
		  {"SEQUENCE_FOLDER_ICON" , "/oracle/dbtools/raptor/images/sequence_folder.png"},
		  {"SYNONYM_LABEL" , "Synonymes"},
		  {"PUBLIC_SYNONYM_LABEL" , "Synonymes publics"},
		  {"SYNONYM_FOLDER_ICON" , "/oracle/dbtools/raptor/images/synonym_folder.png"},
		  {"TABLE_LABEL" , "Tables"},
		  {"TABLE_FOLDER_ICON" , "/oracle/dbtools/raptor/images/table_folder.png"},
		  {"TABLE_PARTITION_ICON",  "/oracle/dbtools/raptor/images/partition.png"},
		  {"TRIGGER_LABEL" , "Déclencheurs"},
		  {"TRIGGER_FOLDER_ICON" , "/oracle/dbtools/raptor/images/trigger_folder.png"},
		  {"TYPE_LABEL" , "Types"},
		  {"TYPE_FOLDER_ICON" , "/oracle/dbtools/raptor/images/type_folder.png"},
		  {"VIEW_LABEL" , "Vues"},
		  {"VIEW_FOLDER_ICON", "/oracle/dbtools/raptor/images/view_folder.png"},
		  {"FIELD_NODE_ICON", "/oracle/jdeveloper/icons/images/field.png"},
		  {"ORACLE_CONNECTION_ICON" , "/oracle/dbtools/raptor/images/db.png"},
		  {"CONNECTED_OVERLAY" , "/oracle/dbtools/raptor/images/plug_overlay.png"},
		  {"APEX_FOLDER_ICON" , "/oracle/dbtools/raptor/images/apex_folder_16.png"},
		  {"APEX_LABEL" , "Application Express"},
		  {"APEX_NODE_ICON" , "/oracle/dbtools/raptor/images/apex_logo_16.png"},
		  {"APEX_PAGE_ICON" , "/oracle/dbtools/raptor/images/apex_page.png"}
	  };
	  
	  

	  /**
	   * Constant values equal their names. For example, getString(DBLINK_LABEL) on this bundle
	   * returns "Liens de base de données".
	   */
	  public static final String AUTOTRACE_ICON = "AUTOTRACE_ICON";				
	  
	  /**
	   * The private and public database link labels share the single DBLINK_FOLDER_ICON key.
	   */
	  public static final String DBLINK_LABEL = "DBLINK_LABEL";
	  public static final String PUBLIC_DBLINK_LABEL = "PUBLIC_DBLINK_LABEL";
	  public static final String DBLINK_FOLDER_ICON = "DBLINK_FOLDER_ICON";

	  public static final String DIRECTORY_LABEL = "DIRECTORY_LABEL";
	  
	  /**
	   * Functions, procedures and queues have a per-item icon key alongside their folder icon;
	   * most other groups define only the folder icon.
	   */
	  public static final String FUNCTION_LABEL = "FUNCTION_LABEL";
	  public static final String FUNCTION_FOLDER_ICON = "FUNCTION_FOLDER_ICON";
	  public static final String FUNCTION_ICON = "FUNCTION_ICON";

	  public static final String INDEX_LABEL = "INDEX_LABEL";
	  public static final String INDEX_FOLDER_ICON = "INDEX_FOLDER_ICON";

	  public static final String QUEUE_LABEL = "QUEUE_LABEL";
	  public static final String QUEUE_FOLDER_ICON = "QUEUE_FOLDER_ICON";
	  public static final String QUEUE_ICON = "QUEUE_ICON";
	  /**
	   * Queue tables get their own label, folder icon and item icon, separate from the plain queue
	   * keys above.
	   */
	  public static final String QUEUE_TABLE_LABEL = "QUEUE_TABLE_LABEL";
	  public static final String QUEUE_TABLE_FOLDER_ICON = "QUEUE_TABLE_FOLDER_ICON";
	  public static final String QUEUE_TABLE_ICON = "QUEUE_TABLE_ICON";

	  /**
	   * JAVA_LABEL and APEX_LABEL hold the same text as in the Spanish bundle, so they are not
	   * localized.
	   */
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
	  
	  /**
	   * The private and public synonym labels share one folder icon, as the database link keys do.
	   */
	  public static final String SYNONYM_LABEL = "SYNONYM_LABEL";
	  public static final String PUBLIC_SYNONYM_LABEL = "PUBLIC_SYNONYM_LABEL";
	  public static final String SYNONYM_FOLDER_ICON = "SYNONYM_FOLDER_ICON";
	  
	  /**
	   * TABLE_PARTITION_ICON has no label key of its own here.
	   */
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
	   * FIELD_NODE_ICON points outside the oracle/dbtools/raptor/images directory used by every
	   * other path. The connection icon and the connected overlay are image-only keys.
	   */
	  public static final String FIELD_NODE_ICON = "FIELD_NODE_ICON";
	  public static final String ORACLE_CONNECTION_ICON = "ORACLE_CONNECTION_ICON";
	  public static final String CONNECTED_OVERLAY = "CONNECTED_OVERLAY";
	  
	  /**
	   * The APEX folder, node and page icons map to three separate images. Their paths, like every
	   * icon path in this bundle, match the Spanish bundle, because only the label values are
	   * translated.
	   */
	  public static final String APEX_FOLDER_ICON = "APEX_FOLDER_ICON";
	  public static final String APEX_LABEL = "APEX_LABEL";
	  public static final String APEX_NODE_ICON = "APEX_NODE_ICON";
	  public static final String APEX_PAGE_ICON = "APEX_PAGE_ICON";

}
