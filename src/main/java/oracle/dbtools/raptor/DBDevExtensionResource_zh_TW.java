/*
 * Supplies the Traditional Chinese (zh_TW) text, mnemonics and image paths for the extension
 * through java.util.ListResourceBundle. getContents exposes the static contents table of {key,
 * value} rows, from which the bundle builds its key lookup. The public String constants spell out
 * the same keys for callers. This class has the same key set as the zh_CN bundle, so a key added
 * to one class also needs a constant and a row here; otherwise a lookup under this locale falls
 * back to parent bundles or throws MissingResourceException.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by the _zh_TW suffix on its name, so that suffix must
 * match the locale it serves.
 */
public class DBDevExtensionResource_zh_TW extends ListResourceBundle
  {
    
    /**
     * Returns the static array directly rather than a copy; ListResourceBundle reads it once to
     * fill its lookup map.
     */
    public Object[][] getContents()
    {
      return contents;
    }
  
  
    /**
     * Rows are {key, value}; a null key or value makes ListResourceBundle throw
     * NullPointerException while loading, and a repeated key keeps the value of the later row.
     * Image values are paths starting with "/", except the banner, which is a bare file name. The
     * trailing comma after the last row is legal Java.
     */
    static final Object[][] contents = 
      {
        {"EXTENSION_NAME","Oracle SQL Developer"},
        {"PRODUCT_SHORT_NAME", "SQL Developer"},
        {"EXTENSION_DESCRIPTION","Oracle 提供的資料庫開發支援."},
        {"EXTENSION_OWNER", "Oracle Corporation"},
        {"PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png"},
        {"PRODUCT_COPYRIGHT", "版權所有 (c)  2005,2009 Oracle.  保留一切權利."},
        {"PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png"},
        {"OFFLINEDB_EXTENSION_NAME", "Offline Database"},
        
        {"SQL_SOURCE_FILE", "SQL 來源 ( .sql ) "},
        {"PKS_SOURCE_FILE", "PL/SQL 來源 ( .pks )"},
        {"PKB_SOURCE_FILE", "PL/SQL 主體來源 ( .pkb )"},
        {"PLS_SOURCE_FILE", "PL/SQL 來源 ( .pls )"},
        {"PLB_SOURCE_FILE", "PL/SQL 主體來源 ( .plb )"},
          
        //navigator
        {"NAVIGATOR_NEW_CONN_LABEL", "新連線"},
        {"NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png"},
        {"NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "匯入連線"},
        {"NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "匯出連線"},
        {"NAVIGATOR_CLEAR_FILTER_LABEL", "清除篩選"},
        {"NAVIGATOR_FILTER_LABEL", "套用篩選..."},
        {"NAVIGATOR_FILTER_MNEMONIC", "A"},
        
        {"EXPORT_WIZARD_TITLE",   "資料庫匯出"},
        {"EXPORT_MNEMONIC",   "E"},

        {"DIFF_MENU_ICON",    "/oracle/dbtools/raptor/images/db.png"},
        {"DIFF_WIZARD_TITLE",   "資料庫差異"},
        {"DIFF_MNEMONIC",   "D"},
        
        {"MENU_ICON",   "/oracle/dbtools/raptor/images/db.png"},
        
        {"COPY_WIZARD_TITLE",   "資料庫複製"},
        {"COPY_MNEMONIC",   "C"},
        {"COPY_MENU_ICON",   "/oracle/dbtools/raptor/images/db.png"},
        
        
        {"DATA_WIZARD_TITLE",   "XLS/CSV 精靈"},
        {"DATA_MNEMONIC",   "Z"},
        {"DATA_MENU_ICON",   "/oracle/dbtools/raptor/images/db.png"},

        
        {"DATABASE_INFO", "資料庫"},
        {"WORKSHEET_INFO", "工作表參數"},
        {"AUTOTRACE_INFO", "自動追蹤/說明計劃"},
        {"OBJECTVIEWER_INFO", "ObjectViewer 參數"},
        {"NLS_INFO", "NLS 參數"},
        {"ADVANCED_INFO", "進階參數"},
        {"EXT_INFO", "使用者定義的擴充功能"},
        {"CODE_TEMPLATE_INFO", "SQL 編輯器程式碼樣板"},
        {"EXPORT_PREF", "一般匯出參數"},
        {"IMPORT_PREF", "一般匯入參數"},
        {"FORMATTER_INFO", "格式製作器"},
        {"REPORTS", "報表"},
        {"OTHER", "其他"},
        {"ALIGNMENT_AND_INDENTATION", "對齊方式和縮排"},
        {"WHITE_SPACE", "空格"},
        {"LINEBREAK", "分行符號"},
        {"SQL_FORMATTER", "SQL 格式製作器"},
        {"PLSQLOPTIONS", "PL/SQL 編譯器選項"},
          
      };
    
    
      /**
       * Each constant equals its own name and the first element of one contents row; for example,
       * PRODUCT_SHORT_NAME resolves to "SQL Developer".
       */
      public static final String EXTENSION_NAME              = "EXTENSION_NAME";
      public static final String PRODUCT_SHORT_NAME          = "PRODUCT_SHORT_NAME";
      public static final String EXTENSION_DESCRIPTION       = "EXTENSION_DESCRIPTION";
      public static final String EXTENSION_OWNER             = "EXTENSION_OWNER";
      public static final String PRODUCT_ICON                = "PRODUCT_ICON";
      public static final String PRODUCT_COPYRIGHT           = "PRODUCT_COPYRIGHT";
      public static final String PRODUCT_ABOUT_BANNER_IMAGE  = "PRODUCT_ABOUT_BANNER_IMAGE";
      public static final String OFFLINEDB_EXTENSION_NAME    = "OFFLINEDB_EXTENSION_NAME";

      
      /**
       * Source-type labels; here the extension sits inside spaced parentheses, as in "( .pks )",
       * unlike the zh_CN spacing.
       */
      public static final String SQL_SOURCE_FILE             = "SQL_SOURCE_FILE";
      public static final String PKS_SOURCE_FILE             = "PKS_SOURCE_FILE";
      public static final String PKB_SOURCE_FILE             = "PKB_SOURCE_FILE";
      public static final String PLS_SOURCE_FILE             = "PLS_SOURCE_FILE";
      public static final String PLB_SOURCE_FILE             = "PLB_SOURCE_FILE";
      //navigator
      public static final String NAVIGATOR_NEW_CONN_LABEL = "NAVIGATOR_NEW_CONN_LABEL";
      public static final String NAVIGATOR_NEW_CONN_ICON = "NAVIGATOR_NEW_CONN_ICON";
      public static final String NAVIGATOR_IMPORT_CONNECTIONS_LABEL = "NAVIGATOR_IMPORT_CONNECTIONS_LABEL";
      public static final String NAVIGATOR_EXPORT_CONNECTIONS_LABEL = "NAVIGATOR_EXPORT_CONNECTIONS_LABEL";
      public static final String NAVIGATOR_CLEAR_FILTER_LABEL = "NAVIGATOR_CLEAR_FILTER_LABEL";
      public static final String NAVIGATOR_FILTER_LABEL = "NAVIGATOR_FILTER_LABEL";
      /**
       * Mnemonic values are the same Latin letters as in zh_CN ("A", "E", "D", "C", "Z"), so
       * shortcuts do not change between the two locales.
       */
      public static final String NAVIGATOR_FILTER_MNEMONIC = "NAVIGATOR_FILTER_MNEMONIC";
      
      public static final String EXPORT_WIZARD_TITLE = "EXPORT_WIZARD_TITLE";
      public static final String EXPORT_MNEMONIC = "EXPORT_MNEMONIC";
      
      public static final String DIFF_MENU_ICON = "DIFF_MENU_ICON";
      public static final String DIFF_WIZARD_TITLE = "DIFF_WIZARD_TITLE";
      public static final String DIFF_MNEMONIC = "DIFF_MNEMONIC";
      /**
       * MENU_ICON and the three wizard-specific icon keys all map to the same db.png path but
       * remain separate rows, so changing one leaves the rest unchanged.
       */
      public static final String MENU_ICON = "MENU_ICON";
      public static final String COPY_WIZARD_TITLE = "COPY_WIZARD_TITLE";
      public static final String COPY_MNEMONIC = "COPY_MNEMONIC";
      public static final String COPY_MENU_ICON = "COPY_MENU_ICON";
      
      public static final String DATA_WIZARD_TITLE = "DATA_WIZARD_TITLE";
      public static final String DATA_MNEMONIC = "DATA_MNEMONIC";
      public static final String DATA_MENU_ICON = "DATA_MENU_ICON";

      /**
       * Labels for preference and settings groups, with no matching icon or mnemonic keys.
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
       * Final key; any new key needs both a constant here and a row in contents.
       */
      public static final String PLSQLOPTIONS = "PLSQLOPTIONS";
}
