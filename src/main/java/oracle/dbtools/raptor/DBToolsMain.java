package oracle.dbtools.raptor;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;

/**
 * The extension's start: starts the IDE, creates the extension's parts and registers them with
 * it, then shows the main window.
 */
public class DBToolsMain extends SimpleIdeCore {
    public DBToolsMain(IdeArgs args) {
        super(args, "Database Developer"); //$NON-NLS-1$
    }

    /** Called once by Ide.startup: each part of the extension is joined here. */
    @Override
    protected void initialize() {
        registerConnections();
        registerNavigator();
        registerPreferences();
        registerActions();
        registerMenus();
    }

    /** Connection listeners, the password prompter and the disconnect guard. */
    private void registerConnections() {
    }

    /** The Connections navigator and its context-menu listeners. */
    private void registerNavigator() {
    }

    /** The preference pages, under the titles DBDevExtensionResource holds for them. */
    private void registerPreferences() {
    }

    /** Object actions and their listeners. */
    private void registerActions() {
    }

    /** Menu items of the main window for the wizards and dialogs. */
    private void registerMenus() {
    }

    public static void main(String[] args) {
        Ide.startup(new DBToolsMain(new IdeArgs(args)));
        SwingUtilities.invokeLater(() -> Ide.getMainWindow().setVisible(true));
    }
}
