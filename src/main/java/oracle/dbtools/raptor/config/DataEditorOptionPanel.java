/*
 * Edits two data-editor booleans, post-on-row-change and autocommit, and has a button that deletes
 * files ending in TableSettings.xml or SavedFilters.xml. The owner calls setFromPreferences to
 * load the DBConfig values into the checkboxes and savePreferences to write them back. Nothing is
 * read or written between those two calls. The post-on-row-change checkbox gates the autocommit
 * checkbox: autocommit is enabled only while the first box is checked, and unchecking the first
 * box also clears it.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.ExtensionRegistry;
import oracle.ide.net.URLFileSystem;

public class DataEditorOptionPanel extends JPanel {
	private static final long serialVersionUID = -7860081933092101605L;
	private JCheckBox m_AutoCommit = new JCheckBox();
	private JCheckBox m_commitChangesRB = new JCheckBox();
	private JButton m_clearSettingsButton = new JButton();

	public DataEditorOptionPanel() {
		// A failure during layout is logged at WARNING, with the top stack frame as the message,
		// and the panel is left partly built instead of throwing.
		try {
			initGUI();
		} catch (Exception x) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
					x.getStackTrace()[0].toString(), x);
		}
	}

	private void initGUI() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(PreferencesArb
				.getString(80)));

		m_commitChangesRB.setText(PreferencesArb
				.getString(82));
		m_AutoCommit.setText(PreferencesArb
				.getString(83));
		m_clearSettingsButton.setText(PreferencesArb.getString(85));

		// autocommit is only enabled once posting on row change is selected
		m_AutoCommit.setEnabled(false);

		// Grid row 0 is left empty. Rows 1 to 3 span two columns, and row 4 puts a label in column
		// 0 beside the button in column 1.
		this.add(new JLabel(PreferencesArb.getString(81)),
				new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));
		this.add(m_commitChangesRB,
				new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));
		this.add(m_AutoCommit, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		this.add(new JLabel(PreferencesArb.getString(84)),
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 0), 0, 0));
		this.add(m_clearSettingsButton,
				new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));

		m_clearSettingsButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ExtensionRegistry reg = ExtensionRegistry.getOracleRegistry();
				if (reg.findExtension("oracle.sqldeveloper") != null) {
					URL dir = reg.getSystemDirectory("oracle.sqldeveloper");
					// Nothing is deleted when the extension is not registered or when its system
					// directory is missing or not a directory.
					if (dir != null && URLFileSystem.isDirectory(dir)) {
						URL[] entries = URLFileSystem.list(dir);
						for (URL aFile : entries) {
							// Matching is by suffix on the URL path, so a file named, say,
							// OldTableSettings.xml is deleted as well as TableSettings.xml.
							if (aFile.getFile().endsWith("TableSettings.xml")
									|| aFile.getFile().endsWith(
											"SavedFilters.xml")) {
								URLFileSystem.delete(aFile);
							}
						}
					}

				}
			}

		});

		m_commitChangesRB.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (m_commitChangesRB.isSelected()) {
					m_AutoCommit.setEnabled(true);
				} else {
					// Clearing here as well as disabling means a user who unchecks posting on row
					// change cannot leave autocommit saved as true.
					m_AutoCommit.setSelected(false);
					m_AutoCommit.setEnabled(false);

				}
			}
		});

	}

	public void setFromPreferences(DBConfig config) {
		final boolean val = config.getBoolean("DATAEDITOR_POSTONROWCHANGE");
		// setSelected does not fire the action listener, so the enabled state is set here directly
		// from the same stored value.
		m_AutoCommit.setEnabled(val);
		m_commitChangesRB.setSelected(val);
		m_AutoCommit.setSelected(config.getBoolean("DATAEDITOR_AUTOCOMMIT"));
	}

	public void savePreferences(DBConfig config) {
		config.putBoolean("DATAEDITOR_POSTONROWCHANGE",
				this.m_commitChangesRB.isSelected());
		config.putBoolean("DATAEDITOR_AUTOCOMMIT",
				this.m_AutoCommit.isSelected());
	}

	public static void main(String[] argv) {
		JDialog dlg = new JDialog();
		dlg.setLayout(new BorderLayout());
		dlg.add(new DataEditorOptionPanel(), BorderLayout.CENTER);
		dlg.pack();
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
	}

}
