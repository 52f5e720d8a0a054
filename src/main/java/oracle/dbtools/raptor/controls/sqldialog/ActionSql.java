package oracle.dbtools.raptor.controls.sqldialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The substitutions of an action's texts (SQL, confirmation): #NAME# takes the value of NAME in a
 * dictionary (e.g. OBJECT_NAME), #0#, #1#, ... the value of the first, second, ... prompt. Values
 * that must not become SQL text are bound instead: :NAME binds a dictionary value, :0, :1, ... a
 * prompt value.
 */
public class ActionSql {
    private String m_sql;
    private Map<String, Object> m_dict;
    private Map<String, Object> m_binds = new HashMap<String, Object>();

    /** The text with each #KEY# of the map's keys replaced by the key's value (null: empty). */
    public String manualSubs(String text, Map<String, ?> dict) {
        if (text == null || dict == null) {
            return text;
        }
        for (Map.Entry<String, ?> e : dict.entrySet()) {
            // For example "DROP TABLE #OBJECT_NAME#" with OBJECT_NAME=EMP gives "DROP TABLE EMP".
            // A key that is not in the text changes nothing.
            text = text.replace("#" + e.getKey() + "#", e.getValue() != null ? e.getValue().toString() : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return text;
    }

    /** The text with each #i# replaced by the i-th value, or the i-th default when the value is null. */
    public String processPrompts(String text, List<String> values, List<String> defaults) {
        // Only #0# up to #(size-1)# are replaced, and others stay as written. The closing # keeps
        // #1# from matching inside #10#.
        for (int i = 0; text != null && values != null && i < values.size(); i++) {
            String v = values.get(i) != null ? values.get(i) : defaults != null && i < defaults.size() ? defaults.get(i) : null;
            // When both the value and the default are null, the marker is removed.
            text = text.replace("#" + i + "#", v != null ? v : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return text;
    }

    /** The binds of the prompt values, :0, :1, ... added to the dictionary's. */
    public static Map<String, Object> binds(Map<String, Object> dict, List<String> values) {
        Map<String, Object> binds = new HashMap<String, Object>();
        if (dict != null) {
            binds.putAll(dict);
        }
        for (int i = 0; values != null && i < values.size(); i++) {
            // Prompt values are keyed "0", "1", ..., so a dictionary entry with the same key is
            // overwritten.
            binds.put(Integer.toString(i), values.get(i));
        }
        return binds;
    }

    public void setSql(String sql) {
        m_sql = sql;
    }

    public void setDict(Map<String, Object> dict) {
        m_dict = dict;
    }

    /** Substitutes the dictionary into the SQL and takes its values as the binds. */
    public void processSql() {
        // The dictionary is substituted into the text and also bound, so :NAME and #NAME# both
        // work.
        m_sql = manualSubs(m_sql, m_dict);
        m_binds = binds(m_dict, null);
    }

    public String getSql() {
        return m_sql;
    }

    public Map<String, Object> getBinds() {
        return m_binds;
    }
}
