/*
 * Supplies Brazilian Portuguese text for the same 50 keys used by the Korean bundle, through the
 * same ResourceBundle lookup. A request for the pt_BR locale tries this class first. Keys missing
 * here are looked up in a "_pt" or base bundle if one exists. Mnemonic letters, image paths and
 * the product and owner names match the Korean table value for value; only the translated display
 * text differs. Here too the table rows and the public key constants must be edited together.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * The "_pt_BR" suffix must match the locale's language and country codes exactly, or getBundle
 * will not pick this class for that locale.
 */
public class DBDevExtensionResource_pt_BR
  extends ListResourceBundle
{
  /**
   * Hands back the static table itself. ListResourceBundle copies its rows into a map on first use
   * and does not call this again for later lookups.
   */
  @Override
public Object[][] getContents() { return contents; }

  static final Object[][] contents = {
      
    {"EXTENSION_NAME", "Oracle SQL Developer"},
    {"PRODUCT_SHORT_NAME", "SQL Developer"},
    {"EXTENSION_DESCRIPTION", "Suporte Oracle para desenvolvimento do banco de dados."},
    {"EXTENSION_OWNER", "Oracle Corporation"},
    {"PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png"},
    {"PRODUCT_COPYRIGHT", "Copyright "+"\u00A9"+"  2005,2009 Oracle.  Todos os Direitos Reservados."},
    {"PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png"},
    {"OFFLINEDB_EXTENSION_NAME", "Banco de Dados Off-line"},
    {"SQL_SOURCE_FILE", "Origem SQL ( .sql ) "},
    {"PKS_SOURCE_FILE", "Origem PL/SQL ( .pks )"},
    {"PKB_SOURCE_FILE", "Origem do Corpo PL/SQL ( .pkb )"},
    {"PLS_SOURCE_FILE", "Origem PL/SQL ( .pls )"},
    {"PLB_SOURCE_FILE", "Origem do Corpo PL/SQL ( .plb )"},
    {"NAVIGATOR_NEW_CONN_LABEL", "Nova Conex"+"\u00E3"+"o"},
    {"NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png"},
    {"NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "Importar Conex"+"\u00F5"+"es"},
    {"NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "Exportar Conex"+"\u00F5"+"es"},
    {"NAVIGATOR_CLEAR_FILTER_LABEL", "Limpar Filtro"},
    {"NAVIGATOR_FILTER_LABEL", "Aplicar Filtro..."},
    {"NAVIGATOR_FILTER_MNEMONIC", "A"},
    {"EXPORT_WIZARD_TITLE", "Exporta"+"\u00E7"+"\u00E3"+"o de Banco de Dados"},
    {"EXPORT_MNEMONIC", "E"},
    {"DIFF_MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},
    {"DIFF_WIZARD_TITLE", "Diferen"+"\u00E7"+"a do Banco de Dados"},
    {"DIFF_MNEMONIC", "D"},
    {"MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},
    {"COPY_WIZARD_TITLE", "C"+"\u00F3"+"pia do Banco de Dados"},
    {"COPY_MNEMONIC", "C"},
    {"COPY_MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},
    {"DATA_WIZARD_TITLE", "Assistente de XLS/CSV"},
    {"DATA_MNEMONIC", "Z"},
    {"DATA_MENU_ICON", "/oracle/dbtools/raptor/images/db.png"},
    
      
    {"DATABASE_INFO", "Banco de Dados"},
    {"WORKSHEET_INFO", "Par"+"\u00E2"+"metros da Planilha"},
    {"AUTOTRACE_INFO", "Rastreamento Autom"+"\u00E1"+"tico/Plano de Explica"+"\u00E7"+"\u00E3"+"o"},
    {"OBJECTVIEWER_INFO", "Par"+"\u00E2"+"metros de ObjectViewer"},
    {"NLS_INFO", "Par"+"\u00E2"+"metros NLS"},
    {"ADVANCED_INFO", "Par"+"\u00E2"+"metros Avan"+"\u00E7"+"ados"},
    {"EXT_INFO", "Extens"+"\u00F5"+"es Definidas pelo Usu"+"\u00E1"+"rio"},
    {"CODE_TEMPLATE_INFO", "Modelos do C"+"\u00F3"+"digo do Editor SQL"},
    {"EXPORT_PREF", "Par"+"\u00E2"+"metros Gerais de Exporta"+"\u00E7"+"\u00E3"+"o"},
    {"IMPORT_PREF", "Par"+"\u00E2"+"metros de Importa"+"\u00E7"+"\u00E3"+"o Geral"},
    {"FORMATTER_INFO", "Formatador"},
    {"REPORTS", "Relat"+"\u00F3"+"rios"},
    {"OTHER", "Outros"},
    {"ALIGNMENT_AND_INDENTATION", "Alinhamento e Recuo"},
    {"WHITE_SPACE", "Espa"+"\u00E7"+"o em Branco"},
    {"LINEBREAK", "Quebras de Linha"},
    {"SQL_FORMATTER", "Formatador de SQL"},
    {"PLSQLOPTIONS", "Op"+"\u00E7"+"\u00F5"+"es do Compilador PL/SQL"},

      
  };



  /**
   * Each constant holds its own name, which is also the key of exactly one row above. Callers pass
   * these names to getString, so the key strings must not be changed on only one side.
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
  /**
   * Mnemonic keys hold a single letter, the same letters as in the Korean bundle.
   */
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
   * Start of the constants for the table's second block, beginning at the DATABASE_INFO row.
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
   * Final constant; each of the 50 constants here has one matching row in the table.
   */
  public static final String PLSQLOPTIONS = "PLSQLOPTIONS";

}
