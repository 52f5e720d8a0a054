/*
 * A preferences page that copies eight settings between a DBConfig obtained from the traversal
 * context and its Swing controls: onEntry loads the stored values into the controls, and onExit
 * writes them back under the same keys. jbInit builds the layout once during construction, so
 * every control exists before either callback runs. Text fields carry their strings through
 * unchanged, the null color is limited to the names in the fixed color list, and the three check
 * boxes carry booleans.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class AdvancedInfo extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The text is saved under ARRAYFETCHSIZE exactly as typed; nothing in this class parses it as
	 * a number or checks its range.
	 */
	private JTextField m_arraySize = new JTextField();
	private JTextField m_nullDisplay = new JTextField();
	private JTextField m_kerberosConfig = new JTextField();
	private JTextField m_kerberosCache = new JTextField();	
	private JComboBox  m_nullColor = new JComboBox();
	private JCheckBox m_singleClick = new JCheckBox();
	private JCheckBox m_autoSearchWild = new JCheckBox();
	/**
	 * Choices for the null color combo; the stored NULLCOLOR value must equal one of these strings
	 * exactly, case included, to be shown as selected.
	 */
	private static String [] _colors = new String[] { "NONE","BLUE","GRAY","LIGHT_GRAY","BLACK",
		"RED","PINK","ORANGE","YELLOW","GREEN" };
    private JCheckBox  m_chkDriverPref = new JCheckBox();

	public AdvancedInfo()
	{
		super();
		setHelpID("f1_cdbdprefadvanced_html");
		try
		{
			// If building the layout throws, the exception is logged at WARNING with its top stack
			// frame as the message and construction still completes, leaving the panel with
			// whatever components were added before the failure.
			jbInit();
		}
		catch (Exception e)
		{ 
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);	
		}
	}

	public void onEntry(TraversableContext context)
	{
		DBConfig config = DBConfig.getInstance(context);
		m_arraySize.setText(config.getString("ARRAYFETCHSIZE"));
		m_nullDisplay.setText(config.getString("NULLDISPLAY"));
		// The model is filled here rather than in jbInit, so the combo is empty until the first
		// onEntry; a new DefaultComboBoxModel starts with its first entry, "NONE", selected.
		m_nullColor.setModel(new DefaultComboBoxModel(_colors));
		// A non-editable JComboBox ignores a value that is not in its list, so a stored "PURPLE"
		// leaves "NONE" selected and onExit then saves "NONE".
		m_nullColor.setSelectedItem(config.getString("NULLCOLOR"));
		m_singleClick.setSelected(config.getBoolean("OPEN_ON_SINGLE_CLICK"));
		m_autoSearchWild.setSelected(config.getBoolean("SEARCH_AUTO_WILDCARD"));
        m_chkDriverPref.setSelected(config.getBoolean("USE_THICK_DRIVER"));
		m_kerberosConfig.setText(config.getString("KERBEROS_CONFIG"));
		m_kerberosCache.setText(config.getString("KERBEROS_CACHE"));
	}
	
	public void onExit(TraversableContext context)
	throws TraversalException
	{
		DBConfig config = DBConfig.getInstance(context);
		// Every key written here is one read in onEntry, so visiting the page without edits writes
		// back what was read, except an unlisted null color as described in onEntry.
		config.putString("ARRAYFETCHSIZE", m_arraySize.getText());
		config.putString("NULLDISPLAY", m_nullDisplay.getText());
		// The cast holds because the model contains only the String entries of the color list.
		config.putString("NULLCOLOR",(String) m_nullColor.getSelectedItem());
		config.putBoolean("OPEN_ON_SINGLE_CLICK", m_singleClick.isSelected());
		config.putBoolean("SEARCH_AUTO_WILDCARD", m_autoSearchWild.isSelected());
	    config.putBoolean("USE_THICK_DRIVER",m_chkDriverPref.isSelected());
		config.putString("KERBEROS_CONFIG", m_kerberosConfig.getText());
		config.putString("KERBEROS_CACHE", m_kerberosCache.getText());
	}
	
	
	private void jbInit()
	throws Exception
	{
		this.setLayout(new GridBagLayout());
		JLabel lbl = new JLabel(PreferencesArb.getString(53));
		// Labels sit in column 0 with no fill or weight, while their controls in column 1 get
		// weightx 1.0 and BOTH fill, so extra width goes to the inputs; rows 0 to 5 hold one
		// setting each, with 10-pixel top insets.
		this.add(lbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		this.add(m_arraySize, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
		lbl = new JLabel(PreferencesArb.getString(54));
		this.add(lbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		this.add(m_nullDisplay, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
		lbl = new JLabel(PreferencesArb.getString(55));
		this.add(lbl, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		this.add(m_nullColor, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
		lbl = new JLabel(PreferencesArb.getString(56));
		this.add(lbl, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		this.add(m_singleClick, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
		lbl = new JLabel(PreferencesArb.getString(57));
		this.add(lbl, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		this.add(m_autoSearchWild, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
        lbl = new JLabel(PreferencesArb.getString(58));
        this.add(lbl, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        // Unlike the rows above, the driver check box has weight 0 and no fill, so it keeps its
        // preferred size.
        this.add(m_chkDriverPref, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        JPanel kpanel = new JPanel();
        kpanel.setLayout(new GridBagLayout());
        // The two Kerberos fields get their own titled sub-panel with a separate grid, placed
        // below the six setting rows of the main grid.
        kpanel.setBorder(new TitledBorder(null, PreferencesArb.getString(59), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null,null));
        lbl = new JLabel(PreferencesArb.getString(60));
        kpanel.add(lbl, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        kpanel.add(m_kerberosConfig, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));

        lbl = new JLabel(PreferencesArb.getString(61));
        kpanel.add(lbl, new GridBagConstraints(0, 1, 1, 0, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        kpanel.add(m_kerberosCache, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));        
        
        // The sub-panel spans both columns and two rows, 6 and 7, which is why the glue below
        // starts at row 8.
        add(kpanel, new GridBagConstraints(0,6, 2 , 2, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
        
        // Glue below the fields takes up the remaining vertical space
        add(Box.createGlue(), new GridBagConstraints(0,8, 2, 1, 1.0, 1.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        JLabel dummy = new JLabel(); GridBagConstraints c; 
        // An empty label at column 2, row 7 with weightx 1 adds a third column that shares the
        // leftover width with column 1, so the input fields do not take all of it.
        c = new GridBagConstraints(); c.weightx = 1; c.gridy = 7; c.gridx =2;   add(dummy,c);
	}
}
