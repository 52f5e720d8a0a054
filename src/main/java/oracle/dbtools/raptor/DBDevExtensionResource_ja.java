/*
 * Supplies Japanese display text and image paths for the database development extension through
 * the standard Java resource bundle mechanism. getBundle selects this class for a Japanese locale
 * through its _ja suffix, builds it with the no-argument constructor, and reads the key/value rows
 * returned by getContents. The string constants repeat the key names so callers can refer to keys
 * by field rather than by literal.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * Japanese text is written directly as non-ASCII literals, so the source must be compiled with an
 * encoding that matches how the file is saved; otherwise the translated values are read wrongly.
 */
public class DBDevExtensionResource_ja extends ListResourceBundle {
    /**
     * Must remain public and parameterless because getBundle creates locale bundles reflectively.
     */
    public DBDevExtensionResource_ja() {
    }
 
    /**
     * Hands back the static table itself on every call. ListResourceBundle turns its rows into the
     * key lookup the first time any key is requested.
     */
    @Override
    public Object[][] getContents() {
        return contents;    
    }
    
    /**
     * Rows pair a key with its Japanese value, and the keys must be spelled exactly as in the
     * Italian bundle: a key spelled differently here is simply absent for Japanese lookups.
     * Path-valued rows such as PRODUCT_ICON and the menu icons are identical across the two
     * locales, while mnemonics differ. PRODUCT_COPYRIGHT uses (c) text instead of a Unicode
     * escape. The file-type labels keep spaces inside the parentheses, and the SQL label's
     * trailing space is returned as is.
     */
    final static Object[][] contents = new Object[][] { 
        { "EXTENSION_NAME", "Oracle SQL Developer" }, 
        { "PRODUCT_SHORT_NAME", "SQL Developer" }, 
        { "EXTENSION_DESCRIPTION", "Oracleのデータベース開発サポート。" }, 
        { "EXTENSION_OWNER", "Oracle Corporation" },
        { "PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png" },
        { "PRODUCT_COPYRIGHT", "Copyright (c) 2005, 2009 Oracle.  All Rights Reserved." },
        { "PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png" },
        { "OFFLINEDB_EXTENSION_NAME", "オフライン・データベース" },
        { "SQL_SOURCE_FILE", "SQLソース( .sql ) "},
        { "PKS_SOURCE_FILE", "PL/SQLソース( .pks )" },
        { "PKB_SOURCE_FILE", "PL/SQL本文ソース( .pkb )" },
        { "PLS_SOURCE_FILE", "PL/SQLソース( .pls )" },
        { "PLB_SOURCE_FILE", "PL/SQL本文ソース( .plb )" },
        { "NAVIGATOR_NEW_CONN_LABEL", "新規接続" },
        { "NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png" },
        { "NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "接続のインポート" },
        { "NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "接続のエクスポート" },
        { "NAVIGATOR_CLEAR_FILTER_LABEL", "フィルタのクリア" },
        { "NAVIGATOR_FILTER_LABEL", "フィルタの適用..." },
        { "NAVIGATOR_FILTER_MNEMONIC", "A" },
        { "EXPORT_WIZARD_TITLE", "データベース・エクスポート" },
        { "EXPORT_MNEMONIC", "E" },
        { "DIFF_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
        { "DIFF_WIZARD_TITLE", "データベース差分" },
        { "DIFF_MNEMONIC", "D" },
        { "MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
        { "COPY_WIZARD_TITLE", "データベース・コピー" },
        { "COPY_MNEMONIC", "C" },
        { "COPY_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
        { "DATA_WIZARD_TITLE", "XLS/CSVウィザード" },
        { "DATA_MNEMONIC", "Z" },
        { "DATA_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
        { "DATABASE_INFO", "データベース" },
        { "WORKSHEET_INFO",  "ワークシート・パラメータ" },
        { "AUTOTRACE_INFO", "自動トレース/実行計画" },
        { "OBJECTVIEWER_INFO",  "ObjectViewerパラメータ" },
        { "NLS_INFO",  "NLSパラメータ" },
        { "ADVANCED_INFO",  "拡張パラメータ" },
        { "EXT_INFO",  "ユーザー定義の拡張" },
        { "CODE_TEMPLATE_INFO",  "SQLエディタ・コード・テンプレート" },
        { "EXPORT_PREF",  "一般的なエクスポート・パラメータ" },
        { "IMPORT_PREF",  "一般的なインポート・パラメータ" },
        { "FORMATTER_INFO",  "フォーマッタ" },
        { "REPORTS",  "レポート" },
        { "OTHER",   "その他" },
        { "ALIGNMENT_AND_INDENTATION", "位置合せとインデント" },
        { "WHITE_SPACE", "空白" },
        { "LINEBREAK", "改行" },
        { "SQL_FORMATTER", "SQLフォーマッタ" },
        { "PLSQLOPTIONS",  "PL/SQLコンパイラ・オプション" }
    };
    
    /**
     * As in the Italian bundle, each constant holds the exact key it is named after, so either
     * class's constant can be used for a lookup on either bundle. The two copies must stay
     * identical, or code written against one class will ask for keys the other lacks.
     */
    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String PRODUCT_SHORT_NAME = "PRODUCT_SHORT_NAME";
    public static final String EXTENSION_DESCRIPTION = "EXTENSION_DESCRIPTION";
    public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
    public static final String PRODUCT_ICON = "PRODUCT_ICON";
    public static final String PRODUCT_COPYRIGHT = "PRODUCT_COPYRIGHT";
    public static final String PRODUCT_ABOUT_BANNER_IMAGE = "PRODUCT_ABOUT_BANNER_IMAGE";
    public static final String OFFLINEDB_EXTENSION_NAME="OFFLINEDB_EXTENSION_NAME";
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
    /**
     * MENU_ICON and the per-wizard icon keys share one image path in this table, yet each is its
     * own row and can be changed independently.
     */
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
    /**
     * A new key needs a row in contents and a constant here, plus the matching row and constant in
     * the Italian bundle, to keep the two locales in step.
     */
    public static final String PLSQLOPTIONS = "PLSQLOPTIONS";
}
