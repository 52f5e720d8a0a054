/*
 * Lets the user edit an LDAP thin URL as three fields: server, context and service.
 * populateComponent joins the fields into the customUrl property and records the LDAP panel type.
 * updatePrompts does the reverse: it blanks the fields, then splits customUrl back into them. Both
 * sides depend on the same shape, so the join and the split have to change together.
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

/**
 * The LDAP card: the database service is looked up in a directory. The URL is
 * jdbc:oracle:thin:@ldap://server/service,context.
 */
class LDAPConnectionPanel extends JPanel implements CDComponentView {
    private static final String LDAP = "ldap://"; //$NON-NLS-1$
    protected JTextField tfdServer = new JTextField(20);
    protected JTextField tfdContext = new JTextField(20);
    protected JTextField tfdService = new JTextField(20);

    public LDAPConnectionPanel(OracleConnectionPanel panel) {
        super(new GridBagLayout());
        JTextField[] fields = { tfdServer, tfdContext, tfdService };
        // Resource keys paired by index with the fields array: label i names field i, so
        // reordering one array without the other mislabels the form.
        int[] labels = { 39, 40, 41 };
        for (int i = 0; i < fields.length; i++) {
            JLabel l = new JLabel();
            ResourceUtils.resLabel(l, fields[i], ConnectionDialogArb.getString(labels[i]));
            Insets insets = new Insets(2, 2, 0, 0);
            add(l, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE, insets, 0, 0));
            // Only the last row takes vertical weight, so spare height collects below the service
            // field and the rows stay packed at the top.
            add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, i == 2 ? 1.0 : 0.0, GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL, insets, 0, 0));
        }
    }

    public void populateComponent(Properties props) {
        props.setProperty("customUrl", OracleConnectionPanel.THIN_URL + LDAP + tfdServer.getText().trim() + "/" //$NON-NLS-1$ //$NON-NLS-2$
                          + tfdService.getText().trim() + "," + tfdContext.getText().trim()); //$NON-NLS-1$
        props.setProperty(OracleConnectionPanel.ORACLE_CONNECTION_PANEL_TYPE, OracleConnectionType.LDAP.name());
    }

    /** Fills the fields from the customUrl the card built. */
    public void updatePrompts(Properties props) {
        clear();
        String url = props.getProperty("customUrl", ""); //$NON-NLS-1$ //$NON-NLS-2$
        int at = url.indexOf(LDAP);
        if (at < 0) {
            return;
        }
        String rest = url.substring(at + LDAP.length());
        int slash = rest.indexOf('/');
        // The comma search starts after the slash, so only a comma in the service/context part
        // splits them.
        int comma = rest.indexOf(',', slash + 1);
        tfdServer.setText(slash < 0 ? rest : rest.substring(0, slash));
        if (slash >= 0) {
            // Only the first comma after the slash splits, so "dir/orcl,cn=x,dc=y" yields service
            // orcl and context "cn=x,dc=y". Without a slash, only the server is filled.
            tfdService.setText(comma < 0 ? rest.substring(slash + 1) : rest.substring(slash + 1, comma));
            tfdContext.setText(comma < 0 ? "" : rest.substring(comma + 1)); //$NON-NLS-1$
        }
    }

    public void clear() {
        tfdServer.setText(""); //$NON-NLS-1$
        tfdContext.setText(""); //$NON-NLS-1$
        tfdService.setText(""); //$NON-NLS-1$
    }
}
