/*
 * French (fr) texts packaged as a ListResourceBundle, which ResourceBundle.getBundle chooses by
 * the _fr suffix. getContents supplies the key/value table, and the trailing constants name the
 * same keys as plain strings.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

public class UtilsResources_fr extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array as it is. ListResourceBundle turns it into a lookup map the
    // first time a key is asked for.
    return contents;
  }

  /**
   * The doubled apostrophe in "L''utilisation" and "l''option" is MessageFormat quoting.
   * Formatting LICENSE_TEXT with one argument yields a single apostrophe and fills in {0}, but
   * read without MessageFormat, both quotes stay.
   */
  static final Object[][] contents =
  {
    {"QUALIFIED_CONN_NAME_FORMAT","{0} ({1})"},
    {"CHANGE_MGMT_TITLE","Change Management requis"},
    {"CHANGE_MGMT_NAME","Option Oracle Change Management"},
    {"TUNING_TITLE","Tuning Pack requis"},
    {"TUNING_NAME","Oracle Tuning Pack"},
    {"DIAG_TITLE","Diagnostic Pack requis"},
    {"DIAG_NAME","Oracle Diagnostic Pack "},
    {"LICENSE_TEXT","L''utilisation de cette fonctionnalit\u00e9 suppose " +
        "que {0} soit sous licence. En cliquant sur Oui, vous " +
        "reconnaissez que les bases de donn\u00e9es sur lesquelles vous " +
        "utilisez cette fonctionnalit\u00e9 disposent de la licence " +
        "ad\u00e9quate. (Dans le cas contraire, cliquez sur Non.)\n" + "\n" +
        "Si vous activez l''option Ignorer ce message la prochaine fois et " +
        "que vous cliquez sur Oui, vous confirmez que toutes les bases de " +
        "donn\u00e9es sur lesquelles vous utiliserez cette fonctionnalit\u00e9 " +
        "disposent de la licence ad\u00e9quate.",
    },
    {"DESKTOP","Bureau"},
    {"DOCUMENTS","Documents"},
    {"MY_DOCUMENTS","Mes documents"},
    {"SQL","SQL"},
  };

  /**
   * Constant values must match the keys in contents exactly, case included.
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
