package oracle.ide.resource;

import javax.swing.Icon;

/** Host stand-in: the IDE's own resources by number; its icons are IdeIcons' placeholders. */
public final class IdeArb {
    private IdeArb() {
    }

    public static Icon getIcon(int id) {
        return IdeIcons.getIcon(id);
    }
}
