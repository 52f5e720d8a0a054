package oracle.dbtools.raptor.controls.display;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import oracle.dbtools.raptor.query.Query;
import oracle.ide.Ide;

/**
 * Shows the source of a PL/SQL object (package, package body, procedure, function, trigger, type)
 * from ALL_SOURCE in a read-only code display, in a tab of the main window's editor area. Opening
 * an object whose tab is open already shows that tab with its text read again.
 */
public class SourceObjectViewer {
	private static final String SQL = "SELECT TEXT FROM ALL_SOURCE WHERE OWNER = :OWNER AND NAME = :NAME AND TYPE = :TYPE ORDER BY LINE"; //$NON-NLS-1$
	private static final String DISPLAY = "SourceObjectViewer.DISPLAY"; //$NON-NLS-1$

	private SourceObjectViewer() {
	}

	/** Opens the object's source; returns its display (headless: the display, in no window). */
	public static DisplayCodeEditor open(String connName, String owner, String type, String name) {
		String key = connName + "|" + owner + "." + name + "|" + type; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		JTabbedPane area = Ide.getMainWindow() != null ? Ide.getMainWindow().getEditorArea() : null;
		for (int i = 0; area != null && i < area.getTabCount(); i++) {
			JComponent tab = (JComponent) area.getComponentAt(i);
			if (key.equals(tab.getName())) {
				DisplayCodeEditor display = (DisplayCodeEditor) tab.getClientProperty(DISPLAY);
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
		if (area != null) {
			JComponent ui = display.getUI();
			ui.setName(key);
			ui.putClientProperty(DISPLAY, display);
			area.addTab(name, ui);
			area.setToolTipTextAt(area.getTabCount() - 1, owner + "." + name + " (" + type + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			area.setSelectedComponent(ui);
		}
		return display;
	}
}
