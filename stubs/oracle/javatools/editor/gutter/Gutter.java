package oracle.javatools.editor.gutter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.text.Element;

import oracle.javatools.editor.BasicEditorPane;

/**
 * Host stand-in: a strip beside an editor's lines. A click on it tells the listeners which line
 * (0-based) was clicked.
 */
public abstract class Gutter extends JComponent {
    private final List<GutterClickListener> m_listeners = new ArrayList<GutterClickListener>();

    protected Gutter() {
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                BasicEditorPane editor = getEditor();
                if (editor == null) {
                    return;
                }
                Element root = editor.getDocument().getDefaultRootElement();
                int line = root.getElementIndex(editor.viewToModel2D(new java.awt.Point(0, e.getY())));
                for (GutterClickListener l : new ArrayList<GutterClickListener>(m_listeners)) {
                    l.lineClicked(Gutter.this, line, e);
                }
            }
        });
    }

    /** The editor this gutter is beside, or null before it is installed. */
    protected abstract BasicEditorPane getEditor();

    public void addGutterClickListener(GutterClickListener l) {
        m_listeners.add(l);
    }
}
