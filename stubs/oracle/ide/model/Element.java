package oracle.ide.model;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.Icon;

/** Host stand-in: anything shown in a navigator tree: a label, an icon and maybe children. */
public interface Element {
    String getShortLabel();

    default Icon getIcon() {
        return null;
    }

    default boolean mayHaveChildren() {
        return false;
    }

    /** The child elements, read again each time the tree is refreshed. */
    default Iterator<? extends Element> getChildren() {
        return Collections.<Element>emptyList().iterator();
    }
}
