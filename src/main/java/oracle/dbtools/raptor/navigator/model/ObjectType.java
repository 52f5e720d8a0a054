package oracle.dbtools.raptor.navigator.model;

/** A type of database object the navigator knows, with the label of its folder. */
public class ObjectType {
    private final String m_type;
    private final String m_label;

    /**
     * The label is display text already, not a resource key.
     */
    public ObjectType(String type, String label) {
        m_type = type;
        m_label = label;
    }

    public String getType() {
        return m_type;
    }

    public String getLabel() {
        return m_label;
    }
}
