package oracle.ide.model;

import java.util.ArrayList;
import java.util.List;

/** Host stand-in: tells the tree that elements were added to or removed from an element. */
public class UpdateMessage {
    private final List<Element> m_added = new ArrayList<Element>();
    private final List<Element> m_removed = new ArrayList<Element>();

    public List getAddObjects() {
        return m_added;
    }

    public List getRemoveObjects() {
        return m_removed;
    }
}
