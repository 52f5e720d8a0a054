/*
 * Supplies user-interface strings and image paths as a key/value table, which the Java
 * resource-bundle mechanism reads through getContents. Callers use the static get or res methods,
 * and both go through getBundle. getBundle loads the bundle family named after this class once,
 * for the JVM default locale at that moment, and keeps it in a static field for every later
 * lookup. The key constants below name the rows of the table, so a caller can pass, say,
 * DATABASE_INFO instead of a literal. Locale variants in this package, such as the German one,
 * supply the same keys, and this base table is their fallback.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Base bundle of the family: ResourceBundle makes it the parent of every locale variant with the
 * same base name, so a key missing from a variant resolves here.
 */
public class DBDevExtensionResource extends ListResourceBundle {
  /**
   * ResourceBundle.getBundle creates bundle classes through a public no-argument constructor, so
   * this constructor must stay public and parameterless.
   */
  public DBDevExtensionResource() {}
  
  /**
   * Cached bundle for the whole JVM. It is null until the first getBundle call and is never reset
   * afterwards, so a later change of default locale does not change which translations are
   * returned.
   */
  private static ResourceBundle instance;
  
  /**
   * Loads the bundle on the first call only. If the default locale is German at that moment, the
   * lookup finds DBDevExtensionResource_de, and get(DATABASE_INFO) then yields "Datenbank". With
   * no matching variant it falls back to this class and yields "Database".
   */
  public static final ResourceBundle getBundle() {
    if (instance == null)
      instance = ResourceBundle.getBundle("oracle.dbtools.raptor.DBDevExtensionResource"); 
    return instance;
  }
  
  /**
   * Delegates to ResourceBundle.getString, which searches the chosen variant and then its parents.
   * An unknown key throws MissingResourceException, and a null key throws NullPointerException, so
   * this method never returns null.
   */
  public static String get(String key) {
    return getBundle().getString(key);
  }
  
  /**
   * Returns exactly what get returns for the same key, and throws the same exceptions.
   */
  public static String res(String key) {
    return get(key);
  }
  
  /**
   * ListResourceBundle calls this when it first needs a lookup. Each row is a two-element {key,
   * value} pair with the key first, and the value must be a String for get to work.
   */
  public Object[][] getContents() {
    return CONTENTS;
  }
  
  /**
   * Keys here must match the String constants below exactly. Entries ending in ICON or IMAGE hold
   * classpath resource paths or file names, not display text, and each MNEMONIC entry holds a
   * single letter.
   */
  static final Object[][] CONTENTS = { 
      { "EXTENSION_NAME", "Oracle SQL Developer" }, 
      { "PRODUCT_SHORT_NAME", "SQL Developer" }, 
      { "EXTENSION_DESCRIPTION", "Oracle support for database development." }, 
      { "EXTENSION_OWNER", "Oracle Corporation" }, 
      { "PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png" }, 
      { "PRODUCT_COPYRIGHT", "Copyright \u00a9  2005,2009 Oracle.  All Rights Reserved." }, 
      { "PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png" }, 
      { "OFFLINEDB_EXTENSION_NAME", "Offline Database" }, 
      { "SQL_SOURCE_FILE", "SQL Source ( .sql ) " }, 
      { "PKS_SOURCE_FILE", "PL/SQL Source ( .pks )" }, 
      { "PKB_SOURCE_FILE", "PL/SQL Body Source ( .pkb )" }, 
      { "PLS_SOURCE_FILE", "PL/SQL Source ( .pls )" }, 
      { "PLB_SOURCE_FILE", "PL/SQL Body Source ( .plb )" }, 
      { "NAVIGATOR_NEW_CONN_LABEL", "New Connection" }, 
      { "NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png" }, 
      { "NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "Import Connections" }, 
      { "NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "Export Connections" }, 
      { "NAVIGATOR_CLEAR_FILTER_LABEL", "Clear Filter" }, 
      { "NAVIGATOR_FILTER_LABEL", "Apply Filter..." }, 
      { "NAVIGATOR_FILTER_MNEMONIC", "A" }, 
      { "EXPORT_WIZARD_TITLE", "Database Export" }, 
      { "EXPORT_MNEMONIC", "E" }, 
      { "DIFF_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, 
      { "DIFF_WIZARD_TITLE", "Database Diff" }, 
      { "DIFF_MNEMONIC", "D" }, 
      { "MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, 
      { "COPY_WIZARD_TITLE", "Database Copy" }, 
      { "COPY_MNEMONIC", "C" }, 
      { "COPY_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, 
      { "DATA_WIZARD_TITLE", "XLS/CSV Wizard" }, 
      { "DATA_MNEMONIC", "Z" }, 
      { "DATA_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" }, 
      { "DATABASE_INFO", "Database" }, 
      { "WORKSHEET_INFO", "Worksheet Parameters" }, 
      { "AUTOTRACE_INFO", "Autotrace/Explain Plan" }, 
      { "OBJECTVIEWER_INFO", "ObjectViewer Parameters" }, 
      { "NLS_INFO", "NLS Parameters" }, 
      { "ADVANCED_INFO", "Advanced Parameters" }, 
      { "EXT_INFO", "User Defined Extensions" }, 
      { "CODE_TEMPLATE_INFO", "SQL Editor Code Templates" }, 
      { "EXPORT_PREF", "General Export Parameters" }, 
      { "IMPORT_PREF", "General Import Parameters" }, 
      { "FORMATTER_INFO", "Formatter" }, 
      { "REPORTS", "Reports" }, 
      { "OTHER", "Other" }, 
      { "ALIGNMENT_AND_INDENTATION", "Alignment and Indentation" }, 
      { "WHITE_SPACE", "White Spaces" }, 
      { "LINEBREAK", "Line Breaks" }, 
      { "SQL_FORMATTER", "SQL Formatter" }, 
      { "PLSQLOPTIONS", "PL/SQL Compiler Options" } };
  
  /**
   * Each constant's value equals its own name and a key in CONTENTS. Renaming one without changing
   * the matching row makes get throw MissingResourceException.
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
