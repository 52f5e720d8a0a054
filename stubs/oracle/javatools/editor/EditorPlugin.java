package oracle.javatools.editor;

/** Host stand-in: an add-on that an editor pane installs. */
public interface EditorPlugin {
    void install(BasicEditorPane editor);
}
