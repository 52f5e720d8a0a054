package oracle.javatools.editor;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * Host stand-in: the IDE's code editor pane, a plain-text editor in a fixed-width font with plugins.
 * Its changes can be undone (Ctrl+Z) and redone (Ctrl+Y); the changes made between beginEdit and
 * endEdit are undone as one edit.
 */
public class BasicEditorPane extends JEditorPane {
    private static BasicEditorPane s_focusAsked;
    private final UndoManager m_undo = new UndoManager();
    private CompoundEdit m_edit;
    private final UndoableEditListener m_undoListener = e -> {
        if (m_edit != null) {
            m_edit.addEdit(e.getEdit());
        } else {
            m_undo.addEdit(e.getEdit());
        }
    };

    public BasicEditorPane() {
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        getDocument().addUndoableEditListener(m_undoListener);
        addPropertyChangeListener("document", e -> { //$NON-NLS-1$
            if (e.getOldValue() != null) {
                ((Document) e.getOldValue()).removeUndoableEditListener(m_undoListener);
            }
            ((Document) e.getNewValue()).addUndoableEditListener(m_undoListener);
            m_undo.discardAllEdits();
        });
        getInputMap().put(KeyStroke.getKeyStroke("ctrl Z"), "undo"); //$NON-NLS-1$ //$NON-NLS-2$
        getInputMap().put(KeyStroke.getKeyStroke("ctrl Y"), "redo"); //$NON-NLS-1$ //$NON-NLS-2$
        getActionMap().put("undo", new AbstractAction() { //$NON-NLS-1$
            public void actionPerformed(ActionEvent e) {
                if (m_undo.canUndo()) {
                    m_undo.undo();
                }
            }
        });
        getActionMap().put("redo", new AbstractAction() { //$NON-NLS-1$
            public void actionPerformed(ActionEvent e) {
                if (m_undo.canRedo()) {
                    m_undo.redo();
                }
            }
        });
    }

    public void setDocument(BasicDocument document) {
        super.setDocument(document);
    }

    public void installPlugin(EditorPlugin plugin) {
        plugin.install(this);
    }

    /** Starts an edit: the changes until endEdit are undone as one, under the descriptor's name. */
    public void beginEdit(final EditDescriptor descriptor) {
        m_edit = new CompoundEdit() {
            @Override
            public String getPresentationName() {
                return descriptor.getName();
            }
        };
    }

    public void endEdit() {
        if (m_edit != null) {
            m_edit.end();
            m_undo.addEdit(m_edit);
            m_edit = null;
        }
    }

    public UndoManager getUndoManager() {
        return m_undo;
    }

    @Override
    public boolean requestFocusInWindow() {
        s_focusAsked = this;
        return super.requestFocusInWindow();
    }

    /** For tests (no focus without a screen): the pane that last asked for the focus, or null. */
    public static BasicEditorPane getLastFocusAsked() {
        return s_focusAsked;
    }
}
