/*
 * Builds the Oracle page of a connection dialog: a role combo, OS and Kerberos authentication
 * checkboxes, a proxy checkbox with a clickable label, and an authentication-type combo whose
 * choice switches a CardLayout among basic, TNS, advanced and LDAP sub-panels. updatePrompts loads
 * saved properties into these controls, using getOracleType to pick the card.
 * getConnectionProperties reads them back through getInput, which hands the card-specific fields
 * to the sub-panel that getPanel picks. Proxy settings live in proxyProps, which is filled either
 * by the ProxyConnectionPanel dialog or from saved properties, and are merged into the output
 * last.
 */
package oracle.dbtools.raptor.connections;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.HyperLinkComponent;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.ConnectionException;

public class OracleConnectionPanel extends IConnectionPanel {
	private static final String DRIVER_CLASS_NAME = "oracle.jdbc.OracleDriver";
	public static String OCI_URL = "jdbc:oracle:oci8:@";
	private JPanel _panel;
	private BasicPanel _basicPanel;


	private AdvancedPanel _advancedPanel;
	private JPanel _twoForOnePanel;
	
    private TNSPanel _tnsPanel;
    private JLabel    lblRole    = new JLabel();
    /**
     * Index 0 is written out as an empty role by getInput, and index 1 is what updatePrompts
     * selects when the saved role is "SYSDBA".
     */
    private String[]  roles      = new String[] {"default", "SYSDBA"};
    private JComboBox cbxRole    = new JComboBox(roles);
    /**
     * Cards are keyed by OracleConnectionType names, so togglePanels can show a card straight from
     * the enum constant.
     */
    private CardLayout _layout;
    
    private JCheckBox chkProxy = new JCheckBox();
    private JLabel proxyLabel = new JLabel();
    private ProxyConnectionPanel _proxyPanel = new ProxyConnectionPanel();
    /**
     * Stays null until the proxy checkbox is first ticked or updatePrompts runs, which is why
     * getProxyInputs checks for null before merging.
     */
    private Properties proxyProps ;
    
    public static final String HOST = "localhost";
    public static final String PORT = "1521";
    public static final String SID = "xe";
    public static final String ORACLE_CONNECTION_PANEL_TYPE = "OracleConnectionType";
    public static final String THIN_URL = "jdbc:oracle:thin:@";
    /**
     * Items are the OracleConnectionType constants; the selected one decides both the visible card
     * and which sub-panel getPanel returns.
     */
    private JComboBox cbxAuthType = new JComboBox(OracleConnectionType.values());
    private JLabel    lblAuthType = new JLabel();
    private LDAPConnectionPanel  _ldapPanel;
    private JCheckBox chkOSAuth = new JCheckBox();
    private JCheckBox chkKerbAuth = new JCheckBox();
    public static final String OS_AUTHENTICATION = "OS_AUTHENTICATION";
    public static final String KERBEROS_AUTHENTICATION = "KERBEROS_AUTHENTICATION";

    public OracleConnectionPanel() {

        super();
        setLayout(new GridBagLayout());
        _basicPanel = new BasicPanel(this);
        _tnsPanel = new TNSPanel(this);
        _advancedPanel = new AdvancedPanel(this);
        _ldapPanel = new LDAPConnectionPanel(this);
        _layout = new CardLayout(0, 0);
        _panel = new JPanel(_layout);
        JLabel classLabel = new JLabel();
        new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                togglePanels();
            }
        };
      

        // The role label and combo take grid row 0; auth type takes row 1, and the card panel
        // takes row 3 beneath them.
        ResourceUtils.resLabel(lblRole,cbxRole,ConnectionDialogArb.getString(12));
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1 , 1 , 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,5,0,0), 0, 0);
        add(lblRole,gbc);
        gbc = new GridBagConstraints(1, 0, 3 , 1 , 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,5,0,0), 0, 0);
        add(cbxRole,gbc);
        // Create a check box for OS Authentication.
        ResourceUtils.resButton(chkOSAuth, ConnectionDialogArb.getString(44));
        // Ticking OS authentication clears Kerberos and disables username and password; unticking
        // it only re-enables those two fields.
        chkOSAuth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if ((ae.getSource() instanceof JCheckBox)) {
                    boolean selected = ((JCheckBox) ae.getSource()).isSelected();
                    if (selected) {
                        // Deselect the Kerberos Authentication checkbox as both
                        // OS Auth and
                        // Kerberos Auth cannot be used simultaneously.
                        chkKerbAuth.setSelected(false);
                    }
                    // Disable username and password when OS Auth is enabled.
                    getDialog().useUserName(!selected);
                    getDialog().usePassword(!selected);
                }
            }
        });
        // Column 3 with a 50-pixel left inset puts the OS, Kerberos and proxy controls in a column
        // to the right, on rows 0, 1 and 2.
        gbc = new GridBagConstraints(3, 0, 1 , 1 , 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,50,0,0), 0, 0);
        this.add(chkOSAuth, gbc);

        // Create a check box for Kerberos Authentication.
        ResourceUtils.resButton(chkKerbAuth, ConnectionDialogArb.getString(45));
        // Only the select case acts, so unticking Kerberos leaves the username and password fields
        // as they are.
        chkKerbAuth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if ((event.getSource() instanceof JCheckBox)) {
                    boolean selected = ((JCheckBox) event.getSource()).isSelected();
                    if (selected) {
                        // Deselect the OS Authentication checkbox as both
                        // OS Auth and
                        // Kerberos Auth cannot be used simultaneously.
                        chkOSAuth.setSelected(false);
                        // Re-enable username and password that OS Auth may have disabled.
                        getDialog().useUserName(true);
                        getDialog().usePassword(true);
                    }
                }
            }
        });
        gbc = new GridBagConstraints(3, 1, 1 , 1 , 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,50,0,0), 0, 0);
        add(chkKerbAuth, gbc);
        
        // Proxy Link
        proxyLabel.setText(Messages.getString("OracleConnectionPanel.10"));  //$NON-NLS-1$
        
        chkProxy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if ((event.getSource() instanceof JCheckBox)) {
                    boolean selected = ((JCheckBox) event.getSource()).isSelected();
                    if (selected)
                       setProxySelected(true);
                    else setProxySelected(false);
                }
            }
        });
        
      // The checkbox and its label share a sub-panel so the label sits beside the box; the
      // trailing box has weightx 1 and gridwidth 0 (REMAINDER), so it takes up spare width and
      // keeps the pair left-aligned.
      _twoForOnePanel = new JPanel(new GridBagLayout());  
      _twoForOnePanel.add(chkProxy,   new GridBagConstraints(0, 0, 1 , 1 , 0.0, 0.0,  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0), 0, 0));
      _twoForOnePanel.add(proxyLabel,   new GridBagConstraints(1, 0, 1 , 1 , 0.0, 0.0,  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6,3,0,0), 0, 0));
      _twoForOnePanel.add(Box.createHorizontalBox(),   new GridBagConstraints(2, 0, 0 ,0 , 1, 0.0,  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
      add(this._twoForOnePanel,new GridBagConstraints(3, 2, 1 , 1 , 0.0, 0.0,  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,50,0,0), 0, 0));   

        ResourceUtils.resLabel(lblAuthType, cbxAuthType, ConnectionDialogArb.getString(34));
        gbc = new GridBagConstraints(0, 1, 1 , 1 , 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,0,0), 0, 0);
        add(lblAuthType,gbc);
        gbc = new GridBagConstraints(1, 1, 1 , 1 , 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,0,0), 0, 0);
        add(cbxAuthType,gbc);
        // Item events also fire when updatePrompts calls setSelectedItem, so the card shown
        // follows saved settings without a separate togglePanels call.
        cbxAuthType.addItemListener(new ItemListener()  {
            public void itemStateChanged(ItemEvent e){
                togglePanels();
            }
        });
        
        _panel.add(_basicPanel, OracleConnectionType.BASIC.name());
        _panel.add(_tnsPanel, OracleConnectionType.TNS.name());
        _panel.add(_advancedPanel, OracleConnectionType.ADVANCED.name());
        _panel.add(_ldapPanel, OracleConnectionType.LDAP.name());
		
        // The card panel spans all four columns and fills both ways, and its weighty of 4 gives it
        // the extra vertical space.
        gbc = new GridBagConstraints(0, 3, 4 , 1 , 1, 4.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10,5,0,0), 0, 0);
        add(_panel,gbc);
    }

    /**
     * Selecting starts a fresh proxyProps and opens the proxy dialog on it. Deselecting removes
     * the link look and only the IS_PROXY key, so any other proxy keys stay in proxyProps and are
     * still merged by getProxyInputs.
     */
    private void setProxySelected(boolean selected) {
        
        if (selected) {
            this.proxyProps = new Properties();
            try{
                ProxyConnectionPanel.showProxyPanel(proxyProps);
                HyperLinkComponent.makeLink(proxyLabel);
                boolean contains = false;
                // The scan stops a second LabelMouseListener from being added when the box is
                // ticked again, which would otherwise open the dialog twice per click.
                for (MouseListener lis : this.proxyLabel.getMouseListeners()) {
                    if (lis instanceof LabelMouseListener) {
                        contains = true;
                    }
                }
                if (!contains)
                    proxyLabel.addMouseListener(new LabelMouseListener());
            }
            catch(SQLException sqle){
                 // Only a cancel, reported through this exact message, unticks the box; other
                 // SQLExceptions leave it ticked.
                 if(sqle.getMessage().equals("Proxy Cancelled"))
            chkProxy.setSelected(false);
            }
        }
        else{
            HyperLinkComponent.removeLink(proxyLabel);
            proxyProps.remove("IS_PROXY");
        }
    }
    /**
     * Reopens the proxy dialog on the existing proxyProps so the user can edit it; every
     * SQLException, cancel included, is swallowed and the checkbox stays as it was.
     */
    private void updateProxySelected() {
        
            try {
                ProxyConnectionPanel.showProxyPanel(proxyProps);
            } catch (SQLException e) {
            }
        
    }

    /**
     * If the selection matches none of the four constants, the card currently shown stays put.
     */
    private void togglePanels()
    {
        if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.BASIC))
        {
            _layout.show(_panel, OracleConnectionType.BASIC.name());
        }
        else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.TNS)) {
            _layout.show(_panel, OracleConnectionType.TNS.name());
        }
        else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.ADVANCED))
        {
            _layout.show(_panel, OracleConnectionType.ADVANCED.name());
        }
        else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.LDAP)) {
               _layout.show(_panel, OracleConnectionType.LDAP.name());
           }
    }

    /**
     * Gets the attributes entered by the user
     * @param properties This Property should contain all of the default attributes
     * @return Properties This contains the final property array that will be
     * used for the connection
     */
	private Properties getInput(Properties properties) {
	    // Fixed driver keys go first, then role, then the sub-panel's fields, then the auth flags,
	    // and proxy keys last, so a proxy key replaces an earlier entry of the same name. The
	    // passed object is changed in place and returned.
	    properties.setProperty("subtype", "oraJDBC");
        properties.setProperty("driver", DRIVER_CLASS_NAME);
        properties.setProperty("oraDriverType", "thin");
        properties.setProperty("RaptorConnectionType", "Oracle");
        String roleValue = (String) cbxRole.getSelectedItem();
      
        // Example: "default" is stored as "", while "SYSDBA" is stored unchanged.
        properties.setProperty("role", roleValue.equals(roles[0]) ? "" : roleValue);
        getPanel().populateComponent(properties);
        properties.setProperty(OS_AUTHENTICATION, Boolean.toString(chkOSAuth.isSelected()));
        // NoPasswordConnection is "TRUE" only when neither OS nor Kerberos authentication is
        // ticked, and "FALSE" when either one is.
        if (!chkOSAuth.isSelected() && !chkKerbAuth.isSelected())
            properties.setProperty("NoPasswordConnection", "TRUE");
        else
            properties.setProperty("NoPasswordConnection", "FALSE");
          properties.setProperty(KERBEROS_AUTHENTICATION, Boolean.toString(chkKerbAuth.isSelected()));
        getProxyInputs(properties);
        return properties;
    }
	
	private void getProxyInputs(Properties props) {
	    if (proxyProps != null)
	    props.putAll(proxyProps);
	    
    }

    /**
     * Mirrors togglePanels, so the sub-panel that fills the properties is the card on screen;
     * returns null if the selection is none of the four.
     */
    private CDComponentView getPanel() {
        if ( cbxAuthType.getSelectedItem().equals( OracleConnectionType.BASIC))
            return _basicPanel;
        else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.TNS))
            return _tnsPanel;
        else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.ADVANCED))
            return _advancedPanel;
        else if (cbxAuthType.getSelectedItem().equals(OracleConnectionType.LDAP))
            return _ldapPanel;
        return null;
    }

    /**
     * Test the connection to the oracle database
     */
	@Override
    protected void testConnection(Properties props) throws ConnectionException {
        
        // After the inherited test, the password found in the tested properties is copied back
        // into the dialog.
        super.testConnection(props);
        getDialog().setPassword(props.getProperty("password"));
        
    }
	
	@Override
    public void clear() {
	    // Every sub-panel is cleared whichever card is visible; the role, auth and proxy controls
	    // keep their state.
	    _basicPanel.clear();
	    _tnsPanel.clear();
	    _advancedPanel.clear();
	    _ldapPanel.clear();
    }
	/**
	 * old connections do not have customUrl so guess for type ? 
	 */
	private OracleConnectionType getOracleType(Properties props) {
	    // A stored type name wins; a name that is not an enum constant is ignored and the
	    // remaining checks decide the type. LDAP is reachable only through a stored name.
	    String value = props.getProperty(ORACLE_CONNECTION_PANEL_TYPE);
	    if (value != null) {
	        try {
	            return OracleConnectionType.valueOf(value);
	        } catch (IllegalArgumentException e) {
	            //ignore
	        }
	    }
		String hostName = props.getProperty("hostname");
		String sid = props.getProperty("sid");
		String serviceName = props.getProperty("serviceName");
		// Example: no stored type, hostname "db1", empty sid and serviceName "orcl" gives BASIC.
		if (ModelUtil.hasLength(hostName) && (ModelUtil.hasLength(sid) || ModelUtil.hasLength(serviceName))) {
			return OracleConnectionType.BASIC;
		}
		String url = props.getProperty("customUrl");
		// Example: customUrl "jdbc:oracle:thin:@x" or no customUrl gives ADVANCED, while a bare
		// alias such as "ORCL" falls through to TNS.
		if (url == null || url.startsWith("jdbc:")) {
			return OracleConnectionType.ADVANCED;
		}
		return OracleConnectionType.TNS;
	}
   @Override
    public void updatePrompts(Properties properties) {
        String host = properties.getProperty("hostname");
        String role = properties.getProperty("role");
        OracleConnectionType type = getOracleType(properties);
        // Only the exact string "SYSDBA" picks index 1; any other role, or none, resets to
        // "default".
        if ((role != null) && (role.equals("SYSDBA"))) {
            cbxRole.setSelectedIndex(1);
        }
        else {
            cbxRole.setSelectedIndex(0);
        }
        if (type == OracleConnectionType.BASIC) {
            cbxAuthType.setSelectedItem(OracleConnectionType.BASIC);
            _basicPanel.tfdHost.setText(host);
            String port = properties.getProperty("port");
            // A missing port falls back to PORT (1521), while host, SID and service are set as
            // stored, even when null.
            _basicPanel.tfdPort.setText(port != null ? port : PORT);
            String sid = properties.getProperty("sid");
            _basicPanel.tfdSid.setText(sid);
            String service = properties.getProperty("serviceName");
            _basicPanel.tfdService.setText(service);
       
            // A non-empty SID selects the SID button; otherwise the service-name button is chosen
            // even if the service is empty too.
            if (ModelUtil.hasLength(sid)) {
                _basicPanel.btnSid.setSelected(true);
                _basicPanel.btnService.setSelected(false);
            }
            else {
                _basicPanel.btnService.setSelected(true);
                _basicPanel.btnSid.setSelected(false);
            }

        }
        else if (type == OracleConnectionType.TNS) {
            cbxAuthType.setSelectedItem(OracleConnectionType.TNS);
            String tns = properties.getProperty("customUrl");
            // Keeps the text after the last '@': "jdbc:oracle:oci8:@ORCL" becomes "ORCL", and a
            // URL without '@' is kept whole because lastIndexOf gives -1 and the start index
            // becomes 0.
            tns = tns.substring(tns.lastIndexOf('@') + 1);
            _tnsPanel.cbxTnsName.setSelectedItem(tns);
           
            // If the combo did not end up holding the alias, the name goes into the SQL*Net text
            // field and that option is chosen instead.
            if (_tnsPanel.cbxTnsName.getSelectedItem() != null && _tnsPanel.cbxTnsName.getSelectedItem().equals(tns)) {
                _tnsPanel.btnTns.setSelected(true);
            }
            else {
                _tnsPanel.tfdSqlNetName.setText(tns);
                _tnsPanel.btnSqlNet.setSelected(true);
            }
        }
        else if (type == OracleConnectionType.LDAP) {
            cbxAuthType.setSelectedItem(OracleConnectionType.LDAP);
            _ldapPanel.updatePrompts(properties);
         }
        else{
            cbxAuthType.setSelectedItem(OracleConnectionType.ADVANCED);
            String url = properties.getProperty("customUrl");
            _advancedPanel.tfdUrl.setText(url);
        }
        // The current connection name is written into the caller's properties object.
        properties.put("ConnName",getConnectionName());
       
        // parseBoolean accepts "true" in any case; only the proxy keys are copied into a fresh
        // proxyProps, and the password and distinguished name are copied only when present.
        if (properties.get("IS_PROXY") != null && Boolean.parseBoolean(properties.getProperty("IS_PROXY"))) {
            
            HyperLinkComponent.makeLink(proxyLabel);
            boolean contains = false;
            for (MouseListener lis : this.proxyLabel.getMouseListeners()) {
                if (lis instanceof LabelMouseListener) {
                    contains = true;
                }
            }
            // Same duplicate-listener guard as setProxySelected, since updatePrompts may run many
            // times on one panel.
            if (!contains)
                proxyLabel.addMouseListener(new LabelMouseListener());
            this.chkProxy.setSelected(true);
            this.proxyProps = new Properties();
            this.proxyProps.setProperty("IS_PROXY", properties.getProperty("IS_PROXY"));
            this.proxyProps.setProperty("PROXY_TYPE", properties
                    .getProperty("PROXY_TYPE"));
            this.proxyProps.setProperty("PROXY_USER_NAME", properties
                    .getProperty("PROXY_USER_NAME"));
            if (properties.getProperty("PROXY_USER_PASSWORD") != null)
                this.proxyProps.setProperty("PROXY_USER_PASSWORD", properties
                    .getProperty("PROXY_USER_PASSWORD"));
            if (properties.getProperty("PROXY_DISTINGUISHED_NAME") != null)
                this.proxyProps
                        .setProperty("PROXY_DISTINGUISHED_NAME", properties
                                .getProperty("PROXY_DISTINGUISHED_NAME"));
        } else  {
            this.chkProxy.setSelected(false);
            // Resetting here keeps proxy values from a connection loaded earlier out of the next
            // getInput.
            this.proxyProps = new Properties(); 
        }
        // setSelected does not fire action events, so the username and password state that the OS
        // checkbox handler would set is applied here explicitly; Kerberos is restored afterwards
        // without touching those fields.
        boolean isOSAuth = Boolean.parseBoolean(properties.getProperty(OS_AUTHENTICATION));
        chkOSAuth.setSelected(isOSAuth);
        getDialog().useUserName(!isOSAuth);
        getDialog().usePassword(!isOSAuth);
        boolean isKerbAuth = Boolean.parseBoolean(properties.getProperty(KERBEROS_AUTHENTICATION));
        chkKerbAuth.setSelected(isKerbAuth);
    }

    @Override
    public Properties getConnectionProperties() {
        // Reads the current controls into the inherited m_props, changing that object in place.
        return getInput(m_props);
    }

    @Override
    public String getDriver() {
        return DRIVER_CLASS_NAME;
    }
 
    @Override
    public void setDialog(ConnectionDialog cd) {
        super.setDialog(cd);
        // Pressing Enter in the basic, advanced or TNS sub-panel is routed to the dialog's Enter
        // handling.
        getDialog().attachEnterKey(_basicPanel);
        getDialog().attachEnterKey(_advancedPanel);
        getDialog().attachEnterKey(_tnsPanel);
    }

    @Override
    public void setDefaultPrompts() {
       // Only the basic sub-panel gets default prompts, and username and password are re-enabled
       // in case OS authentication had disabled them.
       _basicPanel.setDefaultPrompts();
       getDialog().useUserName(true);
       getDialog().usePassword(true);
    }
    @Override
    public String getConnectionType() {
        return "Oracle";
    }
    /**
     * A click on the proxy label reopens the proxy dialog on the current proxyProps through
     * updateProxySelected.
     */
    private final class LabelMouseListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            updateProxySelected();
         }
    }
}
