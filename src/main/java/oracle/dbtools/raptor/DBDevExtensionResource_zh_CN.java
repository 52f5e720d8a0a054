/*
 * Supplies the Simplified Chinese (zh_CN) text and resource paths for the extension as a
 * java.util.ListResourceBundle. The contents table pairs each string key with its value, and
 * getContents hands that table to the ResourceBundle machinery, which builds its key lookup from
 * it. The public String constants repeat the keys so callers can look values up by constant rather
 * than by literal. The constants and the first column of contents must stay in step: if a
 * constant's key has no row, getString searches parent bundles and, failing there, throws
 * MissingResourceException.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * The _zh_CN suffix on the class name is what lets ResourceBundle.getBundle choose this class for
 * a Simplified Chinese locale, so renaming the class breaks that locale match.
 */
public class DBDevExtensionResource_zh_CN extends ListResourceBundle
  {
    
    /**
     * ListResourceBundle calls this once to build its lookup map; it returns the shared static
     * array itself rather than a copy, so any change to its rows would change what the bundle
     * serves.
     */
    public Object[][] getContents()
    {
      return contents;
    }
  
  
    /**
     * Each row is {key, value}. ListResourceBundle throws NullPointerException on a null key or
     * value when it loads the table, and when a key repeats, the later row wins. Values are
     * display text, single-letter mnemonics or image locations; the banner image is a bare file
     * name, while the other image values are full paths starting with "/". The comma after the
     * last row is legal Java.
     */
    static final Object[][] contents = 
      {
        {"EXTENSION_NAME","Oracle SQL Developer"},
        {"PRODUCT_SHORT_NAME", "SQL Developer"},
        {"EXTENSION_DESCRIPTION","Oracle 对数据库开发的支持。"},
        {"EXTENSION_OWNER", "Oracle Corporation"},
        {"PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png"},
        {"PRODUCT_COPYRIGHT", "版权所有 (c) 2005, 2009 Oracle。保留所有权利。"},
        {"PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png"},
        {"OFFLINEDB_EXTENSION_NAME", "脱机数据库"},
        
        {"SQL_SOURCE_FILE", "SQL 源 (.sql) "},
        {"PKS_SOURCE_FILE", "PL/SQL 源 (.pks)"},
        {"PKB_SOURCE_FILE", "PL/SQL 主体源 (.pkb)"},
        {"PLS_SOURCE_FILE", "PL/SQL 源 (.pls)"},
        {"PLB_SOURCE_FILE", "PL/SQL 主体源 (.plb)"},

        //navigator
        {"NAVIGATOR_NEW_CONN_LABEL", "新建连接"},
        {"NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png"},
        {"NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "导入连接"},
        {"NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "导出连接"},
        {"NAVIGATOR_CLEAR_FILTER_LABEL", "清除过滤器"},
        {"NAVIGATOR_FILTER_LABEL", "应用过滤器..."},
        {"NAVIGATOR_FILTER_MNEMONIC", "A"},
        
        {"EXPORT_WIZARD_TITLE",   "数据库导出"},
        {"EXPORT_MNEMONIC",   "E"},
        
        {"DIFF_MENU_ICON",    "/oracle/dbtools/raptor/images/db.png"},
        {"DIFF_WIZARD_TITLE",   "数据库 Diff"},
        {"DIFF_MNEMONIC",   "D"},

        {"MENU_ICON",   "/oracle/dbtools/raptor/images/db.png"},
          
        {"COPY_WIZARD_TITLE",   "数据库复制"},
        {"COPY_MNEMONIC",   "C"},
        {"COPY_MENU_ICON",   "/oracle/dbtools/raptor/images/db.png"},
        
        
        {"DATA_WIZARD_TITLE",   "XLS/CSV 向导"},
        {"DATA_MNEMONIC",   "Z"},
        {"DATA_MENU_ICON",   "/oracle/dbtools/raptor/images/db.png"},
        
        {"DATABASE_INFO", "数据库"}, 
        {"WORKSHEET_INFO", "工作表参数"}, 
        {"AUTOTRACE_INFO", "自动跟踪/解释计划"}, 
        {"OBJECTVIEWER_INFO", "ObjectViewer 参数"}, 
        {"NLS_INFO", "NLS 参数"}, 
        {"ADVANCED_INFO", "高级参数"}, 
        {"EXT_INFO", "用户定义的扩展"},
        {"CODE_TEMPLATE_INFO", "SQL 编辑器代码模板"},
        {"EXPORT_PREF", "一般导出参数"},  
        {"IMPORT_PREF", "一般导入参数"},
        {"FORMATTER_INFO", "格式设置工具"},
        {"REPORTS", "报告"},    
        {"OTHER", "其他"},    
        {"ALIGNMENT_AND_INDENTATION", "对齐和缩进"},    
        {"WHITE_SPACE", "空格"},    
        {"LINEBREAK", "换行符"},    
        {"SQL_FORMATTER", "SQL 格式设置工具"},  
        {"PLSQLOPTIONS", "PL/SQL 编译器选项"},
      };
    

      /**
       * Each constant's value is exactly its own name and exactly the key of its contents row, so
       * EXTENSION_NAME resolves through the table to "Oracle SQL Developer"; a typo on either side
       * makes the lookup miss.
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
       * Labels for source file types; each translated label keeps its file extension in
       * parentheses, as in "(.pkb)".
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
       * Mnemonics are single Latin letters ("A" here) even though the labels are Chinese, and they
       * match the letters used by the zh_TW bundle.
       */
      public static final String NAVIGATOR_FILTER_MNEMONIC = "NAVIGATOR_FILTER_MNEMONIC";
      
      public static final String EXPORT_WIZARD_TITLE = "EXPORT_WIZARD_TITLE";
      public static final String EXPORT_MNEMONIC = "EXPORT_MNEMONIC";
      
      public static final String DIFF_MENU_ICON = "DIFF_MENU_ICON";
      public static final String DIFF_WIZARD_TITLE = "DIFF_WIZARD_TITLE";
      public static final String DIFF_MNEMONIC = "DIFF_MNEMONIC";
      /**
       * MENU_ICON, DIFF_MENU_ICON, COPY_MENU_ICON and DATA_MENU_ICON all map to the same db.png
       * path, but they stay separate keys, so editing one row leaves the others unchanged.
       */
      public static final String MENU_ICON = "MENU_ICON";
      public static final String COPY_WIZARD_TITLE = "COPY_WIZARD_TITLE";
      public static final String COPY_MNEMONIC = "COPY_MNEMONIC";
      public static final String COPY_MENU_ICON = "COPY_MENU_ICON";
      
      public static final String DATA_WIZARD_TITLE = "DATA_WIZARD_TITLE";
      public static final String DATA_MNEMONIC = "DATA_MNEMONIC";
      public static final String DATA_MENU_ICON = "DATA_MENU_ICON";
      
      /**
       * Labels for preference and settings groups; these keys have no icon or mnemonic rows of
       * their own.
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
       * Last key; adding a key needs both a constant here and a matching row in contents.
       */
      public static final String PLSQLOPTIONS = "PLSQLOPTIONS";
}
