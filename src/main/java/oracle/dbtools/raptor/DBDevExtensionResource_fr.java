/*
 * Supplies the French text, mnemonics and image paths that the application looks up by key. For a
 * French locale, ResourceBundle.getBundle picks this class from the _fr suffix on the base name
 * and reads the pairs that getContents returns from the static contents table. It holds the same
 * keys as the Spanish bundle, one pair per line, and the string constants at the end repeat each
 * key for callers. A lookup of a key not found here goes on to the parent bundle chain, and
 * getString throws MissingResourceException when no bundle in that chain holds the key.
 */
package oracle.dbtools.raptor;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle supplies lookup, key enumeration and parent fallback, so this subclass only
 * has to provide the table.
 */
public class DBDevExtensionResource_fr extends ListResourceBundle {

  /**
   * Hands back the shared static array with no copy, and the superclass builds its lookup table
   * from it, so callers must not change it.
   */
  @Override
  public Object[][] getContents() {
    return contents;
  }

  static final Object[][] contents = {

      { "EXTENSION_NAME", "Oracle SQL Developer" },
      { "PRODUCT_SHORT_NAME", "SQL Developer" },
      { "EXTENSION_DESCRIPTION", "Support technique Oracle pour le développement de la base de données." },
      { "EXTENSION_OWNER", "Oracle Corporation" },
      { "PRODUCT_ICON", "/oracle/dbtools/raptor/images/product.png" },
      { "PRODUCT_COPYRIGHT", "Copyright \u00a9 " + " 2005" + ", " + "2009" + " Oracle. Tous droits réservés." },

      { "PRODUCT_ABOUT_BANNER_IMAGE", "dbdev-banner.png" },

      // Offline DB Extension
      { "OFFLINEDB_EXTENSION_NAME", "Base de données hors ligne" },
      { "SQL_SOURCE_FILE", "Source SQL (.sql) " },
      { "PKS_SOURCE_FILE", "Source PL/SQL (.pks)" },
      { "PKB_SOURCE_FILE", "Source du corps PL/SQL (.pkb)" },
      { "PLS_SOURCE_FILE", "Source PL/SQL (.pls)" },
      { "PLB_SOURCE_FILE", "Source du corps PL/SQL (.plb)" },

      // navigator
      { "NAVIGATOR_NEW_CONN_LABEL", "Nouvelle connexion" },
      { "NAVIGATOR_NEW_CONN_ICON", "/oracle/jdeveloper/resource/images/add_file.png" },
      { "NAVIGATOR_IMPORT_CONNECTIONS_LABEL", "Importer des connexions" },
      { "NAVIGATOR_EXPORT_CONNECTIONS_LABEL", "Exporter des connexions" },
      { "NAVIGATOR_CLEAR_FILTER_LABEL", "Effacer le filtre" },
      { "NAVIGATOR_FILTER_LABEL", "Appliquer un filtre..." },
      { "NAVIGATOR_FILTER_MNEMONIC", "A" },
      // Database Export
      { "EXPORT_WIZARD_TITLE", "Export de base de données" },
      { "EXPORT_MNEMONIC", "E" },

      // Database Diff
      { "DIFF_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
      { "DIFF_WIZARD_TITLE", "Différence de base de données" },
      { "DIFF_MNEMONIC", "D" },

      // Database Copy
      { "MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },
      { "COPY_WIZARD_TITLE", "Copie de base de données" },
      { "COPY_MNEMONIC", "C" },
      { "COPY_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },

      // CSV/XLS import
      { "DATA_WIZARD_TITLE", "Assistant XLS/CSV" },
      { "DATA_MNEMONIC", "X" },
      { "DATA_MENU_ICON", "/oracle/dbtools/raptor/images/db.png" },

      // Preferences
      { "DATABASE_INFO", "Base de données" },
      { "WORKSHEET_INFO", "Paramètres de feuille de calcul" },
      { "AUTOTRACE_INFO", "Enregistrement de trace automatique/Plan d'exécution" },
      { "OBJECTVIEWER_INFO", "Paramètres ObjectViewer" },
      { "NLS_INFO", "Paramètres NLS" },
      { "ADVANCED_INFO", "Paramètres avancés" },
      { "EXT_INFO", "Extensions définies par l'utilisateur" },
      { "CODE_TEMPLATE_INFO", "Modèles de code de l'éditeur SQL" },
      { "EXPORT_PREF", "Paramètres d'export généraux" },
      { "IMPORT_PREF", "Paramètres d'import généraux" },
      { "FORMATTER_INFO", "Programme de formatage" },
      { "REPORTS", "Rapports" },
      { "OTHER", "Autre" },
      { "ALIGNMENT_AND_INDENTATION", "Alignement et retrait" },
      { "WHITE_SPACE", "Espaces blancs" },
      { "LINEBREAK", "Sauts de ligne" },
      { "SQL_FORMATTER", "Programme de formatage SQL" },
      { "PLSQLOPTIONS", "Options du compilateur PL/SQL" },

  };

  // Name of the extension
  public final static String EXTENSION_NAME = "EXTENSION_NAME";

  /**
   * Each constant equals its own name, matching its key in contents. As compile-time constants,
   * they are inlined into the classes that use them, so those classes must be rebuilt when a value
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
  public final static String SQL_SOURCE_FILE = "SQL_SOURCE_FILE";
  public final static String PKS_SOURCE_FILE = "PKS_SOURCE_FILE";
  public final static String PKB_SOURCE_FILE = "PKB_SOURCE_FILE";
  public final static String PLS_SOURCE_FILE = "PLS_SOURCE_FILE";
  /**
   * The five source-file values end with the file extension of their key in parentheses, as in
   * "(.plb)" for PLB_SOURCE_FILE.
   */
  public final static String PLB_SOURCE_FILE = "PLB_SOURCE_FILE";

  // Navigator anchors
  public final static String NAVIGATOR_NEW_CONN_LABEL = "NAVIGATOR_NEW_CONN_LABEL";

  /**
   * This key's value is an image path and is the same path that the Spanish bundle gives.
   */
  public final static String NAVIGATOR_NEW_CONN_ICON = "NAVIGATOR_NEW_CONN_ICON";

  public final static String NAVIGATOR_IMPORT_CONNECTIONS_LABEL = "NAVIGATOR_IMPORT_CONNECTIONS_LABEL";
  public final static String NAVIGATOR_EXPORT_CONNECTIONS_LABEL = "NAVIGATOR_EXPORT_CONNECTIONS_LABEL";

  public final static String NAVIGATOR_CLEAR_FILTER_LABEL = "NAVIGATOR_CLEAR_FILTER_LABEL";

  // Database Navigator Filter
  public final static String NAVIGATOR_FILTER_LABEL = "NAVIGATOR_FILTER_LABEL";
  /**
   * Like EXPORT_MNEMONIC, DIFF_MNEMONIC, COPY_MNEMONIC and DATA_MNEMONIC, this key maps to a
   * single letter.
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
   * COPY_MENU_ICON, MENU_ICON, DIFF_MENU_ICON and DATA_MENU_ICON all resolve to the same db.png
   * path.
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
   * An entry added to contents needs a constant here only if callers refer to it by name; the key
   * text must match in both places.
   */
  public final static String PLSQLOPTIONS = "PLSQLOPTIONS";

}
