/*
 * Collects a host, a port and either a SID or a service name for an Oracle thin connection, and
 * writes them into a Properties object. jbInit builds a four-row grid and puts the two radio
 * buttons in one group. It also adds a change listener to both button models that runs
 * toggleTextInputs, so only the field for the selected choice can be edited. populateComponent
 * reads the current field texts to fill in the properties and build the URL. clear and
 * setDefaultPrompts reset the fields, and each one selects the SID button, which fires the same
 * toggle.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;

class BasicPanel extends JPanel implements CDComponentView {

    private JLabel hostLbl = new JLabel();
    protected JTextField tfdHost = new JTextField(15);

    private JLabel portLbl = new JLabel();
    protected JTextField tfdPort = new JTextField(15);
    protected JTextField tfdSid = new JTextField(15);
    protected JTextField tfdService = new JTextField(15);
    protected JRadioButton btnSid = new JRadioButton();
    protected JRadioButton btnService = new JRadioButton();
    protected ButtonGroup group = new ButtonGroup();
    

    public BasicPanel(OracleConnectionPanel panel) {
        super();
        try {
            jbInit();
        } catch (Exception ex) {
            // A layout failure is logged at WARNING, with the top stack frame as the message, so
            // the panel is still created.
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                            ex.getStackTrace()[0].toString(), ex);
        }
    }

    public void clear() {
        tfdHost.setText("");
        tfdPort.setText("");
        tfdSid.setText("");
        tfdService.setText("");
        btnSid.setSelected(true);
    }

    public void populateComponent(Properties props) {
        //set basics
        props.setProperty("hostname", tfdHost.getText());
        props.setProperty("port", tfdPort.getText());
        //compute URL
        String customUrl = "jdbc:oracle:thin:@"+tfdHost.getText()+":"+tfdPort.getText();
        //sid or service name
        if (btnSid.isSelected()){
            props.setProperty("sid", tfdSid.getText());
            customUrl = customUrl + ":" + tfdSid.getText();
        } else if (btnService.isSelected()){
            props.setProperty("serviceName", tfdService.getText());
            customUrl = customUrl + "/" + tfdService.getText();
        }
        props.setProperty("customUrl", customUrl);
        // The name of the BASIC constant is stored as the connection type next to the address
        // keys.
        props.setProperty("OracleConnectionType", OracleConnectionType.BASIC.name());
        
    }

    /**
     * Rows 0 to 3 hold the host, port, SID and service name. Labels and buttons sit in column 0
     * with zero weight, and fields sit in column 1 and stretch horizontally. Only the last field
     * has a vertical weight of 1.0, so extra height goes below it and the rows stay at the top.
     */
    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        //Localize the components
        ResourceUtils.resLabel(hostLbl, tfdHost, ConnectionDialogArb.getString(7));
        ResourceUtils.resLabel(portLbl, tfdPort, ConnectionDialogArb.getString(8));
        ResourceUtils.resButton(btnSid, ConnectionDialogArb.getString(13));
        ResourceUtils.resButton(btnService, ConnectionDialogArb.getString(14));
        group.add(btnSid);
        btnSid.setSelected(true);
        group.add(btnService);
        //Build the basic panel
        Insets insets = new java.awt.Insets( 2, 2, 0, 0);
        add(hostLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                             insets, 0, 0));
        add(tfdHost, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                             insets, 0, 0));
        add(portLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                             insets, 0, 0));
        add(tfdPort, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                             insets, 0, 0));
        add(btnSid, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                             insets, 0, 0));
        add(tfdSid, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                             insets, 0, 0));
        add(btnService, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                             insets, 0, 0));
        add(tfdService, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                             insets, 0, 0));
        //Toggles the SID and service name inputs when the selected button changes
        ChangeListener changeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                toggleTextInputs();
            }
        };
        // Listening on both models catches selection changes from either button, including the
        // setSelected calls made by clear and setDefaultPrompts.
        btnSid.getModel().addChangeListener(changeListener);
        btnService.getModel().addChangeListener(changeListener);
        // btnSid was selected before the listener was added, so this explicit call sets the
        // starting editable state and colours.
        toggleTextInputs();
        tfdHost.setText("localhost");
        tfdPort.setText("1521");
        tfdSid.setText("xe");
    }

    /**
     * Locks the field that does not belong to the selected button and greys it out. If neither
     * button is selected, both fields stay as they were.
     */
    private void toggleTextInputs(){
        if (btnSid.isSelected()){
            tfdService.setEditable(false);
            tfdService.setBackground(Color.LIGHT_GRAY);
            tfdSid.setEditable(true);
            tfdSid.setBackground(Color.WHITE);
        } else if (btnService.isSelected()) {
            tfdService.setEditable(true);
            tfdService.setBackground(Color.WHITE);
            tfdSid.setEditable(false);
            tfdSid.setBackground(Color.LIGHT_GRAY);
        }
    }

    /**
     * Unlike clear, this leaves the service name text alone, so a name typed earlier is kept while
     * its field is disabled.
     */
    public void setDefaultPrompts() {
        tfdHost.setText("localhost");
        tfdPort.setText("1521");
        btnSid.setSelected(true);
        tfdSid.setText("xe");
    }

}
