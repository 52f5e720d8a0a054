/*
 * Italian (it) texts for a ListResourceBundle picked by the _it suffix. getContents exposes a
 * two-column table whose first column is the lookup key and whose second is the shown text, and
 * the constants at the end repeat those keys.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

public class UtilsResources_it extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // ListResourceBundle reads this table into a map on first lookup, and a key absent here is
    // then searched in the parent bundle.
    return contents;
  }

  /**
   * "L''uso" in LICENSE_TEXT relies on MessageFormat turning '' into one apostrophe when the {0}
   * argument is filled in.
   */
  static final Object[][] contents =
  {
    {"QUALIFIED_CONN_NAME_FORMAT","{0} ({1})"},
    {"CHANGE_MGMT_TITLE","\u00c8 necessario Change Management"},
    {"CHANGE_MGMT_NAME","Opzione Oracle Change Management"},
    {"TUNING_TITLE","\u00c8 necessario Tuning Pack"},
    {"TUNING_NAME","Oracle Tuning Pack"},
    {"DIAG_TITLE","\u00c8 necessario Diagnostic Pack"},
    {"DIAG_NAME","Oracle Diagnostic Pack "},
    {"LICENSE_TEXT","L''uso di questa funzione richiede la concessione " +
        "in licenza di {0}. Facendo clic su S\u00ec, si conviene " +
        "che il o i database su cui si utilizza la funzione \u00e8 " +
        "stato/sono stati correttamente concessi in licenza. " +
        "(Se ci\u00f2 non \u00e8 vero, fare clic su No).\n" + "\n" +
        "Se si abilita Salta questo messaggio la prossima volta " +
        "si fa clic su S\u00ec, si conviene che tutti i database " +
        "su cui verr\u00e0 utilizzata la funzione sono stati " +
        "correttamente concessi in licenza.",
    },
    {"DESKTOP","Desktop"},
    {"DOCUMENTS","Documenti"},
    {"MY_DOCUMENTS","Documenti personali"},
    {"SQL","sql"},
  };

  /**
   * Each constant holds the key string of one row above, spelled exactly the same.
   */
  public static final String QUALIFIED_CONN_NAME_FORMAT =
    "QUALIFIED_CONN_NAME_FORMAT";
  public static final String CHANGE_MGMT_TITLE = "CHANGE_MGMT_TITLE";
  public static final String CHANGE_MGMT_NAME = "CHANGE_MGMT_NAME";
  public static final String TUNING_TITLE = "TUNING_TITLE";
  public static final String TUNING_NAME = "TUNING_NAME";
  public static final String DIAG_TITLE = "DIAG_TITLE";
  public static final String DIAG_NAME = "DIAG_NAME";
  public static final String LICENSE_TEXT = "LICENSE_TEXT";
  public static final String DESKTOP = "DESKTOP";
  public static final String DOCUMENTS = "DOCUMENTS";
  public static final String MY_DOCUMENTS = "MY_DOCUMENTS";
  public static final String SQL = "SQL";
}
