/*
 * Supplies the Brazilian Portuguese text and image paths for the navigator as a
 * java.util.ListResourceBundle keyed by plain strings. ResourceBundle.getBundle picks this class
 * for the pt_BR locale because the class name ends in that suffix, then calls getContents to build
 * its lookup table. Label keys map to translated display text, while icon and overlay keys map to
 * image paths that do not depend on the locale. The public constants below repeat every key so
 * callers can look entries up without retyping string literals.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; lookup, caching of the table and fallback to a parent bundle all
 * come from ListResourceBundle.
 */
public class OracleNavigatorResource_pt_BR extends ListResourceBundle {
	/**
	 * ListResourceBundle calls this to fill its key table, so whatever it returns decides what
	 * getString and getObject can find; it hands back the shared static array itself rather than
	 * building a new one on each call.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is a {key, value} pair with a String key and, here, a String value;
	 * ListResourceBundle throws NullPointerException while building its table if either element is
	 * null, and keys match exactly, case included. For example, getString(RECYCLE_LABEL) finds the
	 * row {"RECYCLE_LABEL", "Lixeira"} and returns "Lixeira", whereas
	 * getString(RECYCLE_FOLDER_ICON) returns only the path string, not an image. A key with no row
	 * here is looked up in the parent bundle, if the lookup chain has one, and ends in
	 * MissingResourceException when no bundle has it.
	 */
	static final Object[][] contents = { 
		{ "AUTOTRACE_ICON", "/oracle/dbtools/raptor/images/autotrace.png" }, 
		{ "DBLINK_LABEL", "Links de Banco de Dados" },
			{ "PUBLIC_DBLINK_LABEL", "Vínculos de Bancos de Dados públicos" },
		{ "DBLINK_FOLDER_ICON", "/oracle/dbtools/raptor/images/databaselink_folder.png" },
		{ "DIRECTORY_LABEL", "Diretórios" }, 
		{ "FUNCTION_LABEL", "Funções" }, 
		{ "FUNCTION_FOLDER_ICON", "/oracle/dbtools/raptor/images/function_folder.png" },
		{ "FUNCTION_ICON", "/oracle/dbtools/raptor/images/function.png" },
		{ "INDEX_LABEL", "Índices" },
		{ "INDEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/index_folder.png" },
		{ "QUEUE_LABEL", "Filas" }, 
		{ "QUEUE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_folder.png" },
		{ "QUEUE_ICON", "/oracle/dbtools/raptor/images/queue.png" },
		{ "QUEUE_TABLE_LABEL", "Tabelas das Filas" }, 
		{ "QUEUE_TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/queue_table_folder.png" },
		{ "QUEUE_TABLE_ICON", "/oracle/dbtools/raptor/images/queue_table.png" },
		{ "JAVA_LABEL", "Java" }, 
		{ "JAVA_FOLDER_ICON", "/oracle/dbtools/raptor/images/java_folder.png" },
		{ "MV_LABEL", "Views Materializadas" }, 
		{ "MV_FOLDER_ICON", "/oracle/dbtools/raptor/images/materialized_view_folder.png" },
		{ "MV_LOG_LABEL", "Logs de Views Materializadas" }, 
		{ "MV_LOG_FOLDER_ICON", "/oracle/dbtools/raptor/images/mview_log.png" },
		{ "PACKAGE_LABEL", "Packages" }, 
		{ "PACKAGE_FOLDER_ICON", "/oracle/dbtools/raptor/images/package_folder.png" },
		{ "PROCEDURE_LABEL", "Procedures" }, 
		{ "PROCEDURE_FOLDER_ICON", "/oracle/dbtools/raptor/images/procedure_folder.png" },
		{ "PROCEDURE_ICON", "/oracle/dbtools/raptor/images/procedure.png" },
		{ "RECYCLE_LABEL", "Lixeira" }, 
		{ "RECYCLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/recycle_bin.png" },
			{ "SCHEMAS_LABEL", "Outros Usuários" },
		{ "SCHEMAS_FOLDER_ICON", "/oracle/dbtools/raptor/images/users.png" },
		{ "SEQUENCE_LABEL", "Sequências" }, 
		{ "SEQUENCE_FOLDER_ICON", "/oracle/dbtools/raptor/images/sequence_folder.png" },
		{ "SYNONYM_LABEL", "Sinônimos" },
			{ "PUBLIC_SYNONYM_LABEL", "Sinônimos Públicos" },
		{ "SYNONYM_FOLDER_ICON", "/oracle/dbtools/raptor/images/synonym_folder.png" }, 
		{ "TABLE_LABEL", "Tabelas" },
		{ "TABLE_FOLDER_ICON", "/oracle/dbtools/raptor/images/table_folder.png" },
		{ "TABLE_PARTITION_ICON", "/oracle/dbtools/raptor/images/partition.png" }, 
		{ "TRIGGER_LABEL", "Triggers" }, 
		{ "TRIGGER_FOLDER_ICON", "/oracle/dbtools/raptor/images/trigger_folder.png" }, 
		{ "TYPE_LABEL", "Tipos" }, 
		{ "TYPE_FOLDER_ICON", "/oracle/dbtools/raptor/images/type_folder.png" },
		{ "VIEW_LABEL", "Views" }, 
		{ "VIEW_FOLDER_ICON", "/oracle/dbtools/raptor/images/view_folder.png" },
		{ "FIELD_NODE_ICON", "/oracle/jdeveloper/icons/images/field.png" },
		{ "ORACLE_CONNECTION_ICON", "/oracle/dbtools/raptor/images/db.png"},
		{ "CONNECTED_OVERLAY", "/oracle/dbtools/raptor/images/plug_overlay.png"},
		{ "APEX_FOLDER_ICON", "/oracle/dbtools/raptor/images/apex_folder_16.png" },
		{ "APEX_LABEL", "Application Express" },
		{ "APEX_NODE_ICON", "/oracle/dbtools/raptor/images/apex_logo_16.png" },
		{ "APEX_PAGE_ICON", "/oracle/dbtools/raptor/images/apex_page.png" }
	};

	/**
	 * Each constant's value is exactly its own name and equals a key in contents, so a mistyped
	 * constant in a caller fails at compile time instead of with MissingResourceException at run
	 * time; renaming a key means changing both the row and the constant.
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
	/**
	 * The text this key resolves to here is "Outros Usuários", about other users, so the key name
	 * alone does not tell what is displayed.
	 */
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
	/**
	 * These four use the modifier order final static, which means the same as static final; they
	 * are ordinary keys like the rest.
	 */
	public final static String APEX_FOLDER_ICON = "APEX_FOLDER_ICON";
	public final static String APEX_LABEL = "APEX_LABEL";
	public final static String APEX_NODE_ICON = "APEX_NODE_ICON";
	public final static String APEX_PAGE_ICON = "APEX_PAGE_ICON";
}
