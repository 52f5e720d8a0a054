/*
 * The constructor builds the page: two connection combos, one radio button per mode, and a
 * read-only Summary tab. Each time the Summary tab is chosen, setup builds a CopyAPI from the
 * current choices and lists its steps. If setup fails, the list is left empty. launch puts the
 * page in a dialog. Its action checks the choices first, then calls setup, closes the dialog and
 * starts the copy. check is the precondition shared by both paths.
 */
package oracle.dbtools.raptor.schemacopy.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.schemacopy.CopyAPI;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The Database Copy dialog: what CopyAPI takes (source and target connections, the mode: create,
 * DROP or TRUNC), the copy's steps on the Summary tab; OK copies the source user's objects and data
 * into the target schema behind a progress dialog and opens the log.
 */
public class CopyDialog extends JPanel {
    /**
     * The index ties each mode to its radio button and to text 4 + index. The chosen string is
     * passed to CopyAPI as it is.
     */
    private static final String[] MODES = { "CREATE", "DROP", "TRUNC" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    private final DBConnectionComboBox m_from = new DBConnectionComboBox();
    private final DBConnectionComboBox m_to = new DBConnectionComboBox();
    private final JRadioButton[] m_modes = new JRadioButton[MODES.length];
    private final JTextArea m_summary = new JTextArea(20, 60);

    public CopyDialog() {
        super(new BorderLayout());
        JPanel conns = new JPanel(new GridLayout(2, 2, 5, 5));
        conns.add(new JLabel(CopyWizArb.getString(1)));
        conns.add(m_from.getJComboBox());
        conns.add(new JLabel(CopyWizArb.getString(2)));
        conns.add(m_to.getJComboBox());
        JPanel modes = new JPanel(new GridLayout(0, 1));
        modes.setBorder(BorderFactory.createTitledBorder(CopyWizArb.getString(3)));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < MODES.length; i++) {
            // Texts 4, 5 and 6 label CREATE, DROP and TRUNC. Only index 0, CREATE, starts
            // selected.
            modes.add(m_modes[i] = new JRadioButton(CopyWizArb.getString(4 + i), i == 0));
            group.add(m_modes[i]);
        }
        JPanel first = new JPanel(new BorderLayout());
        first.add(conns, BorderLayout.NORTH);
        first.add(modes, BorderLayout.CENTER);
        JPanel page = new JPanel(new BorderLayout());
        page.add(first, BorderLayout.NORTH);
        m_summary.setEditable(false);
        final JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(CopyWizArb.getString(3), page);
        tabs.addTab(CopyWizArb.getString(7), new JScrollPane(m_summary));
        tabs.addChangeListener(e -> {
            // Index 1 is the Summary tab. It is rebuilt on every visit, so it shows the choices as
            // they are now, and connections are opened each time.
            if (tabs.getSelectedIndex() == 1) {
                CopyAPI api = setup();
                StringBuilder b = new StringBuilder();
                if (api != null) {
                    for (Map.Entry<String, String> step : api.getSummary().entrySet()) {
                        // Each step becomes a "key. value" line, in the order the summary map
                        // gives.
                        b.append(step.getKey()).append(". ").append(step.getValue()).append('\n'); //$NON-NLS-1$
                    }
                }
                m_summary.setText(b.toString());
                // Moves the caret to the start so the list shows from the top.
                m_summary.setCaretPosition(0);
            }
        });
        add(tabs, BorderLayout.CENTER);
    }

    /** The message of what is wrong with the choices, or null. */
    private String check() {
        String from = m_from.getCurrentConnectionName();
        String to = m_to.getCurrentConnectionName();
        // Checks for null before equals. A missing connection gives text 9. The same connection on
        // both sides gives text 8.
        return from == null || to == null ? CopyWizArb.getString(9) : from.equals(to) ? CopyWizArb.getString(8) : null;
    }

    /** The copy as chosen (its connections opened), or null when the choices are wrong or cannot open. */
    private CopyAPI setup() {
        if (check() != null) {
            return null;
        }
        String mode = MODES[0];
        // The last selected button wins. If none is selected, mode stays CREATE.
        for (int i = 0; i < MODES.length; i++) {
            mode = m_modes[i].isSelected() ? MODES[i] : mode;
        }
        try {
            Connection from = Connections.getInstance().getConnection(m_from.getCurrentConnectionName());
            Connection to = Connections.getInstance().getConnection(m_to.getCurrentConnectionName());
            // A null connection gives null without a message.
            return from != null && to != null ? new CopyAPI(from, to, mode) : null;
        } catch (Exception e) {
            // The handler reports the failure. null means OK keeps the dialog open.
            ExceptionHandler.handleException(e);
            return null;
        }
    }

    /** Shows the dialog; OK runs the copy, or shows what is wrong with the choices. */
    public static void launch() {
        final CopyDialog page = new CopyDialog();
        final JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(page, null,
            DBDevExtensionResource.get(DBDevExtensionResource.COPY_WIZARD_TITLE), 3);
        dlg.addActionListener(e -> {
            // An error leaves the dialog open, so the user can correct the choices.
            if (page.check() != null) {
                MessageDialog.error(page, page.check(), dlg.getTitle(), null);
                return;
            }
            CopyAPI api = page.setup();
            // If setup returns null, the dialog stays open and nothing is copied.
            if (api != null) {
                dlg.closeDialog(false);
                api.copyWithDialog();
            }
        });
        dlg.setSize(640, 480);
        dlg.setVisible(true);
    }
}
