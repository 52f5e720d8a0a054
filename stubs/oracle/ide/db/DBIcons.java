package oracle.ide.db;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.ArbBundle;

/** Host stand-in: the database tools' icons by number (36 add, 23 remove); the stand-in ships none, so they are blank. */
public final class DBIcons {
    private DBIcons() {
    }

    public static Icon getIcon(int key) {
        return new ArbBundle.BlankIcon();
    }
}
