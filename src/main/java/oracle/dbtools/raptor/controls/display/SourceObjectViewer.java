package oracle.dbtools.raptor.controls.display;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;

/**
 * Shows the source of a PL/SQL object (package, package body, procedure, function, trigger, type)
 * from ALL_SOURCE in a read-only code display, in a tab of the main window's editor area. Opening
 * an object whose tab is open already shows that tab with its text read again. The editor's action
 * menu offers the object's actions from XMLBasedObjectAction.
 */
public class SourceObjectViewer {
	/**
	 * The binds are OWNER, NAME and TYPE, set in open. Ordering by LINE keeps the source in its
	 * own line order.
	 */
	private static final String SQL = "SELECT TEXT FROM ALL_SOURCE WHERE OWNER = :OWNER AND NAME = :NAME AND TYPE = :TYPE ORDER BY LINE"; //$NON-NLS-1$
	/**
	 * This is the client-property key under which a tab's component keeps its display, so an open
	 * tab can be found again.
	 */
	private static final String DISPLAY = "SourceObjectViewer.DISPLAY"; //$NON-NLS-1$

	private SourceObjectViewer() {
	}

	/** Opens the object's source; returns its display (headless: the display, in no window). */
	public static DisplayCodeEditor open(String connName, String owner, String type, String name) {
		// The key is the tab's component name, for example "conn|SCOTT.PKG|PACKAGE BODY". The same
		// name with another type or connection opens a tab of its own.
		String key = connName + "|" + owner + "." + name + "|" + type; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// With no main window there is no editor area, so no tab is searched or added.
		JTabbedPane area = Ide.getMainWindow() != null ? Ide.getMainWindow().getEditorArea() : null;
		for (int i = 0; area != null && i < area.getTabCount(); i++) {
			JComponent tab = (JComponent) area.getComponentAt(i);
			if (key.equals(tab.getName())) {
				// Only components added below carry this property, and the name match finds only
				// those.
				DisplayCodeEditor display = (DisplayCodeEditor) tab.getClientProperty(DISPLAY);
				// An open tab is read again rather than duplicated.
				display.refresh(true);
				area.setSelectedIndex(i);
				return display;
			}
		}
		Map<String, Object> binds = new HashMap<String, Object>();
		binds.put("OWNER", owner); //$NON-NLS-1$
		binds.put("NAME", name); //$NON-NLS-1$
		binds.put("TYPE", type); //$NON-NLS-1$
		DisplayCodeEditor display = new DisplayCodeEditor();
		display.setQuery(connName, new Query(SQL), binds);
		display.refresh(true);
		final DBObject object = new DBObject(connName, owner, type, name);
		final ArrayList<ObjectAction> actions = new ArrayList<ObjectAction>();
		// The display's menu reads the list when it opens, after this listener has filled it with
		// the object's actions; their menu items are shared by every display, so each press also
		// points them at this object (ObjectActionController reads it from the item).
		display.getCodeEditor().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The list is refilled on every press, so it follows the object's current actions.
				actions.clear();
				for (Component c : XMLBasedObjectAction.getInstance().getMenu(object).getComponents()) {
					ObjectAction a = (ObjectAction) ((JComponent) c).getClientProperty(ObjectAction.ACTION_KEY);
					if (a != null) {
						a.getMenuItem().putClientProperty(ObjectAction.ACTION_DBOBJECT, object);
						actions.add(a);
					}
				}
			}
		});
		// The display keeps the list itself, so the listener's later changes show in its menu.
		display.addActions(actions);
		if (area != null) {
			JComponent ui = display.getUI();
			ui.setName(key);
			ui.putClientProperty(DISPLAY, display);
			area.addTab(name, ui);
			// The new tab is the last one, so its index is getTabCount() - 1.
			area.setToolTipTextAt(area.getTabCount() - 1, owner + "." + name + " (" + type + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			area.setSelectedComponent(ui);
		}
		return display;
	}
}
