/*
 * Supplies the Spanish text, mnemonics and image paths that the application looks up by key.
 * ResourceBundle.getBundle picks this class for a Spanish locale from the _es suffix on the base
 * name, and then reads the key/value pairs that getContents returns from the static contents
 * table. The String constants at the end repeat each key, so callers can name an entry without
 * retyping the literal. A key missing here is looked for along the parent bundle chain, and
 * getString throws MissingResourceException if no bundle has it.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * Only getContents has to be written here; lookup, key enumeration and parent fallback come from
 * ListResourceBundle.
 */
public class DBDevExtensionResource_es extends ListResourceBundle {

  /**
   * Returns the static array itself rather than a copy, and ListResourceBundle builds its lookup
   * table from it, so treat the array as read-only.
   */
  @Override
  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents = {

      { "EXTENSION_NAME", "Oracle SQL Developer" }, { "PRODUCT_SHORT_NAME", "SQL Developer" }, { "EXTENSION_DESCRIPTION", "Servicios de Soporte Oracle para el desarrollo de bases datos." }, { "EXTENSION_OWNER", "Oracle Corporation" },
      { "PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png" },
      { "PRODUCT_COPYRIGHT", "Copyright \u00a9 " + " 2005" + ", " + "2009" + " Oracle. Todos lo Derechos Reservados." },

      { "PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png" },

      // Offline DB Extension
      { "OFFLINEDB_EXTENSION_NAME", "Base de Datos Offline" }, { "SQL_SOURCE_FILE", "Origen SQL ( .sql ) " }, { "PKS_SOURCE_FILE", "Origen PL/SQL ( .pks )" }, { "PKB_SOURCE_FILE", "Origen del Cuerpo PL/SQL ( .pkb )" },
      { "PLS_SOURCE_FILE", "Origen PL/SQL ( .pls )" }, { "PLB_SOURCE_FILE", "Origen del Cuerpo PL/SQL ( .plb )" },

      // navigator specific
      { "NAVIGATOR_NEW_CONN_LABEL", "Nueva Conexi\u00f3n" }, { "NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png" }, { "NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "Importar Conexiones" },
      { "NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "Exportar Conexiones" }, { "NAVIGATOR_CLEAR_FILTER_LABEL", "Limpiar Filtro" }, { "NAVIGATOR_FILTER_LABEL", "Aplicar Filtro..." },
      { "NAVIGATOR_FILTER_MNEMONIC", "A" },
      // Database Export
      { "EXPORT_WIZARD_TITLE", "Exportaci\u00f3n de Base de Datos" }, { "EXPORT_MNEMONIC", "E" },

      // Database Diff
      { "DIFF_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, { "DIFF_WIZARD_TITLE", "Diferencias de Bases de Datos" }, { "DIFF_MNEMONIC", "D" },

      // Database Copy
      { "MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, { "COPY_WIZARD_TITLE", "Copia de Base de Datos" }, { "COPY_MNEMONIC", "C" }, { "COPY_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },

      // CSV/XLS import
      { "DATA_WIZARD_TITLE", "Asistente de XLS/CSV" }, { "DATA_MNEMONIC", "X" }, { "DATA_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },

      // Preferences
      { "DATABASE_INFO", "Base de Datos" }, { "WORKSHEET_INFO", "Par\u00e1metros de la Hoja de Trabajo" }, { "AUTOTRACE_INFO", "Rastreo Autom\u00e1tico/Explicaci\u00f3n del Plan" }, { "OBJECTVIEWER_INFO", "Par\u00e1metros del Visor de Objetos" },
      { "NLS_INFO", "Par\u00e1metros NLS" }, { "ADVANCED_INFO", "Par\u00e1metros Avanzados" }, { "EXT_INFO", "Extensiones Definidas por el Usuario" }, { "CODE_TEMPLATE_INFO", "Plantillas de C\u00f3digo del Editor SQL" },
      { "EXPORT_PREF", "Par\u00e1metros Generales de Exportaci\u00f3n" }, { "IMPORT_PREF", "Par\u00e1metros Generales de Importaci\u00f3n" }, { "FORMATTER_INFO", "Formateador" }, { "REPORTS", "Informes" }, { "OTHER", "Otros" },
      { "ALIGNMENT_AND_INDENTATION", "Alineaci\u00f3n y Sangrado" }, { "WHITE_SPACE", "Espacios en Blanco" }, { "LINEBREAK", "Rupturas de L\u00ednea" }, { "SQL_FORMATTER", "Formateador SQL" },
      { "PLSQLOPTIONS", "Opciones de Compilador PL/SQL" },

  };

  // Name of the extension
  public final static String EXTENSION_NAME = "EXTENSION_NAME";
  /**
   * Each constant holds exactly its own name, so a renamed key must change both here and in
   * contents. As static final Strings set from literals, these are compile-time constants that are
   * copied into the classes that use them, so those classes need recompiling after a value
   * changes.
   */
  public final static String PRODUCT_SHORT_NAME = "PRODUCT_SHORT_NAME";
  // Description of the extension
  public final static String EXTENSION_DESCRIPTION = "EXTENSION_DESCRIPTION";
  // Extension Owner
  public final static String EXTENSION_OWNER = "EXTENSION_OWNER";
  // Extension Icon
  public final static String PRODUCT_ICON = "PRODUCT_ICON";
  // Copyright Information
  public final static String PRODUCT_COPYRIGHT = "PRODUCT_COPYRIGHT";
  // Image used in about dialog
  public final static String PRODUCT_ABOUT_BANNER_IMAGE = "PRODUCT_ABOUT_BANNER_IMAGE";
  // OfflineDB Extension Info
  public final static String OFFLINEDB_EXTENSION_NAME = "OFFLINEDB_EXTENSION_NAME";
  /**
   * Each of the five source-file values names, in parentheses, the file extension that its key
   * refers to.
   */
  public final static String SQL_SOURCE_FILE = "SQL_SOURCE_FILE";
  public final static String PKS_SOURCE_FILE = "PKS_SOURCE_FILE";
  public final static String PKB_SOURCE_FILE = "PKB_SOURCE_FILE";
  public final static String PLS_SOURCE_FILE = "PLS_SOURCE_FILE";
  public final static String PLB_SOURCE_FILE = "PLB_SOURCE_FILE";

  // Navigator anchors
  public final static String NAVIGATOR_NEW_CONN_LABEL = "NAVIGATOR_NEW_CONN_LABEL";
  public final static String NAVIGATOR_NEW_CONN_ICON = "NAVIGATOR_NEW_CONN_ICON";

  public final static String NAVIGATOR_IMPORT_CONNECTIONS_LABEL = "NAVIGATOR_IMPORT_CONNECTIONS_LABEL";
  public final static String NAVIGATOR_EXPORT_CONNECTIONS_LABEL = "NAVIGATOR_EXPORT_CONNECTIONS_LABEL";

  public final static String NAVIGATOR_CLEAR_FILTER_LABEL = "NAVIGATOR_CLEAR_FILTER_LABEL";

  // Database Navigator Filter
  public final static String NAVIGATOR_FILTER_LABEL = "NAVIGATOR_FILTER_LABEL";
  /**
   * Every mnemonic key in the table maps to a one-letter string, "A" for this one.
   */
  public final static String NAVIGATOR_FILTER_MNEMONIC = "NAVIGATOR_FILTER_MNEMONIC";

  // Database Export
  public final static String EXPORT_WIZARD_TITLE = "EXPORT_WIZARD_TITLE";
  public final static String EXPORT_MNEMONIC = "EXPORT_MNEMONIC";

  // Database Diff
  public final static String DIFF_MENU_ICON = "DIFF_MENU_ICON";
  public final static String DIFF_WIZARD_TITLE = "DIFF_WIZARD_TITLE";
  public final static String DIFF_MNEMONIC = "DIFF_MNEMONIC";

  // Database Copy
  public final static String MENU_ICON = "MENU_ICON";
  public final static String COPY_WIZARD_TITLE = "COPY_WIZARD_TITLE";
  public final static String COPY_MNEMONIC = "COPY_MNEMONIC";
  /**
   * MENU_ICON, COPY_MENU_ICON, DIFF_MENU_ICON and DATA_MENU_ICON all map to the same db.png path
   * in contents.
   */
  public final static String COPY_MENU_ICON = "COPY_MENU_ICON";

  // CSV/XLS import
  public final static String DATA_WIZARD_TITLE = "DATA_WIZARD_TITLE";
  public final static String DATA_MNEMONIC = "DATA_MNEMONIC";
  public final static String DATA_MENU_ICON = "DATA_MENU_ICON";

  // Preferences
  public final static String DATABASE_INFO = "DATABASE_INFO";
  public final static String WORKSHEET_INFO = "WORKSHEET_INFO";
  public final static String AUTOTRACE_INFO = "AUTOTRACE_INFO";
  public final static String OBJECTVIEWER_INFO = "OBJECTVIEWER_INFO";
  public final static String NLS_INFO = "NLS_INFO";
  public final static String ADVANCED_INFO = "ADVANCED_INFO";
  public final static String EXT_INFO = "EXT_INFO";
  public final static String CODE_TEMPLATE_INFO = "CODE_TEMPLATE_INFO";
  public final static String EXPORT_PREF = "EXPORT_PREF";
  public final static String IMPORT_PREF = "IMPORT_PREF";
  public final static String FORMATTER_INFO = "FORMATTER_INFO";
  public final static String REPORTS = "REPORTS";
  public final static String OTHER = "OTHER";
  public final static String ALIGNMENT_AND_INDENTATION = "ALIGNMENT_AND_INDENTATION";
  public final static String WHITE_SPACE = "WHITE_SPACE";
  public final static String LINEBREAK = "LINEBREAK";
  public final static String SQL_FORMATTER = "SQL_FORMATTER";
  /**
   * A new entry needs a pair in contents and, if callers refer to it by constant, a matching line
   * here.
   */
  public final static String PLSQLOPTIONS = "PLSQLOPTIONS";
}
