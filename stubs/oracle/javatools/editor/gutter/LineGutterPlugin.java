package oracle.javatools.editor.gutter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorPlugin;

/** Host stand-in: the strip left of an editor that shows the line numbers (a scroll pane's row header). */
public class LineGutterPlugin extends JComponent implements EditorPlugin, DocumentListener {
    private BasicEditorPane m_editor;

    public void install(BasicEditorPane editor) {
        m_editor = editor;
        editor.getDocument().addDocumentListener(this);
        setFont(editor.getFont());
    }

    public Dimension getPreferredSize() {
        int lines = m_editor == null ? 1 : m_editor.getDocument().getDefaultRootElement().getElementCount();
        int w = getFontMetrics(getFont()).stringWidth(Integer.toString(lines)) + 10;
        return new Dimension(w, m_editor == null ? 0 : m_editor.getPreferredSize().height);
    }

    protected void paintComponent(Graphics g) {
        if (m_editor == null) {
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
