/*
 * Offers a TNS connection either as an alias picked from tnsnames.ora or as a connect identifier
 * typed in. The constructor fills the alias box once from readAliases. readAliases works out the
 * folder to read and scans the file's top-level entries. populateComponent writes THIN_URL plus
 * the chosen name as customUrl, together with the TNS panel type.
 */
package oracle.dbtools.raptor.connections;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.ide.util.ResourceUtils;

/**
 * The TNS card: a network alias from the tnsnames.ora file, or a connect identifier typed in. The
 * file is read from the folder of the setting TNS_NAMES_DIRECTORY, else of the system property
 * oracle.net.tns_admin or the environment variable TNS_ADMIN; the driver is pointed at that folder.
 */
class TNSPanel extends JPanel implements CDComponentView {
    static final String TNS_DIR_KEY = "TNS_NAMES_DIRECTORY"; //$NON-NLS-1$
    private static final String TNS_ADMIN = "oracle.net.tns_admin"; //$NON-NLS-1$

    protected JComboBox cbxTnsName = new JComboBox();
    protected JRadioButton btnTns = new JRadioButton();
    protected JRadioButton btnSqlNet = new JRadioButton();
    protected JTextField tfdSqlNetName = new JTextField(20);
    /**
     * Makes the two radio buttons exclusive.
     */
    private ButtonGroup group = new ButtonGroup();

    public TNSPanel(OracleConnectionPanel panel) {
        super(new GridBagLayout());
        ResourceUtils.resButton(btnTns, ConnectionDialogArb.getString(30));
        ResourceUtils.resButton(btnSqlNet, ConnectionDialogArb.getString(31));
        group.add(btnTns);
        group.add(btnSqlNet);
        btnTns.setSelected(true);
        // Aliases are read only here, so edits to the file made later show only in a newly built
        // panel.
        for (String alias : readAliases()) {
            cbxTnsName.addItem(alias);
        }
        Insets insets = new Insets(2, 2, 0, 0);
        add(btnTns, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                           GridBagConstraints.NONE, insets, 0, 0));
        add(cbxTnsName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.HORIZONTAL, insets, 0, 0));
        add(btnSqlNet, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.NONE, insets, 0, 0));
        // Only the last row has vertical weight, so spare height goes below the form.
        add(tfdSqlNetName, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL, insets, 0, 0));
    }

    /** The aliases defined at the top level of tnsnames.ora, in file order. */
    static List<String> readAliases() {
        List<String> aliases = new ArrayList<String>();
        // Precedence: a non-blank preference wins and is also set as the system property, so the
        // driver resolves names in the same folder. Otherwise the system property is used, with
        // the TNS_ADMIN environment variable as its fallback; in that branch no property is set.
        String dir = DBConfig.getInstance().getString(TNS_DIR_KEY);
        if (dir != null && dir.trim().length() > 0) {
            System.setProperty(TNS_ADMIN, dir.trim());
        } else {
            dir = System.getProperty(TNS_ADMIN, System.getenv("TNS_ADMIN")); //$NON-NLS-1$
        }
        // With no folder from any source, or no regular file there, the result is an empty list.
        File file = dir != null ? new File(dir.trim(), "tnsnames.ora") : null; //$NON-NLS-1$
        if (file == null || !file.isFile()) {
            return aliases;
        }
        try {
            int depth = 0;
            for (String line : Files.readAllLines(file.toPath())) {
                // Text after '#' is dropped before the '=' and bracket checks, so brackets inside
                // comments do not shift the depth.
                int hash = line.indexOf('#');
                line = hash >= 0 ? line.substring(0, hash) : line;
                int eq = line.indexOf('=');
                // An alias counts only outside all brackets (depth 0), with a name of word
                // characters, dots, $ or hyphens before the '='. For "ORCL.WORLD = (DESCRIPTION
                // =", ORCL.WORLD is added, then depth rises to 1. Depth is updated after the
                // check, so inner lines such as "(HOST=x)" are skipped until the brackets close.
                if (depth == 0 && eq > 0 && line.substring(0, eq).trim().matches("[\\w.$-]+")) { //$NON-NLS-1$
                    aliases.add(line.substring(0, eq).trim());
                }
                for (char c : line.toCharArray()) {
                    depth += c == '(' ? 1 : c == ')' ? -1 : 0;
                }
            }
        } catch (IOException e) {
            // readAllLines reads the whole file before the loop starts, so a read failure,
            // including a malformed character error, logs a warning and returns an empty list.
            Logger.getLogger(TNSPanel.class.getName()).log(Level.WARNING, e.getMessage(), e);
        }
        return aliases;
    }

    public void populateComponent(Properties props) {
        // With an empty alias box the selected item is null and only THIN_URL is written. A typed
        // identifier is trimmed; a chosen alias is used as it stands.
        String alias = btnTns.isSelected() ? (String) cbxTnsName.getSelectedItem() : tfdSqlNetName.getText().trim();
        props.setProperty("customUrl", OracleConnectionPanel.THIN_URL + (alias != null ? alias : "")); //$NON-NLS-1$ //$NON-NLS-2$
        props.setProperty(OracleConnectionPanel.ORACLE_CONNECTION_PANEL_TYPE, OracleConnectionType.TNS.name());
    }

    public void clear() {
        tfdSqlNetName.setText(""); //$NON-NLS-1$
        // Clearing blanks the typed identifier and reselects the alias option, but leaves the
        // box's current choice as it is.
        btnTns.setSelected(true);
    }
}
