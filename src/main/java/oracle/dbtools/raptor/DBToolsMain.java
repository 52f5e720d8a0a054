/*
 * Boots the IDE with the database extension. main hands a DBToolsMain to Ide.startup, whose call
 * to initialize wires in, in this order, connection handling, the Connections navigator, the
 * preference pages, the object actions and the main window's menus. main then shows the window on
 * the Swing event thread. Each register step only attaches listeners, factories or menu items to
 * shared IDE and extension objects, so the work they set up runs later, when a user opens a node,
 * a page, a menu item or a SQL editor. The class's only state of its own is the counter that
 * numbers new untitled SQL files.
 */
package oracle.dbtools.raptor;

import java.awt.BorderLayout;
import java.io.File;
import java.util.function.Supplier;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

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
import oracle.dbtools.raptor.dialogs.find.FindObjectsPanel;
import oracle.dbtools.raptor.export.wizard.ExportDialog;
import oracle.dbtools.raptor.macros.ConnMacroExpander;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorController;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.NavActionListener;
import oracle.dbtools.raptor.schemacopy.wizard.CopyDialog;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.RaptorDbDisconnectListener;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.dbtools.raptor.controls.DnDDropHandler;
import oracle.dbtools.raptor.insight.CompletionInsight;
import oracle.dbtools.raptor.refactor.RefactorMenu;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.EditorUtil;
import oracle.ide.editor.SqlEditor;
import oracle.ide.model.NodeFactory;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.db.DBException;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.config.PreferencesDialog;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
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
        // registerMenus also sets up the SQL editor support, and it does that first.
        registerMenus();
    }

    /** Connection listeners, the password prompter and the disconnect guard. */
    private void registerConnections() {
        // The listener is added to the shared Connections instance, so connections made through it
        // from now on reach the listener.
        Connections.getInstance().addConnectionListener(new InitializeConnectionListener());
        // A database connection that needs a password asks for it through a ConnectionPrompt.
        DatabaseProviderHelper.setPasswordPrompter(new ConnectionPrompt());
        // The disconnect listener is given the same store name it is registered for, IDE_STORE, so
        // it acts on that store's connections.
        DatabaseConnectionStores.getInstance().addDisconnectListener(Connections.IDE_STORE,
            new RaptorDbDisconnectListener(Connections.IDE_STORE));
        MacroRegistry.getInstance().registerExpander(new ConnMacroExpander());
    }

    /**
     * The Connections navigator and its context-menu listeners; the IDE's Open (a double click or
     * Enter) opens a source node's code as its Edit... does.
     */
    private void registerNavigator() {
        DatabaseNavigatorManager navigator = DatabaseNavigatorManager.getDatabaseNavigatorManager();
        // Without a main window, the navigator's tree is not placed anywhere, but the manager has
        // still been created, so later steps that ask for it still find it.
        if (Ide.getMainWindow() != null) {
            Ide.getMainWindow().setNavigator(navigator.getNavigatorWindow().getTreeExplorer().getGUI());
        }
        // One controller is made here and shared by every Open that reaches the controller below.
        final DatabaseNavigatorController controller = new DatabaseNavigatorController();
        IdeAction.find(IdeAction.OPEN_CMD_ID).addController(new Controller() {
            public boolean handleEvent(IdeAction action, Context context) {
                // Every Open is handled as the navigator's edit-object action in the given
                // context, and that action's result is returned unchanged.
                return controller.handleEvent(DatabaseNavigatorController.ACTION_EDITOBJECT, context);
            }

            public boolean update(IdeAction action, Context context) {
                return false;
            }
        });
    }

    /** The preference pages, under the titles DBDevExtensionResource holds for them. */
    private void registerPreferences() {
        // Each page is given as a title and a constructor reference, so no page panel is built
        // here.
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.DATABASE_INFO), DatabaseInfo::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.ADVANCED_INFO), AdvancedInfo::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.AUTOTRACE_INFO), AutotraceInfo::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.NLS_INFO), NLSInfo::new);
        // This title is a literal rather than a resource text. The data editor's title below comes
        // from PreferencesArb by its number.
        PreferencesDialog.register("Third Party JDBC Drivers", TPPanel::new); //$NON-NLS-1$
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.EXT_INFO), ExtensionPanel::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.CODE_TEMPLATE_INFO), CodeTemplatePanel::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.EXPORT_PREF), ExportPreferences::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.IMPORT_PREF), ImportPreferences::new);
        // DataEditorPage wraps the plain data editor panel so that it can be shown as a page of
        // the dialog.
        PreferencesDialog.register(PreferencesArb.getString(80), DataEditorPage::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.FORMATTER_INFO), dbPrefPanel::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.SQL_FORMATTER), ConfigPanelData::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.ALIGNMENT_AND_INDENTATION), AlignmentAndIndentationPanel::new);
        PreferencesDialog.register(DBDevExtensionResource.get(DBDevExtensionResource.WHITE_SPACE), WhiteSpacesPanel::new);
    }

    /** The data editor options (a plain panel) as a preference page. */
    public static class DataEditorPage extends DefaultTraversablePanel {
        /**
         * The panel is made once per page object and is reused on each visit to the page.
         */
        private final DataEditorOptionPanel m_panel = new DataEditorOptionPanel();

        public DataEditorPage() {
            setLayout(new BorderLayout());
            add(m_panel, BorderLayout.NORTH);
        }

        public void onEntry(TraversableContext context) {
            // Each visit reloads the panel from the options of the dialog's context, so it shows
            // that context's current values, not whatever was left from the last visit.
            m_panel.setFromPreferences(DBConfig.getInstance(context));
        }

        public void onExit(TraversableContext context) {
            // Leaving the page writes the panel back into the context's options. Without this,
            // edits made on the page would be lost.
            m_panel.savePreferences(DBConfig.getInstance(context));
        }
    }

    /** Object actions and their listeners. */
    private void registerActions() {
        // Object actions reach the navigator through this listener, which is built on the same
        // navigator manager used elsewhere in this class.
        ObjectActionController.addListener(new NavActionListener(DatabaseNavigatorManager.getDatabaseNavigatorManager()));
        // The single BasicObjectModifier instance listens to the navigator tree's context menu.
        DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer().getContextMenu()
            .addContextMenuListener(BasicObjectModifier.getInstance());
    }

    /** Menu items of the main window for the wizards and dialogs. */
    private void registerMenus() {
        // This runs before the main-window check, so editor listeners and the Refactor menu are
        // set up even without a main window; the File items it adds are guarded inside it.
        registerSqlEditor();
        if (Ide.getMainWindow() != null) {
            // Each item is built only when a main window exists. The wizard or dialog starts when
            // the item is chosen, not here.
            JMenuItem export = new JMenuItem(DBDevExtensionResource.get(DBDevExtensionResource.EXPORT_WIZARD_TITLE));
            export.addActionListener(e -> ExportDialog.launch());
            Ide.getMainWindow().addMenuItem("Tools", export); //$NON-NLS-1$
            JMenuItem copy = new JMenuItem(DBDevExtensionResource.get(DBDevExtensionResource.COPY_WIZARD_TITLE));
            copy.addActionListener(e -> CopyDialog.launch());
            Ide.getMainWindow().addMenuItem("Tools", copy); //$NON-NLS-1$
            JMenuItem find = new JMenuItem(Messages.getString("FindObjectsPanel.0")); //$NON-NLS-1$
            find.addActionListener(e -> FindObjectsPanel.showDialog());
            Ide.getMainWindow().addMenuItem("View", find); //$NON-NLS-1$
        }
    }

    /**
     * The SQL editor (the stand-in's editor of SQL files): File > New SQL File and Open..., code
     * completion (Ctrl+Space), drops from the navigator and the Refactor menu.
     */
    private void registerSqlEditor() {
        RefactorMenu.init();
        // The listener runs for each editor the manager reports, and only SqlEditor instances get
        // the drop handler and the completion action.
        EditorManager.getEditorManager().addEditorListener(editor -> {
            if (editor instanceof SqlEditor) {
                final SqlEditor sql = (SqlEditor) editor;
                // The pane is the one that has focus when the listener runs, and both the drop
                // handler and completion are tied to that pane.
                final BasicEditorPane pane = sql.getFocusedEditorPane();
                // A supplier is used rather than a value, so the editor's connection is read at
                // each drop or completion, and it gives null while the editor has no connection
                // name. Example: the name "HR" gives the qualified name of the key made from
                // IDE_STORE and "HR".
                final Supplier<String> conn = () -> sql.getConnectionName() == null ? null
                    : Connections.ConnectionKey.createConnectionKey(Connections.IDE_STORE, sql.getConnectionName()).getQualifiedName();
                // The pane's existing transfer handler is handed to the new handler together with
                // the connection supplier.
                pane.setTransferHandler(new DnDDropHandler(pane.getTransferHandler(), conn));
                sql.setCompletionAction(() -> {
                    try {
                        // Completion does nothing when the editor has no connection name or when
                        // Connections returns no connection for it. Each conn.get() reads the
                        // editor's current name again.
                        if (conn.get() != null && Connections.getInstance().getConnection(conn.get()) != null) {
                            new CompletionInsight(pane, conn.get()).invoke();
                        }
                    } catch (DBException e) {
                        // A DBException from the connection lookup or from completion is reported
                        // here and is not thrown out of the action.
                        ExceptionHandler.handleException(e);
                    }
                });
            }
        });
        if (Ide.getMainWindow() != null) {
            JMenuItem newSql = new JMenuItem("New SQL File"); //$NON-NLS-1$
            // Passing null makes openSql create a new untitled file.
            newSql.addActionListener(e -> openSql(null));
            Ide.getMainWindow().addMenuItem("File", newSql); //$NON-NLS-1$
            JMenuItem open = new JMenuItem("Open..."); //$NON-NLS-1$
            open.addActionListener(e -> {
                JFileChooser chooser = new JFileChooser();
                // The dialog's filter shows files ending in .sql. Cancelling the dialog opens
                // nothing.
                chooser.setFileFilter(new FileNameExtensionFilter("SQL files", "sql")); //$NON-NLS-1$ //$NON-NLS-2$
                if (chooser.showOpenDialog(Ide.getMainWindow()) == JFileChooser.APPROVE_OPTION) {
                    openSql(chooser.getSelectedFile());
                }
            });
            Ide.getMainWindow().addMenuItem("File", open); //$NON-NLS-1$
        }
    }

    /**
     * Counts the untitled files made in this process. It starts at zero and is incremented before
     * use, so the first new file is Untitled1.sql and the second Untitled2.sql.
     */
    private static int s_untitled;

    /** Opens the file, or a new one (UntitledN.sql in the system folder) when null, in a SQL editor. */
    private static void openSql(File file) {
        try {
            // An untitled file is placed in the IDE's system directory; a chosen file is used as
            // it is.
            File f = file != null ? file : new File(Ide.getSystemDirectory(), "Untitled" + (++s_untitled) + ".sql"); //$NON-NLS-1$ //$NON-NLS-2$
            // The file becomes a URL, the URL becomes a SqlNode, and the node is opened in its
            // default editor in a frame.
            EditorUtil.openDefaultEditorInFrame(NodeFactory.findOrCreate(SqlNode.class, f.toURI().toURL()));
        } catch (Exception ex) {
            // Any failure, from building the URL to opening the editor, is reported through
            // ExceptionHandler, and the menu action returns normally.
            ExceptionHandler.handleException(ex);
        }
    }

    public static void main(String[] args) {
        // Ide.startup calls initialize, so every registration above is done as part of this call.
        Ide.startup(new DBToolsMain(new IdeArgs(args)));
        // Showing the window is queued on the Swing event thread. getMainWindow is used unchecked
        // here, so this relies on startup having made a main window.
        SwingUtilities.invokeLater(() -> Ide.getMainWindow().setVisible(true));
    }
}
