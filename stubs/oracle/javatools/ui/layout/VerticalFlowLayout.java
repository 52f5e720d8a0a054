package oracle.javatools.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Host stand-in: lays the components out top to bottom, each at its preferred height and the full width. */
public class VerticalFlowLayout implements LayoutManager {
    private static final int GAP = 5;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Dimension d = new Dimension(0, 0);
        for (Component c : parent.getComponents()) {
            Dimension p = c.getPreferredSize();
            d.width = Math.max(d.width, p.width);
            d.height += p.height + GAP;
        }
        return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int y = in.top;
        int w = parent.getWidth() - in.left - in.right;
        for (Component c : parent.getComponents()) {
            int h = c.getPreferredSize().height;
            c.setBounds(in.left, y, w, h);
            y += h + GAP;
        }
    }
}
