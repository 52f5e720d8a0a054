package oracle.dbtools.raptor;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

import oracle.dbtools.proformatter.AlignmentAndIndentationPanel;
import oracle.dbtools.proformatter.ConfigPanelData;
import oracle.dbtools.proformatter.WhiteSpacesPanel;
import oracle.dbtools.proformatter.dbPrefPanel;
import oracle.dbtools.raptor.config.AdvancedInfo;
import oracle.dbtools.raptor.config.AutotraceInfo;
import oracle.dbtools.raptor.config.CodeTemplatePanel;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.DataEditorOptionPanel;
import oracle.dbtools.raptor.config.DatabaseInfo;
import oracle.dbtools.raptor.config.ExportPreferences;
import oracle.dbtools.raptor.config.ExtensionPanel;
import oracle.dbtools.raptor.config.ImportPreferences;
import oracle.dbtools.raptor.config.NLSInfo;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.dbtools.raptor.config.TPPanel;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.dialogs.BasicObjectModifier;
import oracle.dbtools.raptor.dialogs.conn.ConnectionPrompt;
import oracle.dbtools.raptor.macros.ConnMacroExpander;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.NavActionListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.RaptorDbDisconnectListener;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.config.PreferencesDialog;
import oracle.ide.macros.MacroRegistry;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;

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
        Connections.getInstance().addConnectionListener(new InitializeConnectionListener());
        DatabaseProviderHelper.setPasswordPrompter(new ConnectionPrompt());
        DatabaseConnectionStores.getInstance().addDisconnectListener(Connections.IDE_STORE,
            new RaptorDbDisconnectListener(Connections.IDE_STORE));
        MacroRegistry.getInstance().registerExpander(new ConnMacroExpander());
    }

    /** The Connections navigator and its context-menu listeners. */
    private void registerNavigator() {
        DatabaseNavigatorManager navigator = DatabaseNavigatorManager.getDatabaseNavigatorManager();
        if (Ide.getMainWindow() != null) {
            Ide.getMainWindow().setNavigator(navigator.getNavigatorWindow().getTreeExplorer().getGUI());
        }
    }

    /** The preference pages, under the titles DBDevExtensionResource holds for them. */
    private void registerPreferences() {
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.DATABASE_INFO), DatabaseInfo::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.ADVANCED_INFO), AdvancedInfo::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.AUTOTRACE_INFO), AutotraceInfo::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.NLS_INFO), NLSInfo::new);
        PreferencesDialog.register("Third Party JDBC Drivers", TPPanel::new); //$NON-NLS-1$
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.EXT_INFO), ExtensionPanel::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.CODE_TEMPLATE_INFO), CodeTemplatePanel::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.EXPORT_PREF), ExportPreferences::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.IMPORT_PREF), ImportPreferences::new);
        PreferencesDialog.register(PreferencesArb.getString(80), DataEditorPage::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.FORMATTER_INFO), dbPrefPanel::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.SQL_FORMATTER), ConfigPanelData::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.ALIGNMENT_AND_INDENTATION), AlignmentAndIndentationPanel::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.WHITE_SPACE), WhiteSpacesPanel::new);
    }

    /** The data editor options (a plain panel) as a preference page. */
    public static class DataEditorPage extends DefaultTraversablePanel {
        private final DataEditorOptionPanel m_panel = new DataEditorOptionPanel();

        public DataEditorPage() {
            setLayout(new BorderLayout());
            add(m_panel, BorderLayout.NORTH);
        }

        public void onEntry(TraversableContext context) {
            m_panel.setFromPreferences(DBConfig.getInstance(context));
        }

        public void onExit(TraversableContext context) {
            m_panel.savePreferences(DBConfig.getInstance(context));
        }
    }

    /** Object actions and their listeners. */
    private void registerActions() {
        ObjectActionController.addListener(new NavActionListener(DatabaseNavigatorManager.getDatabaseNavigatorManager()));
        DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer().getContextMenu()
            .addContextMenuListener(BasicObjectModifier.getInstance());
    }

    /** Menu items of the main window for the wizards and dialogs. */
    private void registerMenus() {
    }

    public static void main(String[] args) {
        Ide.startup(new DBToolsMain(new IdeArgs(args)));
        SwingUtilities.invokeLater(() -> Ide.getMainWindow().setVisible(true));
    }
}
