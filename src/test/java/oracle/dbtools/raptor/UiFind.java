package oracle.dbtools.raptor;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;

/** Test support: finds the components of a panel built headless, as a user would see them. */
public final class UiFind {
    private UiFind() {
    }

    /** The first component of the class in the tree under c, depth first, or null. */
    public static <T extends Component> T find(Container c, Class<T> cls) {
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
            l.add(((javax.swing.JMenuItem) c).getText() + (c.isEnabled() ? "" : "(off)"));
        }
        return l;
    }

    /** Chooses the context menu's item with this text. */
    public static void click(oracle.ide.controller.ContextMenu menu, String text) {
        for (Component c : menu.getItems()) {
            if (text.equals(((javax.swing.JMenuItem) c).getText())) {
                ((javax.swing.JMenuItem) c).doClick();
            }
        }
    }

    /** A private field's value. */
    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
