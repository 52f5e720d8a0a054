/*
 * Spanish (es) strings kept as a ListResourceBundle. ResourceBundle.getBundle finds the class by
 * its _es suffix, calls getContents, and serves each value by its string key, falling back to a
 * parent bundle for keys not listed here. The string constants at the end hold the same key names
 * as contents.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

public class UtilsResources_es extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // ListResourceBundle builds its map from these rows on first lookup, and a null key or value
    // in any row makes that build throw NullPointerException.
    return contents;
  }

  /**
   * The LICENSE_TEXT row ends in a trailing comma, which Java permits, so it still has exactly two
   * elements. Its "\n" + "\n" puts a blank line between the two paragraphs.
   */
  static final Object[][] contents =
  {
    {"QUALIFIED_CONN_NAME_FORMAT","{0} ({1})"},
    {"CHANGE_MGMT_TITLE","Change Management Necesario"},
    {"CHANGE_MGMT_NAME","Opci\u00f3n Oracle Change Management"},
    {"TUNING_TITLE","Tuning Pack Necesario"},
    {"TUNING_NAME","Oracle Tuning Pack"},
    {"DIAG_TITLE","Diagnostic Pack Necesario"},
    {"DIAG_NAME","Oracle Diagnostic Pack "},
    {"LICENSE_TEXT","Para utilizar esta funci\u00f3n, debe tener licencia " +
        "para {0}. Al hacer clic en S\u00ed, confirma que " +
        "las bases de datos en las que utilizar\u00e1 esta " +
        "funci\u00f3n cuentan con la licencia necesaria. (Si \u00e9ste no " +
        "es el caso, haga clic en No.)\n" + "\n" +
        "Si activa la opci\u00f3n Saltar Este Mensaje la Pr\u00f3xima Vez y " +
        "hace clic en S\u00ed, confirma que todas las bases de datos " +
        "en las que utilizar\u00e1 esta funci\u00f3n cuentan con la " +
        "licencia necesaria.",
    },
    {"DESKTOP","Escritorio"},
    {"DOCUMENTS","Documentos"},
    {"MY_DOCUMENTS","Mis Documentos"},
    {"SQL","sql"},
  };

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
