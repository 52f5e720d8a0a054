/*
 * Lays out an attribute combo box and an operator combo box on the left, with the value field
 * filling the rest. init fills the boxes and selects values from a saved condition, and commit
 * reads them back into a new condition. init appends items without clearing the boxes, so a second
 * call lists every choice twice.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.query.QueryParameter;

/** One row of the navigator filter page: an attribute, a comparison and a value. */
public class FilterEntryPanel extends JPanel {
    private final JComboBox<QueryParameter> m_attr = new JComboBox<QueryParameter>();
    private final JComboBox<String> m_operator = new JComboBox<String>();
    private final JTextField m_value = new JTextField(15);

    public FilterEntryPanel() {
        super(new BorderLayout(5, 0));
        m_attr.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                                                          boolean focus) {
                // Shows each parameter by its name, and an empty label when nothing is selected.
                return super.getListCellRendererComponent(list, value != null ? ((QueryParameter) value).getName() : "", //$NON-NLS-1$
                                                          index, selected, focus);
            }
        });
        // Fixes the attribute box's preferred width at 140 while keeping its natural height.
        m_attr.setPreferredSize(new Dimension(140, m_attr.getPreferredSize().height));
        JPanel left = new JPanel(new BorderLayout(5, 0));
        left.add(m_attr, BorderLayout.WEST);
        left.add(m_operator, BorderLayout.EAST);
        add(left, BorderLayout.WEST);
        add(m_value, BorderLayout.CENTER);
    }

    /** Shows the condition, choosing among the parameters and the details' comparisons. */
    public void init(FilterDetails details, QueryAttributeInstance qai, List<QueryParameter> params) {
        for (QueryParameter p : params) {
            m_attr.addItem(p);
        }
        for (String op : details.getOperators()) {
            m_operator.addItem(op);
        }
        // A non-editable JComboBox ignores an item it does not contain, so a parameter missing
        // from params leaves in place the first one, which the first addItem selected.
        m_attr.setSelectedItem(qai.getParameter());
        // With no stored operator the first one stays selected, which is LIKE for the shown
        // FilterDetails.
        if (qai.getOperator() != null) {
            m_operator.setSelectedItem(qai.getOperator());
        }
        m_value.setText(qai.getValue() != null ? qai.getValue() : ""); //$NON-NLS-1$
    }

    public Component getDefaultFocusComponent() {
        return m_value;
    }

    /** The condition as the row now shows it, or null when it has no attribute or no value. */
    public QueryAttributeInstance commit() {
        QueryParameter p = (QueryParameter) m_attr.getSelectedItem();
        // The value is trimmed first, so a blank or spaces-only value makes the row give null.
        if (p == null || m_value.getText().trim().length() == 0) {
            return null;
        }
        QueryAttributeInstance qai = new QueryAttributeInstance(p);
        qai.setOperator((String) m_operator.getSelectedItem());
        qai.setValue(m_value.getText().trim());
        return qai;
    }
}
