package oracle.ide.controller;

import javax.swing.JMenuItem;

/**
 * Host stand-in: makes menu items for IdeActions; the weight orders an item within its section
 * (an item without one comes after the weighted ones, in the order added).
 */
public class MenuManager {
    public static final String WEIGHT = "menu-weight"; //$NON-NLS-1$

    public JMenuItem createMenuItem(IdeAction action) {
        return new JMenuItem(action);
    }

    public JMenuItem createMenuItem(IdeAction action, float weight) {
        JMenuItem item = new JMenuItem(action);
        item.putClientProperty(WEIGHT, weight);
        return item;
    }
}
