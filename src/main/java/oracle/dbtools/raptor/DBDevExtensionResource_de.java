/*
 * Holds German translations for the same keys as the base bundle in this package, as a table
 * returned by getContents. ResourceBundle selects this class when the requested locale's language
 * is German and links it to the base bundle as its parent, so any key absent here is looked up
 * there. The class has no loader or accessor of its own, so callers reach it through the base
 * class's static get, res or getBundle. Rows for image paths and mnemonics repeat the base values
 * unchanged.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * The class name is the base name plus the _de suffix, and the lookup uses that suffix to match
 * German locales. Renaming the class breaks the match, and German users would then get the base
 * texts.
 */
public class DBDevExtensionResource_de extends ListResourceBundle {
  /**
   * Must stay public and parameterless because ResourceBundle creates this class reflectively.
   */
  public DBDevExtensionResource_de() {}
  
  /**
   * Returns the German table. ListResourceBundle reads it to build its lookup map, and getString
   * on this bundle checks that map before it consults the parent.
   */
  public Object[][] getContents() {
    return CONTENTS;
  }
  
  static final Object[][] CONTENTS = { 
      { "EXTENSION_NAME", "Oracle SQL Developer" }, 
      { "PRODUCT_SHORT_NAME", "SQL Developer" }, 
      { "EXTENSION_DESCRIPTION", "Oracle-Unterst\u00fctzung zur Datenbankentwicklung." }, 
      { "EXTENSION_OWNER", "Oracle Corporation" }, 
      { "PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png" }, 
      { "PRODUCT_COPYRIGHT", "Copyright \u00a9 2005, 2009, Oracle. All Rights Reserved. Alle Rechte vorbehalten." }, 
      { "PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png" }, 
      { "OFFLINEDB_EXTENSION_NAME", "Offlinedatenbank" }, 
      { "SQL_SOURCE_FILE", "SQL-Quelle ( .sql ) " }, 
      { "PKS_SOURCE_FILE", "PL/SQL-Quelle ( .pks )" }, 
      { "PKB_SOURCE_FILE", "PL/SQL Body-Quelle ( .pkb )" }, 
      { "PLS_SOURCE_FILE", "PL/SQL-Quelle ( .pls )" }, 
      { "PLB_SOURCE_FILE", "PL/SQL Body-Quelle ( .plb )" }, 
      { "NAVIGATOR_NEW_CONN_LABEL", "Neue Verbindung" }, 
      { "NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png" }, 
      { "NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "Verbindungen importieren" }, 
      { "NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "Verbindungen exportieren" }, 
      { "NAVIGATOR_CLEAR_FILTER_LABEL", "Filter l\u00f6schen" }, 
      { "NAVIGATOR_FILTER_LABEL", "Filter anwenden..." }, 
      { "NAVIGATOR_FILTER_MNEMONIC", "A" }, 
      { "EXPORT_WIZARD_TITLE", "Datenbankexport" }, 
      { "EXPORT_MNEMONIC", "E" }, 
      { "DIFF_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, 
      { "DIFF_WIZARD_TITLE", "Datenbank-Diff" }, 
      { "DIFF_MNEMONIC", "D" }, 
      { "MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, 
      { "COPY_WIZARD_TITLE", "Datenbankkopie" }, 
      { "COPY_MNEMONIC", "C" }, 
      { "COPY_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, 
      { "DATA_WIZARD_TITLE", "XLS/CSV-Assistent" }, 
      { "DATA_MNEMONIC", "Z" }, 
      { "DATA_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, 
      { "DATABASE_INFO", "Datenbank" }, 
      { "WORKSHEET_INFO", "Arbeitsblattparameter" }, 
      { "AUTOTRACE_INFO", "Autotrace/Explain-Plan" }, 
      { "OBJECTVIEWER_INFO", "ObjectViewer-Parameter" }, 
      { "NLS_INFO", "NLS-Parameter" }, 
      { "ADVANCED_INFO", "Erweiterte Parameter" }, 
      { "EXT_INFO", "Benutzerdefinierte Erweiterungen" }, 
      { "CODE_TEMPLATE_INFO", "Codevorlagen f\u00fcr SQL-Editor" }, 
      { "EXPORT_PREF", "Allgemeine Exportparameter" }, 
      { "IMPORT_PREF", "Allgemeine Importparameter" }, 
      { "FORMATTER_INFO", "Formatter" }, 
      { "REPORTS", "Berichte" }, 
      { "OTHER", "Weitere" }, 
      { "ALIGNMENT_AND_INDENTATION", "Ausrichtung und Einr\u00fcckung" }, 
      { "WHITE_SPACE", "Leerstellen" }, 
      { "LINEBREAK", "Zeilenumbr\u00fcche" }, 
      { "SQL_FORMATTER", "SQL-Formatter" }, 
      { "PLSQLOPTIONS", "PL/SQL-Compiler-Optionen" } };
  
  /**
   * These are the same key names as the base class's constants, so either set can be passed to
   * get. They must stay identical to the keys in both tables.
   */
  public static final String EXTENSION_NAME = "EXTENSION_NAME";
  public static final String PRODUCT_SHORT_NAME = "PRODUCT_SHORT_NAME";
  public static final String EXTENSION_DESCRIPTION = "EXTENSION_DESCRIPTION";
  public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
  public static final String PRODUCT_ICON = "PRODUCT_ICON";
  public static final String PRODUCT_COPYRIGHT = "PRODUCT_COPYRIGHT";
  public static final String PRODUCT_ABOUT_BANNER_IMAGE = "PRODUCT_ABOUT_BANNER_IMAGE";
  public static final String OFFLINEDB_EXTENSION_NAME = "OFFLINEDB_EXTENSION_NAME";
  public static final String SQL_SOURCE_FILE = "SQL_SOURCE_FILE";
  public static final String PKS_SOURCE_FILE = "PKS_SOURCE_FILE";
  public static final String PKB_SOURCE_FILE = "PKB_SOURCE_FILE";
  public static final String PLS_SOURCE_FILE = "PLS_SOURCE_FILE";
  public static final String PLB_SOURCE_FILE = "PLB_SOURCE_FILE";
  public static final String NAVIGATOR_NEW_CONN_LABEL = "NAVIGATOR_NEW_CONN_LABEL";
  public static final String NAVIGATOR_NEW_CONN_ICON = "NAVIGATOR_NEW_CONN_ICON";
  public static final String NAVIGATOR_IMPORT_CONNECTIONS_LABEL = "NAVIGATOR_IMPORT_CONNECTIONS_LABEL";
  public static final String NAVIGATOR_EXPORT_CONNECTIONS_LABEL = "NAVIGATOR_EXPORT_CONNECTIONS_LABEL";
  public static final String NAVIGATOR_CLEAR_FILTER_LABEL = "NAVIGATOR_CLEAR_FILTER_LABEL";
  public static final String NAVIGATOR_FILTER_LABEL = "NAVIGATOR_FILTER_LABEL";
  public static final String NAVIGATOR_FILTER_MNEMONIC = "NAVIGATOR_FILTER_MNEMONIC";
  public static final String EXPORT_WIZARD_TITLE = "EXPORT_WIZARD_TITLE";
  public static final String EXPORT_MNEMONIC = "EXPORT_MNEMONIC";
  public static final String DIFF_MENU_ICON = "DIFF_MENU_ICON";
  public static final String DIFF_WIZARD_TITLE = "DIFF_WIZARD_TITLE";
  public static final String DIFF_MNEMONIC = "DIFF_MNEMONIC";
  public static final String MENU_ICON = "MENU_ICON";
  public static final String COPY_WIZARD_TITLE = "COPY_WIZARD_TITLE";
  public static final String COPY_MNEMONIC = "COPY_MNEMONIC";
  public static final String COPY_MENU_ICON = "COPY_MENU_ICON";
  public static final String DATA_WIZARD_TITLE = "DATA_WIZARD_TITLE";
  public static final String DATA_MNEMONIC = "DATA_MNEMONIC";
  public static final String DATA_MENU_ICON = "DATA_MENU_ICON";
  public static final String DATABASE_INFO = "DATABASE_INFO";
  public static final String WORKSHEET_INFO = "WORKSHEET_INFO";
  public static final String AUTOTRACE_INFO = "AUTOTRACE_INFO";
  public static final String OBJECTVIEWER_INFO = "OBJECTVIEWER_INFO";
  public static final String NLS_INFO = "NLS_INFO";
  public static final String ADVANCED_INFO = "ADVANCED_INFO";
  public static final String EXT_INFO = "EXT_INFO";
  public static final String CODE_TEMPLATE_INFO = "CODE_TEMPLATE_INFO";
  public static final String EXPORT_PREF = "EXPORT_PREF";
  public static final String IMPORT_PREF = "IMPORT_PREF";
  public static final String FORMATTER_INFO = "FORMATTER_INFO";
  public static final String REPORTS = "REPORTS";
  public static final String OTHER = "OTHER";
  public static final String ALIGNMENT_AND_INDENTATION = "ALIGNMENT_AND_INDENTATION";
  public static final String WHITE_SPACE = "WHITE_SPACE";
  public static final String LINEBREAK = "LINEBREAK";
  public static final String SQL_FORMATTER = "SQL_FORMATTER";
  public static final String PLSQLOPTIONS = "PLSQLOPTIONS";
}
