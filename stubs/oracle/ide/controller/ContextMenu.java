package oracle.ide.controller;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.Context;

/**
 * Host stand-in: a right-click menu. prepareShow asks every listener to add its items for the
 * context; getGUI builds the popup: sections in increasing order, parted by separators, items by
 * weight within a section, each IdeAction (also those of submenus) updated for the context, the
 * menu filters asked which items to hide. Hiding it tells the listeners.
 */
public class ContextMenu extends MenuManager {
    private final List<ContextMenuListener> m_listeners = new ArrayList<ContextMenuListener>();
    private final List<Object[]> m_items = new ArrayList<Object[]>();
    private final List<MenuFilter> m_filters = new ArrayList<MenuFilter>();
    private Context m_context;
    private JPopupMenu m_popup;
    private static ContextMenu s_lastShown;

    public void addContextMenuListener(ContextMenuListener l) {
        m_listeners.add(l);
    }

    public void removeContextMenuListener(ContextMenuListener l) {
        m_listeners.remove(l);
    }

    public List<ContextMenuListener> getContextMenuListeners() {
        return new ArrayList<ContextMenuListener>(m_listeners);
    }

    public Context getContext() {
        return m_context;
    }

    public void prepareShow(Context context) {
        m_context = context;
        m_items.clear();
        m_popup = null;
        for (ContextMenuListener l : getContextMenuListeners()) {
            l.menuWillShow(this);
        }
    }

    /** The menu last asked to show (headless runs, where no menu can be on screen, read it here). */
    public static ContextMenu getLastShown() {
        return s_lastShown;
    }

    /**
     * Shows the menu with the items added so far for the context, at the mouse event it holds
     * (nothing is shown without one, nor where its component is not on screen: the menu is built).
     */
    public void show(Context context) {
        m_context = context;
        m_popup = null;
        s_lastShown = this;
        if (context.getEvent() instanceof java.awt.event.MouseEvent) {
            java.awt.event.MouseEvent e = (java.awt.event.MouseEvent) context.getEvent();
            JPopupMenu popup = getGUI(true);
            if (e.getComponent().isShowing()) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    public void add(Component item, float section) {
        if (item != null && !getItems().contains(item)) {
            m_items.add(new Object[] { item, section });
            m_popup = null;
        }
    }

    public void add(Component item) {
        add(item, 0f);
    }

    public void remove(Component item) {
        m_items.removeIf(o -> o[0] == item);
    }

    public void removeAll() {
        m_items.clear();
        m_popup = null;
    }

    /** Adds a filter, asked before the menu is built which items to hide. */
    public void addMenuFilter(MenuFilter filter) {
        if (!m_filters.contains(filter)) {
            m_filters.add(filter);
        }
        m_popup = null;
    }

    public void removeMenuFilter(MenuFilter filter) {
        m_filters.remove(filter);
    }

    /** Orders the items of a menu or popup by weight, within each part between separators. */
    public void sortContainer(Container c) {
        Component[] comps = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        List<Component> all = new ArrayList<Component>();
        List<Component> part = new ArrayList<Component>();
        for (Component k : comps) {
            if (k instanceof JSeparator) {
                part.sort(Comparator.comparing(ContextMenu::weight));
                all.addAll(part);
                part.clear();
                all.add(k);
            } else {
                part.add(k);
            }
        }
        part.sort(Comparator.comparing(ContextMenu::weight));
        all.addAll(part);
        c.removeAll();
        for (Component k : all) {
            c.add(k);
        }
    }

    /** The items added so far, in menu order. */
    public List<Component> getItems() {
        List<Object[]> sorted = new ArrayList<Object[]>(m_items);
        sorted.sort(Comparator.comparing((Object[] o) -> (Float) o[1]).thenComparing(o -> weight((Component) o[0])));
        List<Component> l = new ArrayList<Component>();
        for (Object[] o : sorted) {
            l.add((Component) o[0]);
        }
        return l;
    }

    /** Updates the item's IdeAction for the context, or those of a submenu's items. */
    private void update(Component c) {
        if (c instanceof JMenu) {
            for (Component k : ((JMenu) c).getMenuComponents()) {
                update(k);
            }
        } else if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof IdeAction) {
            ((IdeAction) ((JMenuItem) c).getAction()).updateAction(m_context);
        }
    }

    private static float weight(Component c) {
        Object w = c instanceof JMenuItem ? ((JMenuItem) c).getClientProperty(WEIGHT) : null;
        return w instanceof Float ? (Float) w : Float.MAX_VALUE;
    }

    public JPopupMenu getGUI(boolean create) {
        if (m_popup == null && create) {
            m_popup = new JPopupMenu();
            Float section = null;
            List<Component> items = getItems();
            for (MenuFilter f : new ArrayList<MenuFilter>(m_filters)) {
                f.filter(items);
            }
            for (Component c : items) {
                float s = 0f;
                for (Object[] o : m_items) {
                    if (o[0] == c) {
                        s = (Float) o[1];
                    }
                }
                if (section != null && section.floatValue() != s) {
                    m_popup.addSeparator();
                }
                section = s;
                update(c);
                m_popup.add(c);
            }
            m_popup.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    for (ContextMenuListener l : getContextMenuListeners()) {
                        l.menuWillHide(ContextMenu.this);
                    }
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
        }
        return m_popup;
    }
}
