package oracle.dbtools.raptor;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.controller.ContextMenu;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;

/** Test support: finds the components of a panel built headless, as a user would see them. */
public final class UiFind {
    private UiFind() {
    }

    /** The first component of the class in the tree under c, depth first, or null. */
    public static <T extends Component> T find(Container c, Class<T> cls) {
        // Pre-order: a matching child is returned before its own contents or its later siblings
        // are searched.
        for (Component child : c.getComponents()) {
            if (cls.isInstance(child)) {
                return cls.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The button or check box with this text under c, or null. */
    public static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            // The text must match exactly. A button with null text never matches, but a null text
            // argument fails.
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The texts of a context menu's items, "(off)" after a disabled one. */
    public static java.util.List<String> items(oracle.ide.controller.ContextMenu menu) {
        java.util.List<String> l = new java.util.ArrayList<String>();
        for (Component c : menu.getItems()) {
            // Every item must be a JMenuItem; any other component fails the cast.
            l.add(((javax.swing.JMenuItem) c).getText() + (c.isEnabled() ? "" : "(off)"));
        }
        return l;
    }

    /** Chooses the context menu's item with this text. */
    public static void click(oracle.ide.controller.ContextMenu menu, String text) {
        // Every item with the text is clicked. No match does nothing.
        for (Component c : menu.getItems()) {
            if (text.equals(((javax.swing.JMenuItem) c).getText())) {
                ((javax.swing.JMenuItem) c).doClick();
            }
        }
    }

    /** The tree's node at that path of labels from the root, opening the nodes on the way; null when missing. */
    public static TNode node(TreeExplorer tree, String... labels) throws Exception {
        TNode node = tree.getRoot();
        for (String label : labels) {
            TNode found = null;
            // Children may load in the background, so each label is tried up to 40 times with 50
            // ms pauses, about 2 seconds.
            for (int tries = 0; found == null && tries < 40; tries++) {
                final TNode n = node;
                SwingUtilities.invokeAndWait(() -> tree.expand(n, false));
                // An empty task lets events queued by the expansion run before the children are
                // read.
                SwingUtilities.invokeAndWait(() -> { });
                for (int i = 0; i < node.getChildCount(); i++) {
                    // With duplicate labels, the last match wins.
                    if (label.equals(node.getChildAt(i).toString())) {
                        found = (TNode) node.getChildAt(i);
                    }
                }
                if (found == null) {
                    Thread.sleep(50);
                }
            }
            // The search stops at the first label not found.
            if (found == null) {
                return null;
            }
            node = found;
        }
        return node;
    }

    /** Selects the nodes and fills the tree's context menu as a right click does. */
    public static ContextMenu rightClick(TreeExplorer tree, TNode... nodes) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreePath[] paths = new TreePath[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                // Each node must be a DefaultMutableTreeNode for its path to be built.
                paths[i] = new TreePath(((DefaultMutableTreeNode) nodes[i]).getPath());
            }
            tree.getGUI().setSelectionPaths(paths);
            // prepareShow fills the menu for the selection, and getGUI(true) builds its components
            // so choose can find them.
            tree.getContextMenu().prepareShow(tree.getContext());
            tree.getContextMenu().getGUI(true);
        });
        return tree.getContextMenu();
    }

    /** Chooses the item at that path of texts (a submenu's text, then the item's) on the event thread. */
    public static void choose(ContextMenu menu, String... texts) throws Exception {
        Component[] comps = menu.getGUI(true).getComponents();
        for (int i = 0; i < texts.length; i++) {
            for (Component c : comps) {
                if (c instanceof JMenuItem && texts[i].equals(((JMenuItem) c).getText())) {
                    if (i == texts.length - 1) {
                        SwingUtilities.invokeAndWait(((JMenuItem) c)::doClick);
                        return;
                    }
                    // Every text but the last must name a JMenu, or the cast fails; the search
                    // then continues inside that submenu.
                    comps = ((JMenu) c).getMenuComponents();
                    break;
                }
            }
        }
        // Reached when some text is not found at its level.
        throw new AssertionError("no item " + java.util.Arrays.asList(texts)); //$NON-NLS-1$
    }

    /** A private field's value. */
    public static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class. A field declared in a
            // superclass ends in IllegalStateException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
