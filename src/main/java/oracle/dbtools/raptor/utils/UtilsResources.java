/*
 * Holds the English texts of the utils package as key/text pairs for ResourceBundle lookup. Each
 * key also has a String constant of the same value, so callers can use a name instead of a
 * literal.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

/**
 * English base bundle, used for the default locale and as the parent of the locale bundles. It
 * holds the same keys as they do.
 */
public class UtilsResources extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // The same shared array is returned on every call, and ListResourceBundle builds its lookup
    // table from it.
    return contents;
  }

  /**
   * Texts with {n} are MessageFormat patterns. With arguments "HR" and "Local",
   * QUALIFIED_CONN_NAME_FORMAT gives "HR (Local)". LICENSE_TEXT takes one of the *_NAME texts as
   * {0}.
   */
  static final Object[][] contents =
  {
    {"QUALIFIED_CONN_NAME_FORMAT","{0} ({1})"},
    {"CHANGE_MGMT_TITLE","Change Management Required"},
    {"CHANGE_MGMT_NAME","Oracle Change Management option"},
    {"TUNING_TITLE","Tuning Pack Required"},
    {"TUNING_NAME","Oracle Tuning Pack"},
    {"DIAG_TITLE","Diagnostic Pack Required"},
    {"DIAG_NAME","Oracle Diagnostic Pack"},
    {"LICENSE_TEXT","This feature needs a license for {0}. " +
        "Click \"Yes\" only if every database you use this feature on " +
        "holds that license; otherwise click \"No\".\n" + "\n" +
        "If you also tick \"Do not show this message again\" and click " +
        "\"Yes\", you confirm that every database you will use this " +
        "feature on holds that license.",
    },
    {"DESKTOP","Desktop"},
    {"DOCUMENTS","Documents"},
    {"MY_DOCUMENTS","My Documents"},
    {"SQL","sql"},
  };

  /**
   * Each constant's value must equal a key in contents, or the lookup finds no text.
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
