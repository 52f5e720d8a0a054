package oracle.ide.resource;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Host stand-in: the IDE's shared icons by number. The images are not shipped; each is a 16x16
 * placeholder showing three dots.
 */
public final class IdeIcons {
    private IdeIcons() {
    }

    public static Icon getIcon(int id) {
        return new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(c.getForeground());
                for (int i = 0; i < 3; i++) {
                    g.fillRect(x + 3 + i * 4, y + 11, 2, 2);
                }
            }

            public int getIconWidth() {
                return 16;
            }

            public int getIconHeight() {
                return 16;
            }
        };
    }
}
