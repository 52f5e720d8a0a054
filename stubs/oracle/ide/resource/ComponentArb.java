package oracle.ide.resource;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.ArbBundle;

/** Host stand-in: the icons of the IDE's controls by number (3 up, 9 down); the stand-in ships none, so they are blank. */
public final class ComponentArb {
    private ComponentArb() {
    }

    public static Icon getIcon(int key) {
        return new ArbBundle.BlankIcon();
    }
}
