package oracle.dbtools.raptor.controls.display;

import java.awt.Point;
import java.util.HashMap;

/**
 * A report display an object action can be run from: it gives the bind values of the row at a
 * point of its view (null when the action came from the keyboard).
 */
public interface IDisplay {
    /**
     * Returns the bind values of the row at that point, or of the current row when the point is
     * null.
     */
    HashMap<String, Object> getBinds(Point here);
}
