/*
 * Korean (ko) strings as a ListResourceBundle, chosen by the _ko suffix. getContents gives
 * ResourceBundle the key/value table, and the constants at the end repeat the keys. Non-ASCII text
 * is written as Unicode escapes, which the Java compiler turns into characters before parsing, so
 * the file's own encoding does not affect these values.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

public class UtilsResources_ko extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // The array is built once when the class loads, and ListResourceBundle copies its rows into a
    // lookup map on first use.
    return contents;
  }

  /**
   * The LICENSE_TEXT value is joined from many literals with +, which the compiler folds into one
   * constant string. It keeps {0} as its only MessageFormat placeholder, and "\n" + "\n" splits
   * the two paragraphs.
   */
  static final Object[][] contents =
  {
    {"QUALIFIED_CONN_NAME_FORMAT","{0} ({1})"},
    {"CHANGE_MGMT_TITLE","Change Management \uD544\uC694"},
    {"CHANGE_MGMT_NAME","Oracle Change Management \uC635\uC158"},
    {"TUNING_TITLE","Tuning Pack \uD544\uC694"},
    {"TUNING_NAME","Oracle Tuning Pack"},
    {"DIAG_TITLE","Diagnostic Pack \uD544\uC694"},
    {"DIAG_NAME","Oracle Diagnostic Pack"},
    {"LICENSE_TEXT","\uC774 \uAE30\uB2A5\uC744 " +
        "\uC0AC\uC6A9\uD558\uB824\uBA74 {0} " +
        "\uB77C\uC774\uC13C\uC2A4\uAC00 \uC788\uC5B4\uC57C \uD569\uB2C8\uB2E4. " +
        "[\uC608]\uB97C \uB204\uB974\uBA74 \uc774 \uae30\ub2a5\uc744 " +
        "\uc0ac\uc6a9\ud558\ub294 \ub370\uc774\ud130\ubca0\uc774\uc2a4\uc5d0 " +
        "\ub300\ud55c \ub77c\uc774\uc13c\uc2a4 \ucde8\ub4dd\uc5d0 " +
        "\ub3d9\uc758\ud558\ub294 \uac83\uc785\ub2c8\ub2e4. " +
        "\ub3d9\uc758\ud558\uc9c0 \uc54a\uc73c\uba74 [\uc544\ub2c8\uc624]\ub97c " +
        "\ub204\ub974\uc2ed\uc2dc\uc624.\n" + "\n" + "[\ub2e4\uc74c\uc5d0 \uc774 " +
        "\uba54\uc2dc\uc9c0 " +
        "\uac74\ub108\ub6f0\uae30]\ub97c " +
        "\uc0ac\uc6a9\uc73c\ub85c \uc124\uc815\ud558\uace0 [\uc608]\ub97c " +
        "\ub204\ub974\uba74 \uc774 \uae30\ub2a5\uc744 \uc0ac\uc6a9\ud560 " +
        "\ubaa8\ub4e0 \ub370\uc774\ud130\ubca0\uc774\uc2a4 \ub300\ud55c " +
        "\ub77c\uc774\uc13c\uc2a4 \ucde8\ub4dd\uc5d0 \ub3d9\uc758\ud558\ub294 " +
        "\uac83\uc785\ub2c8\ub2e4.",
    },
    {"DESKTOP","\uB370\uC2A4\uD06C\uD1B1"},
    {"DOCUMENTS","\uBB38\uC11C"},
    {"MY_DOCUMENTS","\uB0B4 \uBB38\uC11C"},
    {"SQL","SQL"},
  };

  /**
   * Each constant's value is the key of one row in contents.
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
