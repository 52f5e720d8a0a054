package oracle.dbtools.raptor.controls.sqldialog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.PropertyPanel;

/**
 * The prompts of an action, one row each in their order: a prompt with a value query
 * ({@code <value>}, run with the dictionary as binds) offers its rows' first column in an editable
 * list, any other takes text; both start at the prompt's default. A prompt of type "confirm" is a
 * line of text asking to confirm, with no value. Defaults and queries may use the dictionary's
 * #NAME# substitutions.
 */
public class SQLPromptPanel extends PropertyPanel {
    private final ObjectAction m_action;
    private final String m_connName;
    private final List<ObjectActionPrompt> m_prompts;
    /**
     * There is one entry per prompt, in prompt order. It is null for a confirm prompt, so index i
     * always matches m_prompts.get(i).
     */
    private final List<JComponent> m_fields = new ArrayList<JComponent>();
    private Map<String, Object> m_dict;

    public SQLPromptPanel(ObjectAction action, String connName, Map<String, Object> dict) {
        m_action = action;
        m_connName = connName;
        m_dict = dict;
        // An action without prompts gives an empty panel.
        m_prompts = action.getPrompts() != null ? action.getPrompts() : Collections.<ObjectActionPrompt>emptyList();
        for (ObjectActionPrompt p : m_prompts) {
            JComponent field = null;
            // Every prompt must have a type, because a null type throws NullPointerException here.
            if (p.getType().equals("confirm")) { //$NON-NLS-1$
                addSingleComp(p.getPrompt());
            } else {
                if (p.getValue() != null) {
                    JComboBox combo = new JComboBox();
                    combo.setEditable(!p.isReadOnly());
                    field = combo;
                } else {
                    JTextField text = new JTextField(20);
                    text.setEditable(!p.isReadOnly());
                    field = text;
                }
                field.getAccessibleContext().setAccessibleName(p.getPrompt());
                addComp(p.getPrompt(), field);
            }
            m_fields.add(field);
        }
        // The fields exist before load fills them.
        load();
    }

    public ObjectAction getAction() {
        return m_action;
    }

    public String getConnectionName() {
        return m_connName;
    }

    public Map<String, Object> getDictionary() {
        return m_dict;
    }

    /** Takes these values for the substitutions and fills the prompts again. */
    public void setDictionary(Map<String, Object> dict) {
        m_dict = dict;
        // Lists are queried again with the new values, and every field goes back to its default.
        load();
    }

    private void load() {
        ActionSql subs = new ActionSql();
        for (int i = 0; i < m_prompts.size(); i++) {
            ObjectActionPrompt p = m_prompts.get(i);
            String def = subs.manualSubs(p.getDefault(), m_dict);
            if (m_fields.get(i) instanceof JComboBox) {
                JComboBox combo = (JComboBox) m_fields.get(i);
                // The list is emptied first, so a reload does not append to old rows.
                combo.removeAllItems();
                // The value query gets #NAME# substitution and also binds the dictionary, so it
                // may use either.
                ResultSet rs = DBUtil.getInstance().executeQuery(m_connName, subs.manualSubs(p.getValue(), m_dict), m_dict);
                try {
                    while (rs != null && rs.next()) {
                        // A null first column shows as an empty item, which keeps the row count.
                        combo.addItem(rs.getString(1) != null ? rs.getString(1) : ""); //$NON-NLS-1$
                    }
                } catch (SQLException e) {
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
                } finally {
                    // The statement is closed even when reading fails.
                    close(rs);
                }
                if (def != null) {
                    // On a read-only list a default that is not among the rows leaves the
                    // selection unchanged.
                    combo.setSelectedItem(def);
                }
            } else if (m_fields.get(i) instanceof JTextField) {
                ((JTextField) m_fields.get(i)).setText(def);
            }
        }
    }

    private static void close(ResultSet rs) {
        try {
            if (rs != null) {
                // Closing the statement also closes its result set.
                rs.getStatement().close();
            }
        } catch (SQLException e) {
            Logger.getLogger(SQLPromptPanel.class.getName()).log(Level.FINE, e.getMessage(), e);
        }
    }

    /** The value of each prompt in order: the text entered or chosen ("" for a confirm prompt). */
    public ArrayList<String> getValues() {
        ArrayList<String> values = new ArrayList<String>();
        for (JComponent f : m_fields) {
            if (f instanceof JComboBox) {
                // An editable list reads its editor, so typed text counts before it is committed.
                Object v = ((JComboBox) f).isEditable() ? ((JComboBox) f).getEditor().getItem() : ((JComboBox) f).getSelectedItem();
                values.add(v != null ? v.toString() : ""); //$NON-NLS-1$
            } else {
                values.add(f instanceof JTextField ? ((JTextField) f).getText() : ""); //$NON-NLS-1$
            }
        }
        return values;
    }

    /** The text of each prompt's field in order, for the substitutions of #0#, #1#, ... */
    public ArrayList<String> getTextValues() {
        // This is the same as getValues, so a value is never null here.
        return getValues();
    }

    /** The place of the prompt with that label, or -1. */
    public int getPromptIndex(String label) {
        for (int i = 0; i < m_prompts.size(); i++) {
            // The label must match exactly, and the first matching prompt wins.
            if (m_prompts.get(i).getPrompt().equals(label)) {
                return i;
            }
        }
        return -1;
    }
}
