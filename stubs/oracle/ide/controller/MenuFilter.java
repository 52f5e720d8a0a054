package oracle.ide.controller;

import java.awt.Component;
import java.util.List;

/** Host stand-in: looks over a context menu's items before it shows and removes those to hide. */
public interface MenuFilter {
    void filter(List<Component> items);
}
