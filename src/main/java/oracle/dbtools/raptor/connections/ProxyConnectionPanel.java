/*
 * Edits a connection's proxy settings in a modal dialog opened by showProxyPanel. That method
 * loads the PROXY_* properties into a fresh panel, runs the dialog, and on OK writes every field
 * back along with IS_PROXY. The two radio buttons form one group that picks the proxy type. All
 * three fields stay visible and are saved whatever type is chosen. The constructor lays out a
 * heading row, then the radio row, then three label/field rows through addRow.
 */
package oracle.dbtools.raptor.connections;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.ResourceUtils;

/**
 * The proxy settings of a connection: the session is opened for a proxy client, named by user
 * name (with its password) or by distinguished name.
 */
public class ProxyConnectionPanel extends JPanel {
    /**
     * Value stored under PROXY_TYPE; on load, any value other than DISTINGUISHED_NAME, including
     * none, leaves the user-name button selected.
     */
    public static final String USER_NAME = "USER_NAME"; //$NON-NLS-1$
    public static final String DISTINGUISHED_NAME = "DISTINGUISHED_NAME"; //$NON-NLS-1$
    private JRadioButton btnUser = new JRadioButton();
    private JRadioButton btnDn = new JRadioButton();
    private JTextField tfdUser = new JTextField(20);
    private JPasswordField tfdPassword = new JPasswordField(20);
    private JTextField tfdDn = new JTextField(20);

    public ProxyConnectionPanel() {
        super(new GridBagLayout());
        ResourceUtils.resButton(btnUser, ConnectionDialogArb.getString(43));
        ResourceUtils.resButton(btnDn, ConnectionDialogArb.getString(46));
        ButtonGroup group = new ButtonGroup();
        group.add(btnUser);
        group.add(btnDn);
        // The default type; showProxyPanel changes it only when the stored type is
        // DISTINGUISHED_NAME.
        btnUser.setSelected(true);
        JLabel type = new JLabel(ConnectionDialogArb.getString(42));
        // The heading spans both columns (gridwidth 2) above the radio buttons.
        add(type, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        add(btnUser, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        add(btnDn, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        addRow(2, 47, tfdUser);
        addRow(3, 48, tfdPassword);
        addRow(4, 46, tfdDn);
    }

    /**
     * Adds one form row: the label in column 0 with no weight, and the field in column 1 with
     * weightx 1, so the fields absorb any extra width. resLabel links the label to its field.
     */
    private void addRow(int row, int label, JComponent field) {
        JLabel l = new JLabel();
        ResourceUtils.resLabel(l, field, ConnectionDialogArb.getString(label));
        add(l, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 0), 0, 0));
        add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 0), 0, 0));
    }

    /**
     * Shows the proxy settings of props for editing; OK writes them back with IS_PROXY=true,
     * Cancel throws SQLException("Proxy Cancelled").
     */
    public static void showProxyPanel(Properties props) throws SQLException {
        ProxyConnectionPanel panel = new ProxyConnectionPanel();
        // setSelected(false) on the unselected DN button changes nothing, so the user button stays
        // selected from the constructor.
        panel.btnDn.setSelected(DISTINGUISHED_NAME.equals(props.getProperty("PROXY_TYPE"))); //$NON-NLS-1$
        panel.tfdUser.setText(props.getProperty("PROXY_USER_NAME", "")); //$NON-NLS-1$ //$NON-NLS-2$
        panel.tfdPassword.setText(props.getProperty("PROXY_USER_PASSWORD", "")); //$NON-NLS-1$ //$NON-NLS-2$
        panel.tfdDn.setText(props.getProperty("PROXY_DISTINGUISHED_NAME", "")); //$NON-NLS-1$ //$NON-NLS-2$
        JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, panel.tfdUser,
                                                                    ConnectionDialogArb.getString(49), 3);
        // On Cancel the exception is thrown before any write, so props keeps its earlier values.
        if (!WizardLauncher.runDialog(dlg)) {
            throw new SQLException("Proxy Cancelled"); //$NON-NLS-1$
        }
        // Every field is written whatever type is selected, so switching the type keeps the other
        // type's values for next time.
        props.setProperty("IS_PROXY", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        props.setProperty("PROXY_TYPE", panel.btnDn.isSelected() ? DISTINGUISHED_NAME : USER_NAME); //$NON-NLS-1$
        props.setProperty("PROXY_USER_NAME", panel.tfdUser.getText()); //$NON-NLS-1$
        // getPassword returns a char array, which is turned into a String for the property.
        props.setProperty("PROXY_USER_PASSWORD", new String(panel.tfdPassword.getPassword())); //$NON-NLS-1$
        props.setProperty("PROXY_DISTINGUISHED_NAME", panel.tfdDn.getText()); //$NON-NLS-1$
    }
}
