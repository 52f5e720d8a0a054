package oracle.ide.navigator;

import oracle.ide.controller.ContextMenu;

/** Host stand-in: helpers for navigator menus. */
public final class NavigatorConstants {
    private NavigatorConstants() {
    }

    /**
     * Takes the IDE's generic New item out of a navigator menu. The stand-in's navigator menus
     * only hold what their listeners add, so there is none to take out.
     */
    public static void removeNewMenuItem(ContextMenu menu) {
    }
}
