/*
 * German (de) entries for a ListResourceBundle: getContents returns the static contents table of
 * key/value rows, and the public constants below repeat its keys as strings so callers can look
 * values up without typing the key. ResourceBundle.getBundle selects this class by the _de suffix
 * on the bundle's base name.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

public class UtilsResources_de extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // ListResourceBundle reads this once to build its lookup map, so every key must stay unique.
    return contents;
  }

  /**
   * "{0} ({1})" is a MessageFormat pattern, so arguments "A" and "B" give "A (B)".
   */
  static final Object[][] contents =
  {
    {"QUALIFIED_CONN_NAME_FORMAT","{0} ({1})"},
    {"CHANGE_MGMT_TITLE","Change Management erforderlich"},
    {"CHANGE_MGMT_NAME","Oracle Change Management-Option"},
    {"TUNING_TITLE","Tuning Pack erforderlich"},
    {"TUNING_NAME","Oracle Tuning Pack"},
    {"DIAG_TITLE","Diagnostic Pack erforderlich"},
    {"DIAG_NAME","Oracle Diagnostic Pack"},
    {"LICENSE_TEXT","Die Verwendung dieses Features erfordert, dass {0} " +
        "lizensiert ist. Indem Sie auf \"Ja\" klicken, stimmen Sie zu, " +
        "dass die Datenbank(en), f\u00fcr die Sie dieses Feature verwenden, " +
        "korrekt lizenziert ist (sind). (Ist dies nicht fer Fall, klicken " +
        "Sie auf \"Nein\".)\n" + "\n" + "Wenn Sie " +
        "\"Diese Meldung nicht mehr anzeigen\" aktivieren und auf \"Ja\" " +
        "klicken, stimmen Sie zu, dass alle Datenbanken, f\u00fcr die Sie " +
        "dieses Feature verwenden werden, korrekt lizenziert sind.",
    },
    {"DESKTOP","Desktop"},
    {"DOCUMENTS","Dokumente"},
    {"MY_DOCUMENTS","Meine Dokumente"},
    {"SQL","sql"},
  };

  /**
   * Each constant equals one key in contents, so renaming a key means changing both.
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
