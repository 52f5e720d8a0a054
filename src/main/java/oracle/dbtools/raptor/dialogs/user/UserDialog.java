/*
 * Builds and shows a six-tab dialog to create or alter a database user, then runs the SQL it
 * generates. showDialog loads a UserObject for the given connection and user name, fills the user,
 * role, privilege and quota panels from it, and keeps them all in static fields. updateUserObject
 * copies the edited panel state back into that UserObject; it runs when the SQL tab gains focus,
 * to show the statement, and when the dialog's action fires, to run it through a ScriptRunner
 * whose output is piped into the result tab. showDialog must run before updateUserObject, and a
 * second showDialog replaces the shared state.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.scriptrunner.OutputRedirector;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Ide;
import oracle.jdbc.OracleDriver;

public class UserDialog {
	private static Connection connection;
	private static UserObject uo;
	private static UserPanel up;
	private static RolePanel rp;
	private static QuotaPanel qp;
	private static SqlPanel sp;
	private static ResultPanel res;
	private static PrivilegesPanel pp;

	public UserDialog() {
	}
	Runnable script = null;

	/**
	 * Stand-alone entry: starts a minimal IDE, opens a JDBC connection with auto-commit off, opens
	 * the dialog for one user and packs the main window.
	 */
	public void main(String[] args) throws Exception {
		SimpleIdeCore.initIde(); // Initialize the IDE
		DriverManager.registerDriver(new OracleDriver());
		Connection conn = DriverManager.getConnection(
            "jdbc:oracle:thin:@ZZZZZZZ:1522:XE", "system", "<password>");
		conn.setAutoCommit(false);
		showDialog(conn, "SCOTT");
		Ide.getMainWindow().pack();
	}

	public void showDialog(Connection iconn, String selUserName) throws Exception {
		connection = iconn;
		uo = new UserObject(iconn, selUserName);
		up = new UserPanel();
		rp = new RolePanel();
		qp = new QuotaPanel();
		sp = new SqlPanel();
		res = new ResultPanel();
		pp = new PrivilegesPanel();
		// UserName
		up.userName.setText(uo.getUserName());
		// The name can be edited only when the UserObject is not in alter mode.
		up.userName.setEnabled(!uo.isAlter());
		// Passwords
		up.userPass1.setText(uo.getPassword());
		up.userPass2.setText(uo.getPassword());
		// Locked/expired
		up.accountLocked.setSelected(uo.isLocked());
		up.passExpired.setSelected(uo.isExpired());
		// Quotas
		HashMap hm = uo.getQuotas();
		// Every tablespace goes into the default combo and the quota table; those whose contents
		// equal TEMPORARY also go into the temporary combo, followed below by the tablespace
		// groups.
		for (String key : (Set<String>) hm.keySet()) {
			if (uo.getQuotas().get(key).getContents().equals("TEMPORARY")) {
				up.tempTablespace.addItem(key);
			}
			up.defTablespace.addItem(key);
			QuotaObject qo = (QuotaObject) hm.get(key);
			qp.myTableModel.addRow(key, qo.isUnlimited(), qo.getQuota(), qo.getUnit());
		}
		for (String tg : uo.getTablespaceGroups()) {
			up.tempTablespace.addItem(tg);
		}
		// Selections are set only after the combos are filled, since a non-editable JComboBox
		// ignores setSelectedItem for an item not in its list.
		up.tempTablespace.setSelectedItem(uo.getTempTableSpace());
		up.defTablespace.setSelectedItem(uo.getDefTableSpace());
		// Roles
		hm = uo.getRoles();
		for (String key : (Set<String>) hm.keySet()) {
			RoleObject ro = (RoleObject) hm.get(key);
			rp.myTableModel.addRow(key, ro.isGranted(), ro.isAdmin(), ro.isDef());
		}
		// Privileges
		hm = uo.getPrivs();
		for (String key : (Set<String>) hm.keySet()) {
			PrivilegeObject po = (PrivilegeObject) hm.get(key);
			pp.myTableModel.addRow(key, po.isGranted(), po.isAdmin());
		}
		// The SQL text is cleared first and refilled only when updateUserObject succeeds, so a
		// password mismatch leaves it empty; editing is switched on just around each setText.
		sp.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				sp._sql.setEditable(true);
				sp._sql.setText("");
				sp._sql.setEditable(false);
				if (updateUserObject()) {
					sp._sql.setEditable(true);
					sp._sql.setText(uo.getSql());
					sp._sql.setEditable(false);
				}
			}

			public void focusLost(FocusEvent e) {
			}
			
		});
		// Tab order fixes the indexes: the result panel lands at index 5, the index the run action
		// selects.
		JPanel panels[] = new JPanel[6];
		String titles[] = new String[6];
		UserPanel up2 = new UserPanel();
		up2.setPreferredSize(new Dimension(600, 400));
		titles[0] = Messages.getString("UserDialog.6"); //$NON-NLS-1$
		panels[0] = up;
		titles[1] = Messages.getString("UserDialog.7"); //$NON-NLS-1$
		panels[1] = rp;
		titles[2] = Messages.getString("UserDialog.8"); //$NON-NLS-1$
		panels[2] = pp;
		titles[3] = Messages.getString("UserDialog.9"); //$NON-NLS-1$
		panels[3] = qp;
		titles[4] = Messages.getString("UserDialog.10"); //$NON-NLS-1$
		panels[4] = sp;
		titles[5] = Messages.getString("UserDialog.11"); //$NON-NLS-1$
		panels[5] = res;
		UIUtils.showPanelAsTabbedDialog2(panels, titles, Translate.translate(Messages.getString("UserDialog.12")), new //$NON-NLS-1$
				ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (updateUserObject()) {
							// ScriptRunner writes into a PipedOutputStream joined to pis, and
							// OutputRedirector reads pis into the result pane's document; both are
							// begun with start(), the reader first.
							PipedInputStream pis = new PipedInputStream();
							res.getSqlPane().setEditable(true);
							res.getSqlPane().setText("");
							res.getSqlPane().setEditable(false);
							// The result panel's grandparent is cast to CustomTabbedPane, which
							// relies on the container nesting built by showPanelAsTabbedDialog2.
							CustomTabbedPane ctp = (CustomTabbedPane) res.getParent().getParent();
							ctp.setSelectedIndex(5);
							ScriptRunner sr = new ScriptRunner(uo.getSql(), connection);
							sr.setScriptRunnerContext(new ScriptRunnerContext());
							OutputRedirector outputReader = new OutputRedirector(pis, res.getSqlPane()
									.getDocument(), res.getSqlPane());
							outputReader.setName("Report output reader");
							try {
								sr.setOut(new BufferedOutputStream(new PipedOutputStream(pis)));
							} catch (IOException io) {
							}
							outputReader.start();
							sr.start();
						}
					}
				});
	}

	/**
	 * Name, locked and expired flags are always copied; everything else only when both password
	 * fields match. An empty matching password leaves the stored password unchanged. On a mismatch
	 * an error dialog is shown and false is returned.
	 */
	public static Boolean updateUserObject() {
		uo.setUserName(up.userName.getText());
		uo.setLocked(up.accountLocked.isSelected());
		uo.setExpired(up.passExpired.isSelected());
		// apply the remaining changes only when both password fields match
		String password = new String(up.userPass1.getPassword());
		if (password.equals(new String(up.userPass2.getPassword()))) {
			if(!password.equals(""))
			   uo.setPassword(password);
			uo.setDefTableSpace((String) up.defTablespace.getSelectedItem());
			uo.setTempTableSpace((String) up.tempTablespace.getSelectedItem());
			// Every row is passed to the UserObject, changed or not.
			for (RoleObject r : (Vector<RoleObject>) rp.myTableModel.getData()) {
				uo.updateRole(r);
			}
			for (PrivilegeObject p : pp.myTableModel.getData()) {
				uo.updatePrivs(p);
			}
			for (QuotaObject q : qp.myTableModel.getData()) {
				uo.updateQuota(q);
			}
			return true;
		}
		JOptionPane.showMessageDialog(up, Messages.getString("UserDialog.16"), Messages.getString("UserDialog.17"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		return false;
	}
}
