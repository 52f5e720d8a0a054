/*
 * Fills the database navigator's context menu according to the first selected element, and handles
 * the default action on navigator nodes. The Databases root gets new, import and export connection
 * items. A single connection gets connect, disconnect, delete and properties. Object folders and
 * the other-schemas folder get refresh and filter items, plus a create item when a create factory
 * exists. A single object node gets an edit item. The items are built once and reused, and the
 * shared new-object and edit-object actions have their values rewritten each time the menu shows.
 */
package oracle.dbtools.raptor.navigator;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.dialogs.DBEditorFactory;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.TextNode;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.navigation.NavigationPoint;
import oracle.ide.navigator.NavigatorConstants;
import oracle.javatools.db.Database;
import oracle.jdeveloper.JDeveloperMenuConstants;

/**
 * Listener for Navigator's context menu.
 */
class NavigatorMenuListener
    implements ContextMenuListener
{
    /**
     * Each item is created once by buildMenus and reused for every showing; all stay null until
     * the first navigator context menu.
     */
    private JMenuItem m_NewConn;
    private JMenuItem m_import;
    private JMenuItem m_export;
    private JMenuItem m_connect;
    private JMenuItem m_disconnect;
    private JMenuItem m_delete;
    private JMenuItem m_editConnection;
    private JMenuItem m_refresh;
    private JMenuItem m_filter;
    private JMenuItem m_clearFilter;
    private JMenuItem m_newObject;
    private JMenuItem m_editObject;

    public NavigatorMenuListener()
    {
        super();
    }

    public void menuWillShow(ContextMenu contextMenu)
    {
        Context context = contextMenu.getContext();
        // Menus of other windows are left untouched.
        if (!DatabaseNavigatorManager.isDatabaseNavigatorContext(context))
            return;
       
        // Removed from every navigator menu, even when the selection turns out empty.
        NavigatorConstants.removeNewMenuItem(contextMenu);
        Element selection[] = context.getSelection();
        if (selection.length == 0)
            return;
        // Only the first element picks the branch, so a multi-selection starting with the
        // Databases root still gets the connection items.
        boolean multiple = selection.length > 1;
        Element element = selection[0];
        // Must run before any add below, because the item fields are null until built.
        buildMenus(contextMenu);
        if (element instanceof Databases)
        {
            contextMenu.add(m_NewConn, 1.0F);
            contextMenu.add(m_import, 1.0F);
            contextMenu.add(m_export, 1.0F);
            return;
        }
        if (!multiple && (element instanceof DatabaseConnection))
        {
            contextMenu.add(m_connect, 1.0F);
            contextMenu.add(m_disconnect, 1.0F);
            contextMenu.add(m_delete, 1.0F);
            contextMenu.add(m_editConnection, JDeveloperMenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
            return;
        }
        
		boolean addRefresh = false;
		boolean addFilter = false;
		boolean addClearFilter = false;
		
		// The OtherSchemasFolder branch does not test multiple, so that folder gets refresh and
		// filter items even in a multi-selection, while an ObjectFolder gets them only when it is
		// selected alone.
		if(!multiple && element instanceof ObjectFolder) {
			addRefresh = true;
			addFilter = true;
			addClearFilter = true;

			JMenuItem menuItem = null;
            ObjectFolder folder = (ObjectFolder) element;
            // The folder's object type selects the create factory; with no Database for the
            // connection or no factory, the create item is left out but refresh and filter are
            // still added.
            String objectType = folder.getFolderInstance().getType();
            Database database = DatabaseNavigatorController.getDatabase(folder.getConnectionName());
            if (database != null) {
                DBEditorFactory factory = DBEditorFactoryRegistry.getCreateFactory(database, objectType);
                if (factory != null) {
                    String label = factory.getCreateLabel(objectType);
                    menuItem = m_newObject;
                    Action a = menuItem.getAction();
                    // The shared action is rewritten on each showing, so its label, mnemonic, icon
                    // and the DBObjectType, Database and DBEditorFactory values describe this
                    // folder's type; the mnemonic marker is split out of the factory label.
                    a.putValue(Action.NAME, StringUtils.stripMnemonic(label));
                    a.putValue(Action.MNEMONIC_KEY, new Integer(StringUtils.getMnemonicKeyCode(label)));
                    a.putValue(Action.SMALL_ICON, DBTypeDisplayRegistry.getNodeIcon(objectType));
                    a.putValue("DBObjectType", objectType);
                    a.putValue("Database", database);
                    a.putValue("DBEditorFactory", factory);
                }
            }

            // The action is updated against the menu's context only after its values were set
            // above.
            if (menuItem != null) {
                contextMenu.add(menuItem, 1.0F);
                ((IdeAction) menuItem.getAction()).updateAction(contextMenu.getContext());
            }
		} else if(element instanceof OtherSchemasFolder) {
			addRefresh = true;
			addFilter = true;
			addClearFilter = true;
		}

		if (addRefresh)
			contextMenu.add(m_refresh, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
		if (addFilter)
			contextMenu.add(m_filter, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
		if (addClearFilter)
			contextMenu.add(m_clearFilter, JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
		// Folder menus end here, so a folder never reaches the edit item.
		if (addRefresh || addFilter || addClearFilter)
			return;

		if(multiple)
			return;
		
        // XML schemas get no edit item
        JMenuItem menuItem = null;
    	// TextNodes reaching here are read through DatabaseNode for their object type, compared
    	// exactly and case-sensitively. An XML SCHEMA node skips this branch but falls into the
    	// else branch, where it can still get the item if canEditObject accepts it.
    	if (element instanceof TextNode && 
    			   !((DatabaseNode)element).getObjectType().equals("XML SCHEMA")) {
    		menuItem = m_editObject;
        } else {
            // Here multiple is already false, because of the return above, so only the DatabaseNode
            // test can end the method.
            if (multiple || !(element instanceof DatabaseNode))
                return;
            DatabaseNode node = (DatabaseNode) element;
            // Connection name and type come from node properties. The item is offered only when
            // that connection's Database is found and canEditObject accepts the node, and its
            // action then carries the type, the Database and the node's URL.
            String name = (String) node.getProperty("ConnectionName");
            String type = (String) node.getProperty("TYPE");
            Database database = DatabaseNavigatorController.getDatabase(name);
            if (database != null && DatabaseNavigatorController.canEditObject(node)) {
                menuItem = m_editObject;
                Action a = menuItem.getAction();
                a.putValue("DBObjectType", type);
                a.putValue("Database", database);
                a.putValue("URL", node.getURL());
            }
        }
        // Edit items for nodes that are not TextNodes go in the edit-properties section instead of
        // the top.
        if (menuItem != null)
        	// editable TextNodes go to the top of the menu
        	contextMenu.add(menuItem, (element instanceof TextNode) ? 1.0F :JDeveloperMenuConstants.SECTION_EDIT_PROPERTIES_CTXT_MENU);
    }

    public void menuWillHide(ContextMenu contextMenu)
    {
    }

    /**
     * Returns true only for a ChildObjectElement, even when no navigation point is found. A
     * DatabaseSourceNode is expanded but false is still returned, and other elements also give
     * false.
     */
    public boolean handleDefaultAction(Context context)
    {
        NavigationPoint point = null;
        boolean handled = false;
        if (DatabaseNavigatorManager.isDatabaseNavigatorContext(context))
        {
            Element element = context.getElement();
            if (element instanceof ChildObjectElement)
            {
                TNode tnode = ExplorerContext.getSingleTNode(context);
                if (tnode != null)
                {
                    // The navigation point comes from the nearest RunnableSourceNode above the
                    // selected tree node; with no single tree node or no such ancestor, point
                    // stays null and no navigation happens.
                    RunnableSourceNode sourceNode = (RunnableSourceNode)tnode.getAncestor(RunnableSourceNode.class, true);
                    if (sourceNode != null)
                        point = sourceNode.getNavigationPoint((ChildObjectElement)element);
                }
                handled = true;
            } else
            if (element instanceof DatabaseSourceNode)
            {
                TNode tnode = ExplorerContext.getFirstTNode(context);
                // Expands the first selected tree node within its own owning tree.
                tnode.getOwner().expand(tnode, false);
                handled = false;
            }
        }
        if (point != null)
        {
            NavigationManager navigationManager = NavigationManager.getNavigationManager();
            // A navigation failure is logged as a warning, using the top stack frame as the
            // message, and is not rethrown.
            try {
        		// without a NavigationManager, navigate directly
        		if (navigationManager != null)
        			navigationManager.navigateTo(point);
        		else
        			point.navigate();
            }
            catch (Exception exception) {
            	Logger.getLogger(getClass().getName()).log(
        			Level.WARNING, exception.getStackTrace()[0].toString(), exception);
            }
        }
        return handled;
    }

    /**
     * The body runs only on the first call, detected by m_NewConn being null; later calls keep the
     * existing items. Connect and disconnect are created with the weights 1.0 and 1.1.
     */
    private void buildMenus(MenuManager manager)
    {
        if (m_NewConn == null)
        {
            m_NewConn = manager.createMenuItem(DatabaseNavigatorController.ACTION_NEW_CONN);
            m_NewConn.setText(DBDevExtensionResource.get("NAVIGATOR_NEW_CONN_LABEL"));
            
            m_import = manager.createMenuItem(DatabaseNavigatorController.ACTION_IMP_CONN);
            m_import.setText(DBDevExtensionResource.get("NAVIGATOR_IMPORT_CONNECTIONS_LABEL"));
            
            m_export = manager.createMenuItem(DatabaseNavigatorController.ACTION_EXP_CONN);
            m_export.setText(DBDevExtensionResource.get("NAVIGATOR_EXPORT_CONNECTIONS_LABEL"));
            
            m_connect = manager.createMenuItem(DatabaseNavigatorController.ACTION_CONNECT, 1.0F);
            m_connect.setText(DatabaseNavigatorResources.getString(3));
            
            m_disconnect = manager.createMenuItem(DatabaseNavigatorController.ACTION_DISCONNECT, 1.1F);
            m_disconnect.setText(DatabaseNavigatorResources.getString(4));
            
			// Refresh, delete and properties wrap existing IDE actions looked up by ID through
			// createMenu, and stay null when no action has that ID.
			m_refresh = createMenu(manager, DatabaseNavigatorController.REFRESH);
			
			m_delete = createMenu(manager, DatabaseNavigatorController.DELETE);

			m_editConnection = createMenu(manager, DatabaseNavigatorController.PROPERTIES);
			
			m_filter = manager.createMenuItem(DatabaseNavigatorController.ACTION_FILTER);
			m_filter.setText(DBDevExtensionResource.get("NAVIGATOR_FILTER_LABEL"));
			
			m_clearFilter = manager.createMenuItem(DatabaseNavigatorController.ACTION_CLEAR_FILTER);
			m_clearFilter.setText(DBDevExtensionResource.get("NAVIGATOR_CLEAR_FILTER_LABEL"));
			
            m_newObject = manager.createMenuItem(DatabaseNavigatorController.ACTION_NEWOBJECT);
            m_editObject = manager.createMenuItem(DatabaseNavigatorController.ACTION_EDITOBJECT);
         }
    }
    
	/**
	 * Returns null when IdeAction.find knows no action for the ID; otherwise returns a new item
	 * for that action.
	 */
	private JMenuItem createMenu( MenuManager manager, int actionID ){
		JMenuItem item = null;
		IdeAction action =IdeAction.find( actionID );
		
		if ( action != null ){
			item = manager.createMenuItem( action );
		}
		
		return item;
	}	
}
