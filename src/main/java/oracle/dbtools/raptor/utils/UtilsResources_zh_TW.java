/*
 * Traditional Chinese (zh_TW) texts kept as a ListResourceBundle for language zh and country TW.
 * getContents returns the two-column table, and the trailing constants spell out its keys.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

public class UtilsResources_zh_TW extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // The same static array backs every instance, and ListResourceBundle reads it into a map on
    // first lookup.
    return contents;
  }

  /**
   * LICENSE_TEXT joins several literals with +, which the compiler folds into one constant. {0} is
   * its only placeholder, and "\n" + "\n" leaves a blank line between its two paragraphs.
   */
  static final Object[][] contents =
  {
    {"QUALIFIED_CONN_NAME_FORMAT","{0} ({1})"},
    {"CHANGE_MGMT_TITLE","必須要有 Change Management 套件"},
    {"CHANGE_MGMT_NAME","Oracle Change Management 選項"},
    {"TUNING_TITLE","必須要有 Tuning Pack "},
    {"TUNING_NAME","Oracle Tuning Pack"},
    {"DIAG_TITLE","必須要有 Diagnostic Pack"},
    {"DIAG_NAME","Oracle Diagnostic Pack "},
    {"LICENSE_TEXT","{0} 必須經過授權, 才能使用此功能. 按一下「是」, 即表示您同意要套用此功能的資料庫" + "已經過適當的授權. (如果並非如此, 請按一下「否」.)\n" + "\n" + "如果啟用「下次略過此訊息」並按一下「是」, 即表示您同意未來要套用此功能的所有資料庫都經過適當的授權."},
    {"DESKTOP","桌面"},
    {"DOCUMENTS","文件"},
    {"MY_DOCUMENTS","我的文件"},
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
