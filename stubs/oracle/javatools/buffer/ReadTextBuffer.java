package oracle.javatools.buffer;

/** Host stand-in: read access to the text of an editor document. */
public interface ReadTextBuffer {
    /** The text of length characters from offset. */
    String getString(int offset, int length);
}
