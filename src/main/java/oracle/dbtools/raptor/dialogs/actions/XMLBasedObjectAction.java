/*
 * Builds the "Actions" popup and context-menu entries for database objects from XML action
 * definitions. A lazily created singleton's loadXML parses XML from three sources in a fixed
 * order: the paths in the raptor.user.contextmenu property, every .xml file in each registered
 * package, and each registered URL. XMLParser files top-level items in m_actionMap under a
 * connType#type key, puts outermost folder menus in m_menus, and maps each folder item to its
 * action in m_menusToActions. addToMenu and getMenu look up an object's key, enable entries by
 * version and filter them by selection mode. After add-ins load, a background thread registers
 * DBConfig "ACTION" extensions and reloads.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.format.ui.ExportContextMenuListener;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.utils.AbstractFolderedXml;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.FileUtils;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.dbtools.util.Resource;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.MnemonicSolver;

import org.w3c.dom.Node;

public class XMLBasedObjectAction {
	private static Logger logger = Logger.getLogger(XMLBasedObjectAction.class
			.getName());
	/**
	 * Created once under LOCK by getInstance; REGISTEREDPACKAGESLOCK guards only
	 * _registeredPackages.
	 */
	private static XMLBasedObjectAction _instance;
	private static Object LOCK = new Object();
	private static Object REGISTEREDPACKAGESLOCK = new Object();
	/**
	 * Read by loadXML after the packages, so these definitions are parsed last.
	 */
	private static ArrayList<URL> _registeredContextMenus = new ArrayList<URL>();
	private static ArrayList<String> _registeredPackages = new ArrayList<String>();
	/**
	 * Default weight for folder menus and for any action item whose menu item has no
	 * "menu-section-id" client property.
	 */
	private static final Float CTX_MENU_WEIGHT = 12.0f;

	public synchronized static void registerContextMenus(URL contextMenu) {
		_registeredContextMenus.add(contextMenu);

	}

	/**
	 * A string with a protocol is taken as a URL; otherwise the MalformedURLException path treats
	 * it as a file, so "/opt/x/actions.xml" becomes a file: URL. If neither works, the entry is
	 * logged and dropped.
	 */
	public synchronized static void registerContextMenus(String contextMenu) {
		URL url = null;
		try {
			url = new URL(contextMenu);
		} catch (MalformedURLException e) {
			File file = new File(contextMenu); 
            try {
				url = file.toURL();
			} catch (MalformedURLException e1) {
				logger.severe(e1.getLocalizedMessage());
			}
		}
        if(url!=null){
        	_registeredContextMenus.add(url);
        }else{
        	logger.severe("Could not add Actions:"+contextMenu);
        }
	}

	/**
	 * Returns the live list held in the field, so callers iterate it directly.
	 */
	public synchronized static ArrayList<URL> getRegisterContextMenus() {
		return _registeredContextMenus;
	}

	/**
	 * Duplicate package names are ignored. Only the package lock is taken, as addPackages holds
	 * it while it asks for the class lock.
	 */
	public static void registerPackage(String packageName) {
		synchronized (REGISTEREDPACKAGESLOCK) {
			if (!_registeredPackages.contains(packageName)) {
				_registeredPackages.add(packageName);
			}
		}
	}

	public synchronized static ArrayList<String> getRegisteredPackages() {
		return _registeredPackages;
	}

	private DefaultController _controller = null;

	/**
	 * Equality and hash use only m_key, so keys built by different constructors match whenever the
	 * strings match, e.g. ("Oracle","TABLE") and "Oracle#TABLE".
	 */
	private final static class ActionKey {
		private String m_key;

		private ActionKey(ObjectAction action) {
			this(action.getConnType(), action.getType());
		}

		private ActionKey(String key) {
			m_key = key;
		}

		private ActionKey(String connType, String type) {
			m_key = connType + '#' + type;
		}

		public boolean equals(Object obj) {
			return (obj instanceof ActionKey && m_key.equals(((ActionKey) obj).m_key));
		}

		public String toString() {
			return m_key;
		}

		public int hashCode() {
			return m_key.hashCode();
		}
	}

	/**
	 * Top-level actions per key, filled by XMLParser.newItem and addAction; getActionList creates
	 * entries on demand.
	 */
	private Map<ActionKey, List<ObjectAction>> m_actionMap = new HashMap<ActionKey, List<ObjectAction>>();
	/**
	 * Outermost folder menus per key; nested folders hang inside these.
	 */
	private Map<ActionKey, java.util.List<JMenu>> m_menus = new HashMap<ActionKey, java.util.List<JMenu>>();
	/**
	 * Every action created by processNode in the current load, folder items included; loadXML
	 * replaces it, and findCurrentAction scans it.
	 */
	private List<ObjectAction> m_actions;
	/**
	 * Menu items placed in folder menus, mapped to their actions, so enabling and hiding can reach
	 * the action behind a Swing item.
	 */
	private Map<Component, ObjectAction> m_menusToActions = new HashMap<Component, ObjectAction>();

	/**
	 * The shared "Actions" command; the constructor binds it to DefaultController, which opens the
	 * popup.
	 */
	private IdeAction defaultAction = IdeAction.get(DEFAULT_CMD_ID, null,
			Translate.translate("Actions"), null, null, IdeArb.getIcon(58),
			null, true);

	final static int DEFAULT_CMD_ID = Ide
			.findOrCreateCmdID("DEFAULT_XML_ACTION_ID");

	/**
	 * Registers the built-in action package before any load, so addPackages always includes it.
	 */
	private XMLBasedObjectAction() {
		_controller = new DefaultController();
		defaultAction.addController(_controller);
		XMLBasedObjectAction.registerPackage("oracle.dbtools.raptor.dialogs.actions.xml");

		Ide.addIdeListener(new IdeListener() {

			@Override
			public void addinsLoaded(IdeEvent e) {
				// The load runs on its own thread rather than on the thread that delivers
				// addinsLoaded.
				Thread actionLoader = (new Thread() {

					public void run() {
						if (DBConfig.getInstance() != null) {
							if (DBConfig.getInstance().getExtensions("ACTION") != null) {
								ArrayList<String> actions = DBConfig
										.getInstance().getExtensions("ACTION");
								if (actions != null) {
									for (int i = 0; i < actions.size(); i++) {
										XMLBasedObjectAction
												.registerContextMenus(actions
														.get(i));
									}
								}
								// Reached only when getExtensions("ACTION") is non-null, so
								// without that extension list no load happens here.
								XMLBasedObjectAction.this.loadXML();
							}
						}
					}
				});
				actionLoader.setName("XML Action Loader");
				actionLoader.start();

			}

			@Override
			public void mainWindowClosing(IdeEvent e) {
			}

			@Override
			public void mainWindowOpened(IdeEvent e) {
			}
		});

	}

	public static XMLBasedObjectAction getInstance() {
		synchronized (LOCK) {
			if (_instance == null)
				_instance = new XMLBasedObjectAction();
		}
		return _instance;
	}

	/**
	 * Linear scan for the first action whose id equals the command id, or null. Needs loadXML to
	 * have run, since m_actions is set there.
	 */
	public ObjectAction findCurrentAction(IdeAction ide) {
		ObjectAction  current = null;
		for (int i = 0; current==null && i < m_actions.size(); i++) {
			if (m_actions.get(i).getId() == ide.getCommandId()) {
				current = m_actions.get(i);
			}
		}
		return current;
	}

	public IdeAction getIdeAction() {
		return defaultAction;
	}

	/**
	 * Events reach this controller only after DefaultController has handled its own command.
	 */
	public void setController(Controller controller) {
		_controller.setController(controller);
	}

	/**
	 * Builds a new popup each call: the key's outermost folder menus first, then its top-level
	 * actions. The folder JMenus are shared objects, and Swing reparents a component when it is
	 * added to another container.
	 */
	public JPopupMenu getMenu(DBObject object) {
		if (m_actionMap == null || Resource.DEV_MODE) {
			loadXML();
		}
		ActionKey key = new ActionKey(object.getKey());
		List<ObjectAction> list = getActionList(key, false);
		List<JMenu> menus = m_menus.get(key);
		// Uses the single-select key, so "MULTI_" actions are not checked here.
		checkActionVersions(object,false);
		JPopupMenu menu = new JPopupMenu(Translate.translate("Actions"));

		for (int i = 0; menus != null && i < menus.size(); i++) {
			JMenu menuMenu = menus.get(i);
			menu.add(menuMenu);
			JPopupMenu popup = menuMenu.getPopupMenu();
			int count = popup.getComponentCount();
			// Only direct children of each folder are tagged with the object; items inside nested
			// folders are not.
			for (int j = 0; j < count; j++) {
				Component comp = popup.getComponent(j);
				if (comp instanceof JMenuItem) {
					((JMenuItem) comp).putClientProperty(
							"ObjectAction.DBOBJECT", object);
				}
			}
		}

		// getActionList with force false returns null for an unknown key, which the loop guard
		// accepts.
		for (int i = 0; list != null && i < list.size(); i++) {
			menu.add(list.get(i).getMenuItem());
		}
		return menu;
	}

	/**
	 * With multiSelect the key gets a "MULTI_" prefix, e.g. "MULTI_" plus the object key. Both the
	 * IdeAction and its menu item are switched, so toolbar and menu agree.
	 */
	public void checkActionVersions(DBObject object, boolean multiSelect) {
		ActionKey key = multiSelect ? new ActionKey("MULTI_" + object.getKey())
				: new ActionKey(object.getKey());
		List<ObjectAction> actions = m_actionMap.get(key);
		List<JMenu> menus = m_menus.get(key);
		if (actions != null) {
			for (ObjectAction action : actions) {
				if (action.isValidForVersion(object) == true) {
					action.getAction().setEnabled(true);
					action.getMenuItem().setEnabled(true);
				} else {
					action.getAction().setEnabled(false);
					action.getMenuItem().setEnabled(false);		
				}
			}
		}
		for (int i = 0; menus != null
				&& i < menus.size(); i++) {
			JMenu menu = menus.get(i);
			// Enables mapped items directly; the loop below also switches each item's action and
			// its own menu item.
			setEnabled(menu.getPopupMenu(), object);
			for (int j = 0; j < menu.getPopupMenu().getComponentCount(); j++) {
				Component comp = menu.getPopupMenu().getComponent(j);
				if (comp instanceof JMenuItem && ((JMenuItem) comp).getAction() != null) {
					
					// Every item with an action in a folder menu carries an IdeAction whose
					// "ObjectAction.KEY" value is its ObjectAction; a nested folder has none.
					ObjectAction action = (ObjectAction)((IdeAction)((JMenuItem)comp).getAction()).getValue("ObjectAction.KEY");
					if (action.isValidForVersion(object)) {
						action.getAction().setEnabled(true);
						action.getMenuItem().setEnabled(true);
					} else {
						action.getAction().setEnabled(false);
						action.getMenuItem().setEnabled(false);	
					}
				}
			}
		}
	}

	/**
	 * Keeps MULTI_SELECT and BOTH_SELECT actions for a multi selection, and SINGLE_SELECT and
	 * BOTH_SELECT ones otherwise. Never returns null, and uses the plain key rather than the
	 * "MULTI_" one.
	 */
	private List<ObjectAction> getActions(String objectKey, boolean multiSelect) {
		List<ObjectAction> list = m_actionMap.get(new ActionKey(objectKey));
		List<ObjectAction> returnList = new ArrayList<ObjectAction>(); 
		if(list!=null){
			for(ObjectAction action: list){
				if(multiSelect && action.getSelectionMode() == ObjectAction.MULTI_SELECT){
					returnList.add(action);
				}else if(!multiSelect && action.getSelectionMode() == ObjectAction.SINGLE_SELECT){
					returnList.add(action);
				}else if(action.getSelectionMode() == ObjectAction.BOTH_SELECT){
					returnList.add(action);
				}
			}			
		}
		return returnList;
	}

	private List<JMenu> getMenus(String objectKey, boolean multiSelect) {

		List<JMenu> menus = m_menus.get(new ActionKey(objectKey));
		List<JMenu> returnMenus = new ArrayList<JMenu>();
		if (menus != null) {
			for (JMenu menu : menus) {
				Component elements[] = menu.getPopupMenu().getComponents();
				boolean valid = false;
				for (Component component : elements) {
					// Every child of the folder popup has an entry in m_menusToActions but a nested
					// folder, which is shown.
					// Items that don't fit the selection mode stay in the menu but are hidden, and
					// a folder with no visible item is left out entirely.
					if (m_menusToActions.get(component) == null || m_menusToActions.get(component).isSelectable(
							multiSelect ? ObjectAction.MULTI_SELECT : ObjectAction.SINGLE_SELECT)) {
						valid = true;
						component.setVisible(true);
					} else
						component.setVisible(false);
				}
				// A folder with one visible child is kept; one whose items are all hidden is
				// dropped.
				if (valid == true)
					returnMenus.add(menu);
			}
		}
		return returnMenus;
	}

	// verify actions and add menus at weight 12 in drop down menu
	public void addToMenu(ContextMenu menu, DBObject object,
			boolean multiSelection) {
		// Version checks run before filtering, so entries added below already carry their enabled
		// state.
		if (m_actionMap == null || Resource.DEV_MODE) {
			loadXML();
		}
		checkActionVersions(object, multiSelection);
		List<ObjectAction> actions = getActions(object.getKey(), multiSelection);
		List<JMenu> customMenu = getMenus(object.getKey(), multiSelection);
		// add any menus
		for (int i = 0; customMenu != null && i < customMenu.size(); i++) {
			menu.add(customMenu.get(i), CTX_MENU_WEIGHT);
		}
		// now add any actions, in their own section if they have one
		for (int i = 0; actions != null && i < actions.size(); i++) {
			ObjectAction action = actions.get(i);
			// The menu item comes from the action for this context menu, and its "menu-section-id"
			// property, if set, sets its section weight instead of 12.
			JMenuItem menuItem = action.getMenuItem(menu);
			Float weight = (Float) menuItem
					.getClientProperty("menu-section-id");
			if (weight == null)
				weight = CTX_MENU_WEIGHT;
			menu.add(menuItem, weight);
		}
	}


	/**
	 * Components with no mapped action, such as nested folders, keep their enabled state.
	 */
	public void setEnabled(JPopupMenu menuPopup, DBObject object) {
		Component[] array = menuPopup.getComponents();
		for (int i = 0; i < array.length; i++) {
			Component component = array[i];
			ObjectAction action = m_menusToActions.get(component);
			if (action != null) {
				if (action.isValidForVersion(object)) {
					component.setEnabled(true);
				} else {
					component.setEnabled(false);
				}
			}
		}
	}

	/**
	 * The folders stack tracks the current nesting, so each openFolder must be matched by one
	 * closeFolder before items outside it arrive.
	 */
	private final class XMLParser extends AbstractFolderedXml {
		private Stack<JMenu> folders = new Stack<JMenu>();

		public void openFolder(String comment, String realPath, String path,
				Node node) {
			String type = XMLHelper.getAttributeNode(node, "type");
			String connType = XMLHelper.getAttributeNode(node, "connType");
			// Defaults to 1; weight="3" gives 3.0, and a non-numeric value is logged and 1 kept.
			float weight = 1;
			try {
				String s = XMLHelper.getAttributeNode(node, "weight");
				if (s != null)
					weight = Float.valueOf(s);
			} catch (NumberFormatException e) {
				logger.log(Level.SEVERE, "Menu Weight", e);
			}
			if (connType == null)
				connType = "Oracle"; // default to Oracle
			// Only an outermost folder is registered in m_menus under its key, named as written in
			// the XML. Nested folders are attached to the folder on top of the stack.
			if (folders.size() == 0) {
				JMenu menu = new JMenu(comment);
				// Only outermost folders get a name, and addAction(String, ObjectAction) finds a
				// parent by comparing with it, ignoring case.
				menu.setName(XMLHelper.getNodeValue(node, "name"));
				menu.getAccessibleContext().setAccessibleName(comment+Messages.getString("XMLBasedObjectAction.0"));
				menu.putClientProperty("menu-weight", weight);
				folders.push(menu);

				ActionKey key = new ActionKey(connType, type);
				List<JMenu> list = m_menus.get(key);
				if (list == null) {
					list = new ArrayList<JMenu>();
					m_menus.put(key, list);
				}
				list.add(menu);
			} else {
				JMenu menu = new JMenu(comment);
				menu.getAccessibleContext().setAccessibleName(comment+Messages.getString("XMLBasedObjectAction.1"));
				menu.putClientProperty("menu-weight", weight);
				folders.peek().add(menu);
				folders.push(menu);
			}
		}

		public void newItem(Node node) {
			// processNode also records the action in m_actions, so folder items are found by
			// findCurrentAction too.
			ObjectAction action = processNode(node, xliff);
			if (folders.size() > 0) {
				// JMenu.add(Action) builds the item from the action; its weight goes on as
				// "menu-weight" for later ordering.
				JMenuItem menuItem = folders.peek().add(action.getAction());
				menuItem.putClientProperty("menu-weight", action.getWeight());
				m_menusToActions.put(menuItem, action);
			}
			else {
			
				// Top-level items are filed under the action's own connType and type, not a
				// folder's.
				ActionKey key = new ActionKey(action);
				List<ObjectAction> list = getActionList(key, true);
				// skip actions whose title is already listed
				boolean add=true;
				for(ObjectAction existing:list){
					if (existing.getTitle().equals(action.getTitle())){
						add=false;
					}
				}
				if(add){
				list.add(action);
				}
			}
		}

		public void closeFolder() {
			// Returns to the enclosing folder; once the stack is empty, following items become
			// top-level actions.
			folders.pop();
		}
	}

	/**
	 * Unlike parsed items, this adds without checking for a duplicate title.
	 */
	public void addAction(ObjectAction action) {
		List<ObjectAction> currentList = getActionList(new ActionKey(action),
				true);
		currentList.add(action);
	}

	/**
	 * Fails if any menu list already exists for the key; otherwise stores a mutable single-element
	 * list so later folders can be appended.
	 */
	public void addAction(JMenu menu, String connType, String type)
			throws Exception {
		ActionKey key = new ActionKey(connType, type);
		if (m_menus.containsKey(key)) {
			throw new Exception("Menu Exists");
		} else {
			m_menus.put(key, new ArrayList<JMenu>(Collections
					.singletonList(menu)));
		}
	}

	/**
	 * Adds the action to every outermost folder under its key whose name matches parentMenu
	 * ignoring case. If no name matches, nothing is added and no exception is thrown.
	 */
	public void addAction(String parentMenu, ObjectAction action)
			throws Exception {
		ActionKey key = new ActionKey(action);
		List<JMenu> menu = m_menus.get(key);
		if (menu == null) {
			throw new Exception("Menu Does Not Exist");
		} else {
			for (JMenu menu2 : menu) {
				if (menu2.getName().equalsIgnoreCase(parentMenu)) {
					m_menusToActions.put(menu2.add(action.getAction()), action);
				}
			}
		}
	}

	/**
	 * A failure on one file is logged and the remaining files and packages still load.
	 */
	private void addPackages(AbstractFolderedXml xmlParser) {
		synchronized (XMLBasedObjectAction.REGISTEREDPACKAGESLOCK) {
			for (String packageName : getRegisteredPackages()) {
				try {
					List<URL> files = FileUtils.getFilesInPackage(packageName,
							"xml");
					for (URL file : files) {
						try {
							xmlParser.processXML(file);
						} catch (Exception e) {
							logger.log(Level.SEVERE,
									"Could not process user actions", e);
						}
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE,
							"Could not process user actions", e);
				}
			}
		} 
	}

	/**
	 * Sources are parsed in order: property files, registered packages, registered URLs. With
	 * top-level items, a later action whose title is already listed under its key is skipped.
	 */
	public void loadXML() {
		XMLParser xmlParser = new XMLParser();
		m_actions = new ArrayList<ObjectAction>();

		if (System.getProperty("raptor.user.contextmenu") != null) {
			// Paths split on ':' or ';', so "a.xml;b.xml" gives two files; paths that don't exist
			// are skipped without a log entry.
			String path[] = System.getProperty("raptor.user.contextmenu")
					.split("[:;]");
			InputStream inputStream = null;
			for (int i = 0; i < path.length; i++) {
				File file = new File(path[i]);
				if (file.exists()) {
					try {
						inputStream = new FileInputStream(file);
						xmlParser.processXML(inputStream);
					} catch (Exception e) {
						logger.log(
								Level.SEVERE,
								"Could not process user actions", e);
						logger.log(
								Level.SEVERE,
								"Could not process user actions", e);
					}

				}
			}
		}
		addPackages(xmlParser);
		for (URL url : XMLBasedObjectAction.getRegisterContextMenus()) {
			try {

				xmlParser.processXML(url.openStream());

			} catch (Exception e) {
				logger.log(Level.SEVERE,
						"Could not process user actions", e);
			}
		}
		// Runs only after every source is parsed, so MnemonicSolver sees each folder's full set of
		// items.
		for (List<JMenu> menu : m_menus.values()) {
			for (JMenu menu2 : menu) {
				new MnemonicSolver(menu2).solve();
			}
		}
	}

	private ObjectAction processNode(Node node, XLIFFHelper xliff) {
		ObjectAction action = new ObjectAction(node, xliff);
		m_actions.add(action);
		return action;
	}

	/**
	 * With force true a missing key gets a new empty list stored in the map; with force false null
	 * is returned.
	 */
	private List<ObjectAction> getActionList(ActionKey key, boolean force) {
		List<ObjectAction> currentList = m_actionMap.get(key);
		if (currentList == null && force) {
			currentList = new ArrayList<ObjectAction>();
			m_actionMap.put(key, currentList);
		}
		return currentList;
	}

	/**
	 * Handles only DEFAULT_CMD_ID on an IViewerNode, and then passes every event on to the wrapped
	 * controller, returning its result or false when there is none.
	 */
	private class DefaultController implements Controller {

		private Controller _controller;

		public void setController(Controller controller) {
			_controller = controller;
		}

		public boolean handleEvent(IdeAction ideAction, Context context) {
			if (ideAction.getCommandId() == DEFAULT_CMD_ID
					&& context.getNode() instanceof IViewerNode) {
				context.getView().getGUI().requestFocus();

				DBObject dbObject = new DBObject(
						((IViewerNode) context.getNode()).getBaseNode());
				JPopupMenu menu = getMenu(dbObject);
				checkActionVersions(dbObject, false);
				if (menu.getComponentCount() > 0) {
					Component button = null;
					// The popup is anchored to the component under the action's "BUTTON" value,
					// else to the event source.
					if (ideAction.getValue("BUTTON") != null) {
						button = (Component) ideAction.getValue("BUTTON");
					} else if (context.getEvent() != null
							&& context.getEvent().getSource() != null) {
						button = (Component) context.getEvent().getSource();
					}
					ContextMenu contextMenu;
					// The DB object is put on the context before updateMenu, so each action's
					// updateAction sees it.
					context.setProperty("ObjectAction.DBOBJECT", dbObject);
					updateMenu(menu, context);
					contextMenu = new ContextMenu();
					Editor ctxEd = EditorManager.getEditorManager()
							.getCurrentEditor();
					// Showing is prepared with the current editor's context, not the context of
					// the event.
					Context ctx = ctxEd.getContext();
					contextMenu
							.addContextMenuListener(ExportContextMenuListener
									.getInstance());
					contextMenu.prepareShow(ctx);
					// required to sort
					contextMenu.sortContainer(menu);

					// After sorting, the components are moved into the IDE context menu, which is
					// then shown at the anchor's top-left corner.
					Component[] elements = menu.getComponents();
					for (Component component : elements) {
						contextMenu.add(component);
					}
					((JPopupMenu) contextMenu.getGUI(true)).show(button, 0, 0);
				}
			}

			if (_controller != null)
				return _controller.handleEvent(ideAction, context);
			else
				return false;
		}

		/**
		 * Delegates only; with no wrapped controller it returns false.
		 */
		public boolean update(IdeAction ideAction, Context context) {
			if (_controller != null)
				return _controller.update(ideAction, context);
			else
				return false;
		}

		/**
		 * Recurses into submenus; each plain item is expected to carry an IdeAction, since its
		 * action is cast to one.
		 */
		private void updateMenu(JPopupMenu menu, Context context) {
			int count = menu.getComponentCount();
			for (int i = 0; i < count; i++) {
				Component component = menu.getComponent(i);
				if (component instanceof JMenu) {
					JMenu subMenu = (JMenu) component;
					updateMenu(subMenu.getPopupMenu(), context);
				} else if (component instanceof JMenuItem) {
					JMenuItem menuItem = (JMenuItem) component;
					IdeAction ideAction = (IdeAction) menuItem.getAction();
					ideAction.updateAction(context);
				}
			}
		}
	}


}
