package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.query.QueryParameter;

/** One condition of a navigator filter: a column (or bind) of the folder's query, an operator and a value. */
public class QueryAttributeInstance {
    private final QueryParameter m_parameter;
    private String m_operator;
    private String m_value;

    /**
     * Operator and value stay null until set. The operator is written into the filter's SQL text;
     * the value is only ever bound.
     */
    public QueryAttributeInstance(QueryParameter parameter) {
        m_parameter = parameter;
    }

    public QueryParameter getParameter() {
        return m_parameter;
    }

    /** The comparison, such as LIKE or =; null for a new condition. */
    public String getOperator() {
        return m_operator;
    }

    public void setOperator(String operator) {
        m_operator = operator;
    }

    public String getValue() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }
}
