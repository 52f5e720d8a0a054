/*
 * A card on which the connection is a whole JDBC URL typed by the user. It opens holding
 * OracleConnectionPanel.THIN_URL as a starting pattern. populateComponent writes the trimmed text
 * under customUrl and marks the panel type ADVANCED, so later code knows to use the URL as typed.
 */
package oracle.dbtools.raptor.connections;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;

/** The Advanced card: the connection is given as a JDBC URL typed in whole. */
class AdvancedPanel extends JPanel implements CDComponentView {
    private JLabel lblUrl = new JLabel();
    protected JTextField tfdUrl = new JTextField(30);

    public AdvancedPanel(OracleConnectionPanel panel) {
        super(new GridBagLayout());
        ResourceUtils.resLabel(lblUrl, tfdUrl, ConnectionDialogArb.getString(32));
        // Preset so the user edits a template rather than starting from an empty field.
        tfdUrl.setText(OracleConnectionPanel.THIN_URL);
        Insets insets = new Insets(2, 2, 0, 0);
        add(lblUrl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.NONE, insets, 0, 0));
        add(tfdUrl, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    public void populateComponent(Properties props) {
        // Trimmed so stray spaces around a pasted URL do not reach the driver.
        props.setProperty("customUrl", tfdUrl.getText().trim()); //$NON-NLS-1$
        props.setProperty(OracleConnectionPanel.ORACLE_CONNECTION_PANEL_TYPE, OracleConnectionType.ADVANCED.name());
    }

    /**
     * Empties the field; it does not restore THIN_URL.
     */
    public void clear() {
        tfdUrl.setText(""); //$NON-NLS-1$
    }
}
