package oracle.javatools.editor;

import java.awt.Font;

import javax.swing.JEditorPane;

/** Host stand-in: the IDE's code editor pane, a plain-text editor in a fixed-width font with plugins. */
public class BasicEditorPane extends JEditorPane {
    public BasicEditorPane() {
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    }

    public void setDocument(BasicDocument document) {
        super.setDocument(document);
    }

    public void installPlugin(EditorPlugin plugin) {
        plugin.install(this);
    }
}
