/*
 * Supplies Korean-locale text and resource paths for a fixed set of string keys through the
 * standard resource bundle mechanism. ResourceBundle.getBundle finds this class by its "_ko"
 * suffix and calls getContents once to build a key-to-value map, which then answers getString and
 * getObject. A key not found here is looked up in the parent bundle, and a key found nowhere
 * raises MissingResourceException. The public constants repeat every key so callers can name a key
 * without retyping the literal. The table and the constants are kept in step only by hand, so a
 * new entry needs both, with identical key text.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * The class name must stay the bundle base name plus "_ko", because getBundle builds candidate
 * class names from the base name and the requested locale. Under another name, Korean lookups
 * would quietly fall back to a less specific bundle.
 */
public class DBDevExtensionResource_ko
  extends ListResourceBundle
{
  /**
   * Returns the shared static table itself, not a copy. ListResourceBundle reads it only when it
   * first builds its lookup map, so changes to the array after the first lookup are never seen.
   */
  @Override
public Object[][] getContents() { return contents; }

  static final Object[][] contents = {
      
    {"EXTENSION_NAME", "Oracle SQL Developer"},
    {"PRODUCT_SHORT_NAME", "SQL Developer"},
    {"EXTENSION_DESCRIPTION", "\ub370\uc774\ud130\ubca0\uc774\uc2a4 \uac1c\ubc1c\uc744 \uc704\ud55c Oracle \uc9c0\uc6d0\uc785\ub2c8\ub2e4."},
    {"EXTENSION_OWNER", "Oracle Corporation"},
    {"PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png"},
    {"PRODUCT_COPYRIGHT", "Copyright (c)  2005,2009 Oracle.  All Rights Reserved."},
    {"PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png"},
    {"OFFLINEDB_EXTENSION_NAME", "\uc624\ud504\ub77c\uc778 \ub370\uc774\ud130\ubca0\uc774\uc2a4"},
    {"SQL_SOURCE_FILE", "SQL \uc18c\uc2a4(.sql) "},
    {"PKS_SOURCE_FILE", "PL/SQL \uc18c\uc2a4(.pks)"},
    {"PKB_SOURCE_FILE", "PL/SQL \ubcf8\ubb38 \uc18c\uc2a4(.pkb)"},
    {"PLS_SOURCE_FILE", "PL/SQL \uc18c\uc2a4(.pls)"},
    {"PLB_SOURCE_FILE", "PL/SQL \ubcf8\ubb38 \uc18c\uc2a4(.plb)"},
    {"NAVIGATOR_NEW_CONN_LABEL", "\uc0c8 \uc811\uc18d"},
    {"NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png"},
    {"NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "\uc811\uc18d \uc784\ud3ec\ud2b8"},
    {"NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "\uc811\uc18d \uc775\uc2a4\ud3ec\ud2b8"},
    {"NAVIGATOR_CLEAR_FILTER_LABEL", "\ud544\ud130 \uc9c0\uc6b0\uae30"},
    {"NAVIGATOR_FILTER_LABEL", "\ud544\ud130 \uc801\uc6a9..."},
    {"NAVIGATOR_FILTER_MNEMONIC", "A"},
    {"EXPORT_WIZARD_TITLE", "\ub370\uc774\ud130\ubca0\uc774\uc2a4 \uc775\uc2a4\ud3ec\ud2b8"},
    {"EXPORT_MNEMONIC", "E"},
    {"DIFF_MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},
    {"DIFF_WIZARD_TITLE", "\ub370\uc774\ud130\ubca0\uc774\uc2a4 \ucc28\uc774"},
    {"DIFF_MNEMONIC", "D"},
    {"MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},
    {"COPY_WIZARD_TITLE", "\ub370\uc774\ud130\ubca0\uc774\uc2a4 \ubcf5\uc0ac"},
    {"COPY_MNEMONIC", "C"},
    {"COPY_MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},
    {"DATA_WIZARD_TITLE", "XLS/CSV \ub9c8\ubc95\uc0ac"},
    {"DATA_MNEMONIC", "Z"},
    {"DATA_MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},
    
      
    {"DATABASE_INFO", "\ub370\uc774\ud130\ubca0\uc774\uc2a4"},
    {"WORKSHEET_INFO", "\uc6cc\ud06c\uc2dc\ud2b8 \ub9e4\uac1c\ubcc0\uc218"},
    {"AUTOTRACE_INFO", "\uc790\ub3d9 \ucd94\uc801/\uacc4\ud68d \uc124\uba85"},
    {"OBJECTVIEWER_INFO", "ObjectViewer \ub9e4\uac1c\ubcc0\uc218"},
    {"NLS_INFO", "NLS \ub9e4\uac1c\ubcc0\uc218"},
    {"ADVANCED_INFO", "\uace0\uae09 \ub9e4\uac1c\ubcc0\uc218"},
    {"EXT_INFO", "\uc0ac\uc6a9\uc790 \uc815\uc758 \ud655\uc7a5"},
    {"CODE_TEMPLATE_INFO", "SQL \ud3b8\uc9d1\uae30 \ucf54\ub4dc \ud15c\ud50c\ub9ac\ud2b8"},
    {"EXPORT_PREF", "\uc77c\ubc18 \uc775\uc2a4\ud3ec\ud2b8 \ub9e4\uac1c\ubcc0\uc218"},
    {"IMPORT_PREF", "\uc77c\ubc18 \uc784\ud3ec\ud2b8 \ub9e4\uac1c\ubcc0\uc218"},
    {"FORMATTER_INFO", "\ud3ec\ub9f7\ud130"},
    {"REPORTS", "\ubcf4\uace0\uc11c"},
    {"OTHER", "\uae30\ud0c0"},
    {"ALIGNMENT_AND_INDENTATION", "\ub9de\ucda4 \ubc0f \ub4e4\uc5ec\uc4f0\uae30"},
    {"WHITE_SPACE", "\uacf5\ubc31"},
    {"LINEBREAK", "\uc904 \ubc14\uafc8"},
    {"SQL_FORMATTER", "SQL \ud3ec\ub9f7\ud130"},
    {"PLSQLOPTIONS", "PL/SQL \ucef4\ud30c\uc77c\ub7ec \uc635\uc158"},

      
  };



  /**
   * Each constant's value is exactly its own name and exactly the key of one table row. For
   * example, getString(DBDevExtensionResource_ko.EXTENSION_NAME) returns the first row's value. A
   * constant whose text drifted from its row would make that lookup miss and fall through to the
   * parent bundle.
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
  /**
   * These constants match the table's second block, which starts at the DATABASE_INFO row. The
   * order here mirrors the table for readability only, since lookups go by key and not by
   * position.
   */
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
  /**
   * Last of 50 constants, one for each of the table's 50 rows: 32 in the first block and 18 in the
   * second.
   */
  public static final String PLSQLOPTIONS = "PLSQLOPTIONS";

}
