package oracle.dbtools.raptor.config;

/**
 * One SQL editor code template: the id typed in the editor and the text it stands for.
 */
public class CodeTemplateRow {
    private final String m_id;
    private final String m_template;

    /**
     * Both values are kept as given; null is not checked.
     */
    public CodeTemplateRow(String id, String template) {
        m_id = id;
        m_template = template;
    }

    public String getId() {
        return m_id;
    }

    public String getTemplate() {
        return m_template;
    }
}
