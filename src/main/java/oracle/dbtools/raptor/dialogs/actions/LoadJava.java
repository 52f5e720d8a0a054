/*
 * Shows a dialog where a user types a Java source name and its code, and loads them into the
 * database as Java source. initUI builds the name field and code area and gives each document an
 * ApplyButtonHandler, which enables Apply only while both hold non-blank text. Apply wraps the
 * code in an execute immediate CREATE OR REPLACE AND RESOLVE JAVA SOURCE statement. On success it
 * closes the dialog and reports the name; on failure it shows the exception and leaves the dialog
 * open for another try.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Ide;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class LoadJava extends AbstractMenuAction {

	private JTextField _txfName;

	private JTextArea _txaCode;

	public LoadJava() {
		super();
	}

	@Override
	public void setArgs(String args) {
	}

	JButton m_applyButton = null;

	ActionListener m_listener = null;

	@Override
	public void launch() {
		JPanel jPanel = initUI();
		// only menu's are used for context menus and the are always
		// ActionEvent's.
		ActionEvent e = (ActionEvent) getContext().getEvent();
		String strActionCmd = e.getActionCommand();

		// Cancel closes the dialog through this listener; Apply closes it itself.
		m_listener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (((JEWTDialog) event.getSource()).isCancelled()) {

					((JEWTDialog) event.getSource()).closeDialog(true);
				}
			}
		};

		HelpSystem.getHelpSystem().registerTopic(jPanel, "f1_load_java");
		m_applyButton = new JButton(Messages.getString("Apply")); //$NON-NLS-1$
		// Starts disabled because both fields start empty.
		m_applyButton.setEnabled(false);

		m_applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sql = "BEGIN execute immediate 'CREATE OR REPLACE AND RESOLVE JAVA SOURCE NAMED \"";
				try {

					Connection conn = getDBObject().getConnection();
					// The name is trimmed and keeps its case, since it goes in as a quoted
					// identifier.
					sql += _txfName.getText().trim() + "\" AS \n";
					// The code sits inside a single-quoted PL/SQL literal, so each quote is
					// doubled: char c = 'x'; becomes char c = ''x'';.
					String code = _txaCode.getText().replaceAll("'", "''");
					sql += code;
					sql += "'; end;";					
					Statement stmt = conn.createStatement();
					stmt.executeUpdate(sql);
					stmt.close();
				} catch (Exception ex) {
					
					ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
					return;
				}
				// The dialog is taken to be seven parents above the button; if it is not, nothing
				// is closed and any error from the walk is ignored, but the message below still
				// shows.
				try {
					// seek and destroy
					Container component = ((JButton) e.getSource()).getParent()
							.getParent().getParent().getParent()
							.getParent().getParent().getParent();
					if (component instanceof JEWTDialog)
						((JEWTDialog) component).closeDialog(true);
				} catch (Exception ex) {
				}

				// strActionCmd, the menu command text, titles both this message and the dialog.
				MessageDialog.information(Ide.getMainWindow(), Messages.getString("LoadJava.6")+_txfName.getText()
						+ Messages.getString("LoadJava.7"), strActionCmd, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		});
		JButton[] jButtons = { m_applyButton };

		UIUtils.showPanelAsDialog(jPanel, strActionCmd, m_listener, UIUtils.BUTTON_CANCEL | UIUtils.BUTTON_HELP, jButtons, true);
	}

	/**
	 * Document listener that enables the apply button only while both the
	 * name and the code are filled in.
	 */
	private class ApplyButtonHandler implements DocumentListener {
		/**
		 * Attribute changes leave the text as it was, so the button state cannot change here.
		 */
		public void changedUpdate(DocumentEvent e) {
		}

		public void insertUpdate(DocumentEvent e) {
			if (isValid())
				m_applyButton.setEnabled(true);
			else
				m_applyButton.setEnabled(false);
		}

		public void removeUpdate(DocumentEvent e) {
			if (isValid())
				m_applyButton.setEnabled(true);
			else
				m_applyButton.setEnabled(false);
		}

		/**
		 * Whitespace counts as empty: a name of three spaces keeps Apply disabled.
		 */
		private boolean isValid() {
			if (_txfName == null
					|| _txfName.getText() == null
					|| _txfName.getText().trim().equals("")
					|| _txaCode == null
					|| _txaCode.getText() == null
					|| _txaCode.getText().trim().equals(""))
				return false;
			return true;
		}
	}

	private JPanel initUI() {
		JPanel panel = new JPanel(new BorderLayout());
		
		JPanel namePanel = new JPanel(new BorderLayout());
		namePanel.add(new JLabel(Messages.getString("LoadJava.9")), BorderLayout.WEST); //$NON-NLS-1$
		_txfName = new JTextField();
		_txfName.getDocument().addDocumentListener(new ApplyButtonHandler());
		namePanel.add( _txfName, BorderLayout.CENTER );
		panel.add(namePanel, BorderLayout.NORTH);

		JPanel inputPanel = new JPanel(new BorderLayout());
	
		inputPanel.add(new JLabel(Messages.getString("LoadJava.10")), BorderLayout.NORTH); //$NON-NLS-1$
		_txaCode = new JTextArea();
		_txaCode.getDocument().addDocumentListener(new ApplyButtonHandler());
		inputPanel.add(new JScrollPane(_txaCode), BorderLayout.CENTER);
		panel.add(inputPanel, BorderLayout.CENTER);
		
		return panel;
	}
}
