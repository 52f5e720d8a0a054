package oracle.javatools.editor;

/** Host stand-in: names an edit made of several changes, undone as one (BasicEditorPane.beginEdit). */
public class EditDescriptor {
    private final String m_name;

    public EditDescriptor(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
