/*
 * Keeps the keyword marks in step with the text. install keeps the pane and listens to its
 * document: each insert or remove schedules mark on the event thread, and one mark runs straight
 * away. mark throws away every mark this plugin made and then marks each keyword match in the
 * whole text again. Style-only changes do nothing.
 */
package oracle.dbtools.raptor.phighlight;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorPlugin;

/**
 * Marks the SQL and PL/SQL keywords of an editor's text, and again whenever the text changes.
 */
public class HighlightEditorPlugin implements EditorPlugin {
    /**
     * Case-insensitive and bounded by \b, so "BEGIN" and "begin" match but "beginning" or "ending"
     * do not.
     */
    private static final Pattern KEYWORDS = Pattern.compile("(?i)\\b(?:and|as|begin|body|by|case|constant|create|cursor|declare|delete|else|elsif|end|exception|exit|fetch|for|from|function|group|if|in|insert|into|is|loop|not|null|open|or|order|package|procedure|raise|replace|return|select|set|then|trigger|type|update|values|when|where|while)\\b"); //$NON-NLS-1$
    /**
     * mark tells its own highlights apart by this one shared painter instance, so every highlight
     * it adds must use it.
     */
    private static final Highlighter.HighlightPainter PAINTER =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(225, 235, 255));
    private BasicEditorPane m_editor;

    public void install(BasicEditorPane editor) {
        m_editor = editor;
        editor.getDocument().addDocumentListener(new DocumentListener() {
            // Marking waits for invokeLater, so it runs after the change on the event thread and
            // not inside the listener call.
            public void insertUpdate(DocumentEvent e) {
                later();
            }

            public void removeUpdate(DocumentEvent e) {
                later();
            }

            // Attribute changes leave the text as it is, so the marks still fit.
            public void changedUpdate(DocumentEvent e) {
            }
        });
        mark();
    }

    private void later() {
        SwingUtilities.invokeLater(this::mark);
    }

    private void mark() {
        Highlighter h = m_editor.getHighlighter();
        // Only this plugin's highlights go; any other highlight on the pane is left alone.
        for (Highlighter.Highlight old : h.getHighlights()) {
            if (old.getPainter() == PAINTER) {
                h.removeHighlight(old);
            }
        }
        try {
            // The text is read from offset 0, so match offsets are document offsets. Each edit
            // rescans the whole text.
            Matcher m = KEYWORDS.matcher(m_editor.getDocument().getText(0, m_editor.getDocument().getLength()));
            while (m.find()) {
                h.addHighlight(m.start(), m.end(), PAINTER);
            }
        } catch (BadLocationException e) {
            Logger.getLogger(getClass().getName()).log(Level.FINE, e.getMessage(), e);
        }
    }
}
