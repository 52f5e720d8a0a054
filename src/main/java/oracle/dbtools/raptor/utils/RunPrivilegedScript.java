/*
 * Runs SQL as a given user and role, using the settings of a stored connection. getConnection
 * copies those settings, replaces user and role, drops the password, turns off password saving,
 * opens a new connection through DatabaseProvider and removes the settings from the password
 * prompter's cache. The run overloads and runWithPreview all obtain a connection this way. They
 * then run a stream script in a dialog, run a string through ScriptRunner, or show the statements
 * for editing and execute them over JDBC after the user confirms.
 */
package oracle.dbtools.raptor.utils;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.dialogs.conn.ConnectionPrompt;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.db.adapter.DatabaseProvider;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;

public class RunPrivilegedScript {

  public static Connection getConnection(String storeId, String user,
                                         String role) {
    Connections connections = Connections.getInstance();
    // a copy: for an open connection getConnectionInfo gives the live properties it keeps
    Properties connInfo = new Properties();
    connInfo.putAll(connections.getConnectionInfo(storeId));
    connInfo.put("user", user);
    connInfo.remove("password"); // kill the password if any
    connInfo.put("role", role);
    // The stored connection's own password setting is not used for this user.
    connInfo.put("SavePassword", "false");


    DatabaseProvider provider = new DatabaseProvider(connInfo);
    Connection conn = null;
    try {
      conn = provider.getConnection();

    } catch (SQLException e) {
      // On failure the error goes to ExceptionHandler and null is returned, so callers must check
      // for null.
      ExceptionHandler.handleException(e);
    }

    // drop the connection info from the password prompter's cache
    ConnectionPrompt prompter =
      ((ConnectionPrompt)DatabaseProviderHelper.getPasswordPrompter());
    // Runs whether or not the connection opened, so the altered settings never stay cached.
    prompter.uncache(connInfo);

    return conn;

  }

  /**
   * A null connection is ignored, and close errors go to ExceptionHandler instead of propagating.
   */
  private static void close(Connection conn) {
    try {
      if (conn != null) {
        conn.close();
      }

    } catch (SQLException e) {
      ExceptionHandler.handleException(e);
    }
  }

  public static void run(InputStream script, String storeId, String user,
                         String role) {
    // Unlike the String overload, the connection is passed on without a null check and is not
    // closed in this method.
    Connection conn = getConnection(storeId, user, role);

    ScriptUtils.runInDialog(Messages.getString("RunPrivilegedScript.1"),
                            script, conn, true);


  }

  public static void run(String script, String storeId, String user,
                         String role) {
    Connection conn = getConnection(storeId, user, role);
    // No connection means nothing runs and the caller gets no signal.
    if (conn == null) {
      return;
    }
    ScriptRunner runner = new ScriptRunner(script, conn);
    // The connection is closed after the runner returns.
    runner.run();
    close(conn);
  }

  /**
   * @return false if the user cancelled the popup or no connection was opened, true otherwise
   * @throws SQLException
   */
  public static boolean runWithPreview(String[] script, String storeId,
                                       String user, String role) throws SQLException {

    BasicEditorPane bep = EditorFactory.createIdeEditorPane();
    BasicDocument doc =
      new BasicDocument("foo.plsql"); // have to set the document type
    bep.setDocument(doc);
    StringBuilder builder = new StringBuilder();

    for (String statement : script) {

      // Each statement is shown with a trailing ";" for display only. Executing runs the raw
      // strings without it, or the statements of the text if the user edited it.
      builder.append(statement).append(";").append(System.getProperty("line.separator"));
    }
    bep.setText(builder.toString());
    bep.setEditable(true);
    JScrollPane jsp =
      new JScrollPane(bep, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

    if (MessageDialog.confirm(Ide.getMainWindow(), jsp, Messages.getString("RunPrivilegedScript.5"),
                              "f1_confirmrunningsql_html")) {
      // Only edited text is split again by ScriptRunner.split; unedited, the original array runs
      // as given. The list of int arrays is a fresh one that is not kept.
      if (!bep.getText().equals(builder.toString())) {
        script = ScriptRunner.split(bep.getText(), new ArrayList<int[]>()).toArray(new String[0]);
      }
      // The connection is opened only after the user confirms, so cancelling never opens one.
      Connection conn = getConnection(storeId, user, role);
      if (conn == null) {
        return false;
      }
      Statement stmt = null;
      try {
        stmt = conn.createStatement();
        for (String statement : script) {
          // Statements run in order on one Statement; the first failure stops the rest and is
          // rethrown to the caller.
          stmt.execute(statement);
        }
      } catch (SQLException e) {
        throw e;
      } finally {
        if (stmt != null) {
          try {
            stmt.close();
          } catch (SQLException e) {
          }
        }
        close(conn);
      }
      close(conn);
      return true;
    } else {
      return false;
    }

  }

}
