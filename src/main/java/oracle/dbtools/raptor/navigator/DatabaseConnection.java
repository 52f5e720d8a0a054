package oracle.dbtools.raptor.navigator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Node;

/**
 * A stored connection in the Connections navigator. Its icon shows whether it is open: a filled
 * green plug when open, a grey outline when closed.
 */
public class DatabaseConnection extends Node {
    private final String m_name;

    /** @param qualifiedName the connection's name as Connections knows it */
    public DatabaseConnection(String qualifiedName) {
        m_name = qualifiedName;
    }

    /** The qualified connection name, usable with Connections. */
    public String getConnectionName() {
        return m_name;
    }

    public boolean isOpen() {
        return Connections.getInstance().isConnectionOpen(m_name);
    }

    /** Disconnects it (the disconnect listeners may refuse); its node in the navigator lets go of its folders. */
    @Override
    public void close() throws java.io.IOException {
        // The navigator is told only when the disconnect went through; a refused one leaves the
        // node as it is.
        if (Connections.getInstance().disconnect(m_name)) {
            DatabaseNavigatorManager.getDatabaseNavigatorManager().closed(m_name);
        }
    }

    /** Its folders (ConnectionFilter lists them; opening it connects it). */
    @Override
    public boolean mayHaveChildren() {
        return true;
    }

    @Override
    public String getShortLabel() {
        return Connections.getDisplayName(m_name);
    }

    @Override
    public Icon getIcon() {
        // Open or closed is read once, when the icon is made; a later change shows only on the
        // next getIcon.
        final boolean open = isOpen();
        return new Icon() {
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(open ? new Color(0, 150, 0) : Color.GRAY);
                if (open) {
                    // drawRoundRect covers width+1 by height+1 pixels, so the 9x8 outline and the
                    // 10x9 fill span the same area.
                    g.fillRoundRect(x + 3, y + 4, 10, 9, 3, 3);
                } else {
                    g.drawRoundRect(x + 3, y + 4, 9, 8, 3, 3);
                }
                // Two prongs on top and a cable below, all within 16x16.
                g.drawLine(x + 6, y + 1, x + 6, y + 4);
                g.drawLine(x + 10, y + 1, x + 10, y + 4);
                g.drawLine(x + 8, y + 13, x + 8, y + 15);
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
