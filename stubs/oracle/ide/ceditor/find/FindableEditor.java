package oracle.ide.ceditor.find;

import oracle.javatools.editor.BasicEditorPane;

/** Host stand-in: an editor view whose text can be searched and edited: its focused code pane. */
public interface FindableEditor {
    BasicEditorPane getFocusedEditorPane();
}
