package oracle.javatools.editor.gutter;

import java.awt.event.MouseEvent;

/** Host stand-in: told when a line of a gutter is clicked (line is 0-based). */
public interface GutterClickListener {
    void lineClicked(Gutter gutter, int line, MouseEvent event);
}
