package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.model.Element;

/** A part of a database object shown under it in the navigator (a procedure of a package), with its line in the object's source. */
public class ChildObjectElement implements Element {
    private final String m_name;
    private final int m_line;

    public ChildObjectElement(String name, int line) {
        m_name = name;
        m_line = line;
    }

    /** The line of the source where the part starts, from 1. */
    public int getLine() {
        return m_line;
    }

    public String getShortLabel() {
        return m_name;
    }

    @Override
    public String toString() {
        return m_name;
    }

    @Override
    public boolean equals(Object o) {
        // Name and line both count: two parts with the same name on different lines are distinct
        // nodes.
        return o instanceof ChildObjectElement && ((ChildObjectElement) o).m_name.equals(m_name)
            && ((ChildObjectElement) o).m_line == m_line;
    }

    @Override
    public int hashCode() {
        // Matches equals; an int overflow only wraps, which a hash allows.
        return m_name.hashCode() + m_line;
    }
}
