package oracle.dbtools.raptor.navigator.xml;

import java.util.Map;

import oracle.dbtools.raptor.query.Column;

/**
 * The filter of a navigator folder: its conditions, whether a child must meet any or all of them,
 * and whether the synonyms of such objects are listed too (where the folder supports synonyms).
 */
public class FilterArguments {
    /**
     * Never null, since setQueryArguments turns null into an empty array. No arguments give an
     * empty condition.
     */
    private QueryAttributeInstance[] m_args = new QueryAttributeInstance[0];
    private boolean m_matchAny;
    private boolean m_includeSynonyms;
    private boolean m_supportsSynonyms;

    public QueryAttributeInstance[] getQueryArguments() {
        return m_args;
    }

    public void setQueryArguments(QueryAttributeInstance[] args) {
        m_args = args != null ? args : new QueryAttributeInstance[0];
    }

    public boolean isMatchAny() {
        return m_matchAny;
    }

    public void setMatchAny(boolean matchAny) {
        m_matchAny = matchAny;
    }

    public boolean isIncludeSynonyms() {
        return m_includeSynonyms;
    }

    public void setIncludeSynonyms(boolean includeSynonyms) {
        m_includeSynonyms = includeSynonyms;
    }

    public boolean isSupportsSynonyms() {
        return m_supportsSynonyms;
    }

    public void setSupportsSynonyms(boolean supportsSynonyms) {
        m_supportsSynonyms = supportsSynonyms;
    }

    /**
     * The condition on the query's columns: each condition on a column compares the column (by its
     * id) with a bind FILTER_n holding the value, joined by OR for match any, else AND; a condition
     * on a bind gives that bind its value. Bind values are put into binds. Empty when no condition
     * is on a column.
     */
    public String getCondition(Map<String, Object> binds) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < m_args.length; i++) {
            QueryAttributeInstance qai = m_args[i];
            // A bind condition adds no text and no joiner, only its value under its own name.
            if (!(qai.getParameter() instanceof Column)) {
                binds.put(qai.getParameter().getName(), qai.getValue());
                continue;
            }
            // The number is the place in the array, not among columns. For [bind B, OWNER =, NAME
            // LIKE] with match all, the text is "OWNER = :FILTER_1 AND NAME LIKE :FILTER_2".
            String bind = "FILTER_" + i; //$NON-NLS-1$
            binds.put(bind, qai.getValue());
            if (b.length() > 0) {
                b.append(m_matchAny ? " OR " : " AND "); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // The id and operator go into the text as they are; only the value is bound. The id
            // must name a column of the query's result, which the condition reads through the
            // alias Q.
            b.append(((Column) qai.getParameter()).getID()).append(' ').append(qai.getOperator()).append(" :").append(bind); //$NON-NLS-1$
        }
        return b.toString();
    }
}
