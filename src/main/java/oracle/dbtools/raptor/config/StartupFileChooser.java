package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.dbtools.raptor.Messages;
import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.FileField;

/**
 * The login script that runs when a connection opens (when GLOGIN is on): a path field with a
 * Browse button, embedded in DatabaseInfo, which forwards onEntry and onExit. The path is kept
 * under the DBConfig key that InitializeConnectionListener reads.
 */
public class StartupFileChooser extends DefaultTraversablePanel {
    private static final long serialVersionUID = 1L;
    /** The key InitializeConnectionListener reads the script path from. */
    static final String LOGIN_SCRIPT = ""; //$NON-NLS-1$

    private JLabel m_label = new JLabel();
    private JTextField m_path = new FileField();
    private JButton m_browse = new JButton();

    public StartupFileChooser() {
        ResourceUtils.resLabel(m_label, m_path, Messages.getString("StartupFileChooser.0")); //$NON-NLS-1$
        ResourceUtils.resButton(m_browse, PreferencesArb.getString(7));
        m_browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens in the folder of the script stored in the settings in force, or in the
                // home folder. The text in the field is not used.
                JFileChooser chooser = new JFileChooser(getStartFile(LOGIN_SCRIPT).getParentFile());
                chooser.setFileFilter(new FileNameExtensionFilter(Messages.getString("StartupFileChooser.1"), "sql")); //$NON-NLS-1$ //$NON-NLS-2$
                if (chooser.showOpenDialog(StartupFileChooser.this) == JFileChooser.APPROVE_OPTION) {
                    // Only fills the field. The path is stored when onExit runs.
                    m_path.setText(chooser.getSelectedFile().getPath());
                }
            }
        });
        setLayout(new GridBagLayout());
        // Label on row 0. The field on row 1 takes the spare width; the button beside it keeps its
        // own size.
        add(m_label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(m_path, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        add(m_browse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
    }

    public void onEntry(TraversableContext context) {
        // Reads the dialog's copy, so an edit not yet saved shows again when the page is
        // re-entered.
        m_path.setText(DBConfig.getInstance(context).getString(LOGIN_SCRIPT));
    }

    public void onExit(TraversableContext context) {
        // Writes to the dialog's copy. It reaches the settings in force only when the dialog
        // saves.
        DBConfig.getInstance(context).putString(LOGIN_SCRIPT, m_path.getText());
    }

    /** The label, field and button follow the panel. */
    public void setEnabled(boolean enabled) {
        // In Swing a container's enabled flag does not reach its children, so each one is set.
        super.setEnabled(enabled);
        m_label.setEnabled(enabled);
        m_path.setEnabled(enabled);
        m_browse.setEnabled(enabled);
    }

    public void setPathField(String path) {
        m_path.setText(path);
    }

    /** The script kept under key, or login.sql in the user's home folder when none is kept. */
    public File getStartFile(String key) {
        String path = DBConfig.getInstance().getString(key);
        // A null or empty path counts as none, giving login.sql in the home folder.
        return path != null && path.length() > 0 ? new File(path) : new File(Ide.getTrueUserHomeDirectory(), "login.sql"); //$NON-NLS-1$
    }
}
