package oracle.ide.controller;

import javax.swing.JMenuItem;

/** Host stand-in: makes menu items for IdeActions; the weight orders an item within its section. */
public class MenuManager {
    public static final String WEIGHT = "MenuManager.WEIGHT"; //$NON-NLS-1$

    public JMenuItem createMenuItem(IdeAction action) {
        return createMenuItem(action, 0f);
    }

    public JMenuItem createMenuItem(IdeAction action, float weight) {
        JMenuItem item = new JMenuItem(action);
        item.putClientProperty(WEIGHT, weight);
        return item;
    }
}
