package oracle.javatools.editor;

import javax.swing.text.PlainDocument;

/** Host stand-in: the text of an editor; its name (such as "x.plsql") tells what kind of text it is. */
public class BasicDocument extends PlainDocument {
    private final String m_name;

    public BasicDocument(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }
}
