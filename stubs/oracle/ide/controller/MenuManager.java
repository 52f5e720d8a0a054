package oracle.ide.controller;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;

/**
 * Host stand-in: makes menu items for IdeActions; the weight orders an item within its section
 * (an item without one comes after the weighted ones, in the order added).
 */
public class MenuManager {
    public static final String WEIGHT = "menu-weight"; //$NON-NLS-1$

    public JMenuItem createMenuItem(IdeAction action) {
        return new JMenuItem(action);
    }

    /** A submenu; a mnemonic marker ('&amp;') in the label is taken out, the key is given apart. */
    public JMenu createMenu(String label, int mnemonic) {
        JMenu menu = new JMenu(StringUtils.stripMnemonic(label));
        menu.setMnemonic(mnemonic);
        return menu;
    }

    public JMenuItem createMenuItem(IdeAction action, float weight) {
        JMenuItem item = new JMenuItem(action);
        item.putClientProperty(WEIGHT, weight);
        return item;
    }
}
