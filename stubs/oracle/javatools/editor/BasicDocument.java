package oracle.javatools.editor;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Host stand-in: the text of an editor; its name (such as "x.plsql") tells what kind of text it is.
 * It is its own text buffer.
 */
public class BasicDocument extends PlainDocument implements ReadTextBuffer {
    private final String m_name;

    public BasicDocument(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public String getString(int offset, int length) {
        try {
            return getText(offset, length);
        } catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }
}
