package oracle.dbtools.raptor.images;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.dbtools.raptor.utils.ArbBundle;

/** The product's images by file name (beside this class); one it does not ship is a blank placeholder. */
public class RaptorImage {
    public static Icon getIcon(String name) {
        URL url = name != null ? RaptorImage.class.getResource(name) : null;
        // A null name or a missing resource gives a blank icon, never null.
        return url != null ? new ImageIcon(url) : new ArbBundle.BlankIcon();
    }
}
