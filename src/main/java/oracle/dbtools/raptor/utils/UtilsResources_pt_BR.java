/*
 * Brazilian Portuguese (pt_BR) strings for a ListResourceBundle. ResourceBundle.getBundle matches
 * this class for language pt with country BR, and can fall back to a pt or base bundle for keys
 * missing here. getContents returns the key/value table, and the constants at the end repeat its
 * keys.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

public class UtilsResources_pt_BR extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // The table is static, so every instance returns the same array.
    return contents;
  }

  /**
   * Accented letters are written directly rather than as escapes, so the compiler's source
   * encoding must match the file's for these values to come out right.
   */
  static final Object[][] contents =
  {
    {"QUALIFIED_CONN_NAME_FORMAT","{0} ({1})"},
    {"CHANGE_MGMT_TITLE","Alterar Gerenciamento Necessário"},
    {"CHANGE_MGMT_NAME","Opção de Alteração de Gerenciamento da Oracle"},
    {"TUNING_TITLE","Tuning Pack Necessário"},
    {"TUNING_NAME","Oracle Tuning Pack"},
    {"DIAG_TITLE","Diagnostic Pack Necessário"},
    {"DIAG_NAME","Oracle Diagnostic Pack "},
    {"LICENSE_TEXT","Para usar este recurso é necessário que {0} seja " +
        "licenciado. Clicando em Sim, você concorda que o banco de dados " +
        "no qual você está usando este recurso é licenciado. (Se não for " +
        "verdadeiro, clique em Não.)\n" + "\n" +
        "Se você quiser Ignorar esta Mensagem na " +
        "Próxima Vez e clique em Sim, você concorda que todos os " +
        "bancos de dados nos quais você usará este recurso estão " +
        "licenciados adequadamente.",
    },
    {"DESKTOP","Área de Trabalho"},
    {"DOCUMENTS","Documentos"},
    {"MY_DOCUMENTS","Meus Documentos"},
    {"SQL","sql"},
  };

  /**
   * Each constant equals the key of one row above.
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
