package oracle.dbtools.raptor.config;

/**
 * One user-defined extension: its type (REPORT, ACTION, EDITOR, NAVIGATOR) and the path of its
 * XML file.
 */
public class ExtColumn {
    private final String m_type;
    private final String m_name;

    /**
     * Kept as given. The name holds the extension file's path.
     */
    public ExtColumn(String type, String name) {
        m_type = type;
        m_name = name;
    }

    public String getType() {
        return m_type;
    }

    public String getName() {
        return m_name;
    }
}
