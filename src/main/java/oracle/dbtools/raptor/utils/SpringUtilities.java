package oracle.dbtools.raptor.utils;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/** Helpers for containers laid out by a SpringLayout. */
public class SpringUtilities {
    private SpringUtilities() {
    }

    /**
     * Lays the container's first rows * cols components out in a grid, row by row: each column as
     * wide as its widest component, each row as high as its highest; initX/initY is the top left
     * corner, xPad/yPad the space between columns and rows. The container is sized to fit.
     */
    public static void makeCompactGrid(Container parent, int rows, int cols, int initX, int initY, int xPad, int yPad) {
        // The parent's layout must be a SpringLayout, or this cast throws ClassCastException.
        SpringLayout layout = (SpringLayout) parent.getLayout();
        Spring x = Spring.constant(initX);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                // A max of springs rather than a number, so the width follows later changes in the
                // components' sizes.
                width = Spring.max(width, layout.getConstraints(at(parent, r, c, cols)).getWidth());
            }
            for (int r = 0; r < rows; r++) {
                SpringLayout.Constraints k = layout.getConstraints(at(parent, r, c, cols));
                k.setX(x);
                k.setWidth(width);
            }
            // The next column starts after this one plus xPad. E.g. initX 5, widths 40 and 60,
            // xPad 10: columns at 5 and 55, and x ends at 125.
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }
        Spring y = Spring.constant(initY);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++) {
                height = Spring.max(height, layout.getConstraints(at(parent, r, c, cols)).getHeight());
            }
            for (int c = 0; c < cols; c++) {
                SpringLayout.Constraints k = layout.getConstraints(at(parent, r, c, cols));
                k.setY(y);
                k.setHeight(height);
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }
        SpringLayout.Constraints pk = layout.getConstraints(parent);
        // The parent's south and east edges follow the last row and column, trailing padding
        // included, so it sizes to fit the grid.
        pk.setConstraint(SpringLayout.SOUTH, y);
        pk.setConstraint(SpringLayout.EAST, x);
    }

    private static Component at(Container parent, int row, int col, int cols) {
        // Row by row: row 1, column 2 of a 3-column grid is component 5. With fewer than rows *
        // cols components this throws.
        return parent.getComponent(row * cols + col);
    }
}
