package oracle.javatools.editor.plugins;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorPlugin;

/** Host stand-in: shades the line the caret is on. */
public class LineHighlightPlugin implements EditorPlugin {
    private static final Color LINE = new Color(232, 242, 254);

    public void install(final BasicEditorPane editor) {
        try {
            editor.getHighlighter().addHighlight(0, 0, new Highlighter.HighlightPainter() {
                public void paint(Graphics g, int p0, int p1, java.awt.Shape bounds, JTextComponent c) {
                    try {
                        Rectangle r = c.modelToView(c.getCaretPosition());
                        if (r != null) {
                            g.setColor(LINE);
                            g.fillRect(0, r.y, c.getWidth(), r.height);
                        }
                    } catch (BadLocationException e) {
                        return;
                    }
                }
            });
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        editor.addCaretListener(e -> editor.repaint());
    }
}
