package oracle.ide.db;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.ArbBundle;

/** Host stand-in: the icons of database object types; the stand-in ships none, so they are blank. */
public final class DBTypeDisplayRegistry {
    private DBTypeDisplayRegistry() {
    }

    public static Icon getNodeIcon(String type) {
        return new ArbBundle.BlankIcon();
    }
}
