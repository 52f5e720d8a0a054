/*
 * Supplies Italian display text and image paths for the database development extension through the
 * standard Java resource bundle mechanism. ResourceBundle.getBundle picks this class for an
 * Italian locale by its _it suffix, creates it with the no-argument constructor, and then reads
 * the key/value pairs that getContents hands back from the static contents table. The public
 * string constants name those same keys so callers can look entries up without spelling the keys
 * by hand. When a key is added or renamed, the table and the constants must be changed together.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * Entries are read-only once loaded: ListResourceBundle builds its lookup map from getContents the
 * first time a key is requested, and later lookups on the same instance go to that map.
 */
public class DBDevExtensionResource_it extends ListResourceBundle {
    /**
     * Stays public with no parameters because getBundle instantiates locale classes reflectively;
     * narrowing its access or adding parameters makes the lookup for this locale fail.
     */
    public DBDevExtensionResource_it() {
    }
 
    /**
     * Returns the shared static table itself, the same array object on every call. Each row is
     * {key, value} with a String key, and a null key or value makes the first lookup throw
     * NullPointerException.
     */
    @Override
    public Object[][] getContents() {
        return contents;    
    }
    
    /**
     * Column 0 is the lookup key and column 1 the Italian value. If a key is repeated in two rows,
     * only the later value survives loading. Icon rows hold rooted classpath paths, while
     * PRODUCT_ABOUT_BANNER_IMAGE is a bare file name. Values are returned verbatim, so the .sql
     * label keeps its trailing space. A key absent from this table falls through to any parent
     * bundle that getBundle has chained, and getString throws MissingResourceException if none
     * supplies it.
     */
    final static Object[][] contents = new Object[][] { 
        { "EXTENSION_NAME", "Oracle SQL Developer" },
        { "PRODUCT_SHORT_NAME", "SQL Developer" }, 
        { "EXTENSION_DESCRIPTION", "Supporto Oracle per lo sviluppo di database." }, 
        { "EXTENSION_OWNER", "Oracle Corporation" },
        { "PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png" },
        { "PRODUCT_COPYRIGHT", "Copyright \u00A9 2005-2009, Oracle e/o relative consociate. Tutti i diritti riservati." },
        { "PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png" },
        { "OFFLINEDB_EXTENSION_NAME", "Database non in linea"},
        { "SQL_SOURCE_FILE", "Origine SQL (.sql) "},
        { "PKS_SOURCE_FILE", "Origine PL/SQL (.pks)"},
        { "PKB_SOURCE_FILE", "Origine contenuto PL/SQL (.pkb)"},
        { "PLS_SOURCE_FILE", "Origine PL/SQL (.pls)"},
        { "PLB_SOURCE_FILE", "Origine contenuto PL/SQL (.plb)" },
        { "NAVIGATOR_NEW_CONN_LABEL", "Nuova connessione" },
        { "NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png" },
        { "NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "Importa connessioni" },
        { "NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "Esporta connessioni" },
        { "NAVIGATOR_CLEAR_FILTER_LABEL", "Cancella filtro" },
        { "NAVIGATOR_FILTER_LABEL", "Applica filtro..." },
        { "NAVIGATOR_FILTER_MNEMONIC", "F" },
        { "EXPORT_WIZARD_TITLE", "Esportazione database" },
        { "EXPORT_MNEMONIC", "E" },
        { "DIFF_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
        { "DIFF_WIZARD_TITLE", "Differenze database" },
        { "DIFF_MNEMONIC", "D" },
        { "MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
        { "COPY_WIZARD_TITLE", "Copia database" },
        { "COPY_MNEMONIC", "C" },
        { "COPY_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
        { "DATA_WIZARD_TITLE", "Creazione guidata XLS/CSV" },
        { "DATA_MNEMONIC", "Z" },
        { "DATA_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
        { "DATABASE_INFO", "Database" },
        { "WORKSHEET_INFO",  "Parametri foglio di lavoro" },
        { "AUTOTRACE_INFO", "Trace automatico/explain plan" },
        { "OBJECTVIEWER_INFO",  "Parametri visualizzatore oggetti" },
        { "NLS_INFO",  "Parametri NLS" },
        { "ADVANCED_INFO",  "Parametri avanzati" },
        { "EXT_INFO",  "Estensioni definite dall'utente" },
        { "CODE_TEMPLATE_INFO",  "Modelli di codice editor SQL" },
        { "EXPORT_PREF",  "Parametri di esportazione generali" },
        { "IMPORT_PREF",  "Parametri di importazione generali" },
        { "FORMATTER_INFO",  "Formatter" },
        { "REPORTS",  "Report" },
        { "OTHER",   "Altro" },
        { "ALIGNMENT_AND_INDENTATION", "Allineamento e indentazione" },
        { "WHITE_SPACE", "Spazi vuoti" },
        { "LINEBREAK", "Interruzioni di riga" },
        { "SQL_FORMATTER", "Formatter SQL" },
        { "PLSQLOPTIONS",  "Opzioni compilatore PL/SQL" }

    };
    
    /**
     * Each constant's value is its own name and matches a key in contents, so
     * getString(EXTENSION_NAME) yields the EXTENSION_NAME row's value. The constants take no part
     * in the lookup themselves, so a constant without a matching row only fails when it is used as
     * a key.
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
    /**
     * Mnemonic rows hold one letter chosen per language: the filter mnemonic is F here but A in
     * the Japanese bundle, so mnemonics cannot be copied between locales.
     */
    public static final String NAVIGATOR_FILTER_MNEMONIC = "NAVIGATOR_FILTER_MNEMONIC";
    public static final String EXPORT_WIZARD_TITLE = "EXPORT_WIZARD_TITLE";
    public static final String EXPORT_MNEMONIC = "EXPORT_MNEMONIC";
    public static final String DIFF_MENU_ICON = "DIFF_MENU_ICON";
    public static final String DIFF_WIZARD_TITLE = "DIFF_WIZARD_TITLE";
    public static final String DIFF_MNEMONIC = "DIFF_MNEMONIC";
    /**
     * MENU_ICON and the DIFF, COPY and DATA icon keys all map to the same image path in this
     * table, but each is a separate row, so changing one leaves the others as they are.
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
     * Adding a key means adding both a row in contents and a constant here, and repeating both in
     * the Japanese bundle, which carries its own copy of every constant.
     */
    public static final String PLSQLOPTIONS = "PLSQLOPTIONS";
}
