package oracle.dbtools.raptor.dialogs.actions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.layout.VerticalFlowLayout;

/**
 * Dialog that creates a database link to the connection chosen in the combo box, executed on the
 * current object's connection.
 */
public class CreateDbLinkAction extends AbstractMenuAction {

	@Override
	public void setArgs(String args) {
	}

	@Override
	public void launch() {
		String title = Messages.getString("CreateDbLinkAction.0"); //$NON-NLS-1$
		JPanel jPanel = new JPanel(new GridBagLayout());
		JLabel label1 = new JLabel(Messages.getString("CreateDbLinkAction.1")); //$NON-NLS-1$
		DBConnectionComboBox connectionComboBox = new DBConnectionComboBox();
		
		JLabel label2 = new JLabel(Messages.getString("CreateDbLinkAction.2")); //$NON-NLS-1$
		JTextField linkNameField = new JTextField();
		JRadioButton publicButton = new JRadioButton("Public"); //$NON-NLS-1$

		jPanel.add(label1, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 38, 0));
		jPanel.add(connectionComboBox.getJComboBox(),  new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,0,0), 0, 0));
		jPanel.add(label2, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,0,0), 38, 0));
		jPanel.add(linkNameField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,0,0), 151, 0));
		jPanel.add(publicButton, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,0,0), 151, 0));

		boolean value = OnePageWizardDialogFactory.runDialog(jPanel, linkNameField, title);
		String sql = null;

		if (value) {
			try {
				// TODO - Fix spacing logic
				String reference = connectionComboBox.getCurrentConnectionName();
				// Host, port and SID come from the chosen connection's stored properties; a
				// connection set up with a service name instead of a SID gives SERVICE_NAME.
				Properties connProps = Connections.getInstance().getConnectionInfo(reference);
				String host = connProps.getProperty("hostname");
				String port = connProps.getProperty("port");
				String sid = connProps.getProperty("sid");
				String connectData = sid != null ? "SID=" + sid : "SERVICE_NAME=" + connProps.getProperty("serviceName"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
				String user = connProps.getProperty("user");
				String password = connProps.getProperty("password");
				// When no password is stored, the user is asked for one; cancelling creates no
				// link.
				if (password == null) {
					title = Messages.getString("CreateDbLinkAction.9"); //$NON-NLS-1$
					JPanel flow = new JPanel(new VerticalFlowLayout());
					flow.add( new JLabel( Messages.getString("CreateDbLinkAction.10") ) ); //$NON-NLS-1$
					JTextField pwd = new JTextField();
					flow.add( pwd );
					value = OnePageWizardDialogFactory.runDialog( flow, pwd, title );
					if (value) {
						password = pwd.getText();
					} else {
						return;
					}

				}
				// The spaces keep the keywords apart whether or not PUBLIC is included.
				String publicKeyword = " "; //$NON-NLS-1$
				if (publicButton.isSelected()) {
					publicKeyword = " public "; //$NON-NLS-1$
				}
				// Link name and user go in as quoted identifiers in upper case, as the server takes
				// them unquoted; the password keeps its case; the descriptor is a quoted literal.
				sql = "CREATE " + publicKeyword + " DATABASE LINK " + quote(linkNameField.getText().toUpperCase()) //$NON-NLS-1$ //$NON-NLS-2$
						+ " CONNECT TO " + quote(user.toUpperCase()) + " IDENTIFIED BY " + quote(password) //$NON-NLS-1$ //$NON-NLS-2$
						+ " USING '" + ("(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)"+"(HOST="+host+")"+"(PORT="+port+"))(CONNECT_DATA=("+connectData+")))").replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
				Statement stmt = getDBObject().getDatabase().getConnection().createStatement(); 
				stmt.execute(sql);
				stmt.close();
			} catch (SQLException e) {
				// Error code 2011 gets its own message; all other errors are shown together with
				// the statement that failed.
				if (e.getErrorCode() == 2011)
				{
					MessageDialog.error(Ide.getMainWindow(), e.getMessage(), Messages.getString("CreateDbLinkAction.22"), null); //$NON-NLS-1$
				}
				else
				{
					MessageDialog.error(Ide.getMainWindow(), sql, e.getMessage(), null);
				}
			}
			catch (Exception e) {
				// The wrapped exception keeps only the message and loses the cause and stack
				// trace.
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/** An identifier in double quotes, any double quote in it doubled. */
	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
