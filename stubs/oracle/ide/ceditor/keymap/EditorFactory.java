package oracle.ide.ceditor.keymap;

import oracle.javatools.editor.BasicEditorPane;

/** Host stand-in: makes the editor panes the IDE's code editors use. */
public final class EditorFactory {
    private EditorFactory() {
    }

    public static BasicEditorPane createIdeEditorPane() {
        return new BasicEditorPane();
    }
}
