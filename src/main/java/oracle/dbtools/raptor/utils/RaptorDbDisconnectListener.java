/*
 * Decides whether a named connection may be disconnected. canDisconnect builds the qualified key
 * from the store id and the event name, then looks up the open connection and locks it through
 * Connections. In standalone mode, when the connection is a live Oracle connection with a pending
 * transaction, it asks the user to commit, roll back or cancel. The lock is released in finally
 * only if it was acquired. connectionDisconnected does nothing.
 */
package oracle.dbtools.raptor.utils;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.ide.Ide;
import oracle.ide.dialogs.OptionSelectionDialog;
import oracle.ide.help.HelpSystem;
import oracle.jdeveloper.db.ConnectionsEvent;
import oracle.jdeveloper.db.DisconnectListener;

public class RaptorDbDisconnectListener implements DisconnectListener {

  /**
   * Store id combined with each event's connection name to form the qualified connection key.
   */
  private String m_storeID;

  public RaptorDbDisconnectListener(final String storeID) {
    this.m_storeID = storeID;
  }

  @Override
  public boolean canDisconnect(final ConnectionsEvent e) {

    boolean canDisconnect = true;
    String connName = e.getName();
    String connectionKey;
    connectionKey =
        Connections.ConnectionKey.createConnectionKey(m_storeID, connName).getQualifiedName();
    Connection connection = null;
    Connections connections = Connections.getInstance();
    try {
      Connection conn = connections.getConnection(connectionKey, false);
      // No open connection under the key means nothing needs guarding, so the disconnect is
      // allowed.
      if (conn == null)
        return true; 
      // If the lock cannot be taken, the disconnect is vetoed at once; connection stays null, so
      // finally does not unlock.
      if(!connections.lock(conn)){
          return false;
      }
      // only unlock in finally once the lock is held
      connection = conn;
      try {
        // An already closed connection allows the disconnect; if the closed check itself fails,
        // the error is logged and the disconnect is still allowed.
        if (connection.isClosed()) {
          return true;
        }
      } catch (SQLException ex) {
        Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,
              Translate.translate(Messages.getString("RaptorDbDisconnectListener.2")));
        return true;
      }
      // The dialog appears only when all four nested conditions hold; in any other case
      // canDisconnect keeps its initial true.
      if (RaptorExtensionConstants.isStandAlone()) {
        if (connections.isOracle(connection)) {
          if (DBUtil.isOracleConnectionAlive(connection)){
            if (DBUtil.hasTransaction(connectionKey)) {
              OptionSelectionDialog optionsDialog =
                new OptionSelectionDialog();
              HelpSystem.getHelpSystem().registerTopic(optionsDialog,
                                                       "f1_connection_has_pending_changes_html");
              // The connection's display name is formatted into the prompt message, and OPTIONS
              // gives the button choices.
              canDisconnect =
                  optionsDialog.showDialog(Ide.getMainWindow(), MessageFormat.format(
                                                                                                            ConnectionArb.getString(112),
                                                                                                           new Object[] {
                                                                                                           Connections.getDisplayName(connectionKey)
                }),
                                           ConnectionArb.getString(111),
                                           OPTIONS,
                                           "f1_connection_has_pending_changes_html");

              // A false result from the dialog, or the cancel option, vetoes the disconnect.
              // Commit and rollback finish before true is returned; until they have, a failure
              // vetoes it too and the pending changes stay.
              if (canDisconnect) {
                String option =
                  optionsDialog.getSelectedOption().toString();
                canDisconnect = false;
                if (option.equals(OPTION_COMMIT)) {
                  connection.commit();
                  canDisconnect = true;
                } else if (option.equals(OPTION_ROLLBACK)) {
                  connection.rollback();
                  canDisconnect = true;
                } else {
                  // cancel
                  canDisconnect = false;
                }
              }
            }
          }
        }
      }
    } catch (Exception ex) {
      Logger.getLogger(this.getClass().getName()).log(Level.SEVERE,
            Translate.translate(Messages.getString("RaptorDbDisconnectListener.2")));
      // Any other failure still allows the disconnect; a failed commit or rollback does not.
      return canDisconnect;
    } finally {
      // Unlocks only when the lock was acquired, since connection is assigned only after lock
      // succeeds.
      if (connection != null) {
        connections.unlock(connection);
      }
    }
    return canDisconnect;
  }

  public static final String OPTION_COMMIT =
    ConnectionArb.getString(102);
  public static final String OPTION_ROLLBACK =
    ConnectionArb.getString(103);
  public static final String OPTION_CANCEL_DISCONNECT =
    ConnectionArb.getString(110);

  /**
   * The order of the dialog choices; canDisconnect matches the selected choice against these
   * strings with equals.
   */
  public static final String[] OPTIONS =
  {
    OPTION_COMMIT,
    OPTION_ROLLBACK,
    OPTION_CANCEL_DISCONNECT
  };


  @Override
  public void connectionDisconnected(final ConnectionsEvent connectionsEvent) {

  }
}
