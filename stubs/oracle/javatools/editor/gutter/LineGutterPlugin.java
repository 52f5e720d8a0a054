package oracle.javatools.editor.gutter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorPlugin;
import oracle.javatools.editor.EditorProperties;

/**
 * Host stand-in: the strip left of an editor that shows the line numbers (a scroll pane's row
 * header), while the editor property "show-line-numbers" is on; else it is a narrow blank strip.
 */
public class LineGutterPlugin extends Gutter implements EditorPlugin, DocumentListener {
    private static final String SHOW = "show-line-numbers"; //$NON-NLS-1$
    private BasicEditorPane m_editor;

    public void install(BasicEditorPane editor) {
        m_editor = editor;
        editor.getDocument().addDocumentListener(this);
        setFont(editor.getFont());
        EditorProperties.getProperties().addPropertyChangeListener(e -> {
            if (SHOW.equals(e.getPropertyName())) {
                revalidate();
                repaint();
            }
        });
    }

    protected BasicEditorPane getEditor() {
        return m_editor;
    }

    public Dimension getPreferredSize() {
        if (!EditorProperties.getProperties().getBooleanProperty(SHOW)) {
            return new Dimension(8, m_editor == null ? 0 : m_editor.getPreferredSize().height);
        }
        int lines = m_editor == null ? 1 : m_editor.getDocument().getDefaultRootElement().getElementCount();
        int w = getFontMetrics(getFont()).stringWidth(Integer.toString(lines)) + 10;
        return new Dimension(w, m_editor == null ? 0 : m_editor.getPreferredSize().height);
    }

    protected void paintComponent(Graphics g) {
        if (m_editor == null || !EditorProperties.getProperties().getBooleanProperty(SHOW)) {
            return;
        }
        Element root = m_editor.getDocument().getDefaultRootElement();
        int ascent = g.getFontMetrics().getAscent();
        for (int i = 0; i < root.getElementCount(); i++) {
            try {
                Rectangle r = m_editor.modelToView(root.getElement(i).getStartOffset());
                if (r != null) {
                    g.drawString(Integer.toString(i + 1), 4, r.y + ascent);
                }
            } catch (BadLocationException e) {
                return;
            }
        }
    }

    public void insertUpdate(DocumentEvent e) {
        revalidate();
        repaint();
    }

    public void removeUpdate(DocumentEvent e) {
        revalidate();
        repaint();
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
