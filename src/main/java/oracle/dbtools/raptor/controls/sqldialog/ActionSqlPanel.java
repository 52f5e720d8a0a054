package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Shows the SQL an action will run with the values of its prompt panel substituted (see
 * ActionSql); the text is made again each time the panel is shown.
 */
public class ActionSqlPanel extends JPanel {
    private final SQLPromptPanel m_prompts;
    private final JTextArea m_text = new JTextArea(12, 60);

    public ActionSqlPanel(SQLPromptPanel prompts) {
        super(new BorderLayout());
        m_prompts = prompts;
        m_text.setEditable(false);
        m_text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, m_text.getFont().getSize()));
        add(new JScrollPane(m_text), BorderLayout.CENTER);
        addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent e) {
                // The text is rebuilt each time the panel is added to a shown hierarchy, so it
                // reflects the prompt values entered since.
                m_text.setText(getSQL());
            }

            public void ancestorRemoved(AncestorEvent e) {
            }

            public void ancestorMoved(AncestorEvent e) {
            }
        });
        m_text.setText(getSQL());
    }

    public SQLPromptPanel getPromptPanel() {
        return m_prompts;
    }

    public Map<String, Object> getDictionary() {
        return m_prompts.getDictionary();
    }

    /** The action's SQL with the dictionary's and the prompts' values substituted. */
    public String getSQL() {
        ObjectAction action = m_prompts.getAction();
        ActionSql subs = new ActionSql();
        // The dictionary is substituted first and the prompts after it, so a #0# left by a
        // dictionary value is still replaced.
        return subs.processPrompts(subs.manualSubs(action.getSql(), getDictionary()), m_prompts.getTextValues(), action.getDefaults());
    }

    /** The binds of the SQL: the dictionary's values by name, the prompts' as :0, :1, ... */
    public Map<String, Object> getBinds() {
        return ActionSql.binds(getDictionary(), m_prompts.getValues());
    }
}
