/*
 * Edits connection preferences held in two stores: the GLOGIN flag in DBConfig, and date-time
 * validation in GlobalSettings built over the context's property storage. It also embeds two
 * chooser panels that load and save their own values. The framework calls onEntry, which rebuilds
 * the layout and then loads each value, and onExit, which writes the values back and forwards the
 * call to both choosers. The GLOGIN checkbox drives the startup chooser: checking it fills the
 * path with the login script start file and enables the chooser, and unchecking it empties the
 * path and disables the chooser.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JCheckBox;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.GlobalSettings;

/**
 * The panel for database connection preferences.
 */
public class DatabaseInfo extends DefaultTraversablePanel {

	private static final long serialVersionUID = 1L;

	private JCheckBox m_chkDateTime = new JCheckBox();
	private JCheckBox m_chkGlogin = new JCheckBox(); 
	
	private ExportFileChooser m_exportDir = new ExportFileChooser();
	private StartupFileChooser m_startupFileChooser = new StartupFileChooser();
	
	public DatabaseInfo() {
		super();
		setHelpID("f1_cdbdprefdatabaseconnections_html");
		try {
			// A layout failure is logged at WARNING, and the panel keeps whatever was built before
			// the failure.
			jbInit();
		} catch (Exception x) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
					x.getStackTrace()[0].toString(), x);
		}
	}

	/**
	 * The layout is rebuilt on every entry; removeAll first keeps jbInit from adding the children
	 * a second time, and the glogin listener of the last build is dropped before it is added again.
	 */
	public void onEntry(TraversableContext context) {
		removeAll();
		try {
			jbInit();
		} catch (Exception x) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
					x.getStackTrace()[0].toString(), x);
		}
		
		DBConfig config = DBConfig.getInstance(context);
		m_chkGlogin.setSelected(config.getBoolean("GLOGIN"));
		// Setting the selection in code fires no ActionEvent, so the chooser's enabled state is
		// synced here by hand rather than through the listener.
		m_startupFileChooser.setEnabled(m_chkGlogin.isSelected());
		GlobalSettings settings = GlobalSettings.createGlobalSettings(context.getPropertyStorage());
		m_chkDateTime.setSelected(settings.isValidateDateTime());
		m_exportDir.onEntry(context);
		m_startupFileChooser.onEntry(context);

	}

	public void onExit(TraversableContext context) throws TraversalException {
		DBConfig config = DBConfig.getInstance(context);
		config.putBoolean("GLOGIN", m_chkGlogin.isSelected());
		GlobalSettings settings = GlobalSettings.createGlobalSettings(context.getPropertyStorage());
		settings.setValidateDateTime(m_chkDateTime.isSelected());
		m_exportDir.onExit(context);
		m_startupFileChooser.onExit(context);
	}

	/**
	 * Initialization
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		setLayout(new GridBagLayout());

		
		
		ResourceUtils.resButton(m_chkDateTime, ConnectionArb.getString(89));
		ResourceUtils.resButton(m_chkGlogin, ConnectionArb.getString(107));

		// Grid rows 2, 5, 6 and 7 hold the controls, and the unused rows between them take no
		// space.
		add(m_chkDateTime, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 0), 0, 0));		

		add(m_exportDir, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 0), 0, 0));		
	
		add(m_chkGlogin, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 0), 0, 0));

		add(m_startupFileChooser, new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 5, 0, 0), 0, 0));

		// The glue at row 8 is the only cell with vertical weight, so it absorbs all extra height
		// and keeps the controls pinned to the top.
		add(Box.createGlue(), new GridBagConstraints(0, 8, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		


		
		for (ActionListener l : m_chkGlogin.getActionListeners())
			m_chkGlogin.removeActionListener(l);
		m_chkGlogin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JCheckBox b = (JCheckBox) e.getSource();
				if (b.isSelected()) {
					// Checking the box overwrites the field with the default login script path,
					// and unchecking it empties the field, so any text typed earlier is lost
					// either way.
					m_startupFileChooser.setPathField(m_startupFileChooser.getStartFile(StartupFileChooser.LOGIN_SCRIPT).toString());
				} else {
					m_startupFileChooser.setPathField("");
				}
	    	
				m_startupFileChooser.setEnabled(b.isSelected());
			}
	    });
		

	}
	

}
