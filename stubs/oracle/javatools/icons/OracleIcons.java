package oracle.javatools.icons;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.ArbBundle;

/**
 * Host stand-in: the platform's shared icons by file name. The platform's images are not here, so
 * each is a blank placeholder.
 */
public class OracleIcons {
    public static Icon getIcon(String name) {
        return new ArbBundle.BlankIcon();
    }
}
