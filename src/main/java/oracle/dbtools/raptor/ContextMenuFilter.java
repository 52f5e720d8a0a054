package oracle.dbtools.raptor;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;

import oracle.ide.controller.MenuFilter;

/**
 * Filter of the context menus the object actions are added to: an item whose text an earlier item
 * already shows (an action defined in two files, a folder loaded twice) is not shown again.
 */
public class ContextMenuFilter implements MenuFilter {
    private static final ContextMenuFilter INSTANCE = new ContextMenuFilter();

    public static ContextMenuFilter getInstance() {
        return INSTANCE;
    }

    public void filter(List<Component> items) {
        Set<String> seen = new HashSet<String>();
        for (Iterator<Component> it = items.iterator(); it.hasNext();) {
            Component c = it.next();
            // The first item with a text stays and later ones with the same text go. Items without
            // text, and components that are no buttons such as separators, always stay.
            if (c instanceof AbstractButton && ((AbstractButton) c).getText() != null && !seen.add(((AbstractButton) c).getText())) {
                it.remove();
            }
        }
    }
}
