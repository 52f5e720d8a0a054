package oracle.ide.editor;

import oracle.ide.Context;
import oracle.ide.model.Node;

/** Host stand-in: opens a node in its default editor in the editor area. */
public final class EditorUtil {
    private EditorUtil() {
    }

    public static Editor openDefaultEditorInFrame(Node node) {
        return EditorManager.getEditorManager().openEditor(new OpenEditorOptions(Context.newIdeContext(node)));
    }
}
