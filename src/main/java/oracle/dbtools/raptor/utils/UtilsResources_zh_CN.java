/*
 * Simplified Chinese (zh_CN) texts for a ListResourceBundle chosen by language zh and country CN.
 * getContents supplies the key/value rows that ResourceBundle searches by key, and the constants
 * below hold the same key strings.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

public class UtilsResources_zh_CN extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // ListResourceBundle builds its lookup map from this array the first time a key is requested.
    return contents;
  }

  /**
   * The characters are stored literally, so the file must be compiled with a matching source
   * encoding. {0} in LICENSE_TEXT is the one placeholder a MessageFormat call would fill.
   */
  static final Object[][] contents =
  {
    {"QUALIFIED_CONN_NAME_FORMAT","{0} ({1})"},
    {"CHANGE_MGMT_TITLE","需要更改管理"},
    {"CHANGE_MGMT_NAME","Oracle Change Management 选件"},
    {"TUNING_TITLE","需要优化程序包"},
    {"TUNING_NAME","Oracle Tuning Pack"},
    {"DIAG_TITLE","需要诊断程序包"},
    {"DIAG_NAME","Oracle Diagnostic Pack "},
    {"LICENSE_TEXT","使用此功能需要获得 {0} 的许可证。单击“是”即表明您确定已获得在该数据库上" +
        "使用此功能的许可证。(如果未获得许可证, 请单击“否”。)\n" +
        "\n" +
        "如果选中“下次跳过此消息”并单击“是”, 则表明您确定已获得在所有数据库上使用此功能的许可证。"},
    {"DESKTOP","桌面"},
    {"DOCUMENTS","文档"},
    {"MY_DOCUMENTS","我的文档"},
    {"SQL","SQL"},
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
