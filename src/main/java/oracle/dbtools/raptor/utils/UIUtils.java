package oracle.dbtools.raptor.utils;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.sqldialog.SQLDialogHelpProvider;
import oracle.ide.dialogs.OnePageWizardDialogFactory;

/**
 * Small Swing helpers shared by the dialogs and pages.
 */
public class UIUtils {
    /** Buttons of showPanelAsDialog, added together: OK, Cancel, Help (the panel's help topic), Close. */
    public static final int BUTTON_OK = 1, BUTTON_CANCEL = 2, BUTTON_HELP = 4, BUTTON_CLOSE = 16;

    /**
     * Shows the panel in a modal dialog with the buttons the flags name and waits until it is
     * closed. OK goes to the listener, which closes the dialog (closeDialog); without a listener OK
     * closes it. Cancel and Close close it. Returns whether OK closed it.
     */
    public static boolean showPanelAsDialog(JPanel panel, String title, final ActionListener listener, int buttons) {
        return showPanelAsDialog(panel, title, listener, buttons, null, true);
    }

    /**
     * The same in a JEWTDialog (the source of the events the listener gets), with extra buttons
     * on the left; modal or not. Returns whether OK closed it (a modeless one: false).
     */
    public static boolean showPanelAsDialog(JPanel panel, String title, ActionListener listener, int buttons,
                                            JButton[] extraButtons, boolean modal) {
        // Only OK, Cancel and Help go to the factory; Close is masked out and added below as a
        // custom button.
        final JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, title, buttons & (BUTTON_OK | BUTTON_CANCEL | BUTTON_HELP));
        if (listener != null) {
            dlg.addActionListener(listener);
        }
        if ((buttons & BUTTON_CLOSE) != 0) {
            JButton close = new JButton("Close"); //$NON-NLS-1$
            close.addActionListener(e -> dlg.closeDialog(true));
            dlg.addCustomButton(close);
        }
        for (int i = 0; extraButtons != null && i < extraButtons.length; i++) {
            dlg.addCustomButton(extraButtons[i]);
        }
        // Set before setVisible: a modal dialog's setVisible waits until it closes, so isCancelled
        // below is read after the user has chosen.
        dlg.setModal(modal);
        dlg.setVisible(true);
        // A modeless dialog is still open here, so false is returned whatever the user does later.
        return modal && !dlg.isCancelled();
    }

    /**
     * Shows the panel in a JEWTDialog with OK and Cancel, modal or not. OK reaches the listener as
     * the command "apply", the dialog its source; the listener closes it.
     */
    public static boolean showPanelAsDialog(JPanel panel, String title, final ActionListener listener, boolean modal) {
        // The event is made again with the same source and id, only the command changes to
        // "apply".
        return showPanelAsDialog(panel, title, e -> listener.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "apply")), //$NON-NLS-1$
                                 BUTTON_OK | BUTTON_CANCEL, null, modal);
    }

    /** Tabbed dialog with OK and Cancel, see the variant with a ChangeListener. */
    public static void showPanelAsTabbedDialog(JPanel[] panels, String[] tabTitles, String title, ActionListener ok,
                                               SQLDialogHelpProvider help) {
        showPanelAsTabbedDialog(panels, tabTitles, title, ok, help, null);
    }

    /**
     * Shows the panels as the tabs of a CustomTabbedPane in a modal JEWTDialog with OK and Cancel
     * (and Help when the provider has help). OK goes to the listener, whose event's source is the
     * dialog; the listener closes it. The change listener, if any, is told when the tab changes.
     */
    public static void showPanelAsTabbedDialog(JPanel[] panels, String[] tabTitles, String title, ActionListener ok,
                                               final SQLDialogHelpProvider help, ChangeListener tabListener) {
        CustomTabbedPane tabs = new CustomTabbedPane();
        for (int i = 0; i < panels.length; i++) {
            // tabTitles needs at least as many entries as panels, or this throws.
            tabs.addTab(null, tabTitles[i], panels[i]);
        }
        if (tabListener != null) {
            tabs.addChangeListener(tabListener);
        }
        JPanel content = new JPanel(new BorderLayout());
        content.add(tabs, BorderLayout.CENTER);
        JButton helpButton = null;
        if (help != null && help.hasHelp()) {
            helpButton = new JButton("Help"); //$NON-NLS-1$
            helpButton.addActionListener(e -> help.showHelp(content));
        }
        // Help goes in as an extra button rather than BUTTON_HELP, so a click reaches the
        // provider.
        showPanelAsDialog(content, title, ok, BUTTON_OK | BUTTON_CANCEL, helpButton != null ? new JButton[] { helpButton } : null, true);
    }

    /**
     * Tabbed dialog with OK and Cancel whose panels each sit in a holder panel on their tab (a
     * panel's parent's parent is the CustomTabbedPane); the panel of the tab chosen takes the focus.
     * OK goes to the listener, which closes the dialog or leaves it open.
     */
    public static void showPanelAsTabbedDialog2(JPanel[] panels, String[] tabTitles, String title, ActionListener ok) {
        final CustomTabbedPane tabs = new CustomTabbedPane();
        for (int i = 0; i < panels.length; i++) {
            // Each panel goes in a holder, so the change listener below finds it as component 0 of
            // the selected tab.
            JPanel holder = new JPanel(new BorderLayout());
            holder.add(panels[i], BorderLayout.CENTER);
            // The panel must be focusable for requestFocusInWindow to give it the focus.
            panels[i].setFocusable(true);
            tabs.addTab(null, tabTitles[i], holder);
        }
        // The cast holds because every tab added above is a holder JPanel.
        tabs.addChangeListener(e -> ((JPanel) tabs.getSelectedComponent()).getComponent(0).requestFocusInWindow());
        JPanel content = new JPanel(new BorderLayout());
        content.add(tabs, BorderLayout.CENTER);
        showPanelAsDialog(content, title, ok, BUTTON_OK | BUTTON_CANCEL, null, true);
    }

    /** Puts a titled border with the text around the component. */
    public static void makeTitledBorder(JComponent comp, String title) {
        comp.setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * Made on first use and kept; only the synchronized getter sets it.
     */
    private static Clipboard s_clipboard;

    /** The clipboard setClipboard fills: the system's, or with no screen one kept in this program. */
    public static synchronized Clipboard getClipboard() {
        if (s_clipboard == null) {
            // With no screen there is no system clipboard, so the program keeps its own and every
            // later call gets the same one.
            s_clipboard = GraphicsEnvironment.isHeadless() ? new Clipboard("local") : Toolkit.getDefaultToolkit().getSystemClipboard(); //$NON-NLS-1$
        }
        return s_clipboard;
    }

    /** Puts the text on the clipboard. */
    public static void setClipboard(String text) {
        StringSelection sel = new StringSelection(text);
        // The selection is its own owner, so losing the clipboard later needs no other owner to be
        // told.
        getClipboard().setContents(sel, sel);
    }
}
