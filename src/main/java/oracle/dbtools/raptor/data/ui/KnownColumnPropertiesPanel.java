package oracle.dbtools.raptor.data.ui;

import javax.swing.JComboBox;

import oracle.javatools.db.Relation;

/**
 * The column editor for an existing table: the user chooses the table column that receives the
 * source column; its type and size are the table's. An empty choice leaves the column unmapped.
 */
public class KnownColumnPropertiesPanel extends ColumnPropertyPanel {

    private final JComboBox m_name;
    private Relation.Column[] m_tableColumns = new Relation.Column[0];

    public KnownColumnPropertiesPanel() {
        this(new JComboBox());
    }

    private KnownColumnPropertiesPanel(JComboBox name) {
        super(name, 81);
        m_name = name;
        // Type, size and comment belong to the table, so only the name choice and the format can
        // be edited.
        m_type.setEnabled(false);
        m_size.setEditable(false);
        m_comment.setEditable(false);
        name.addActionListener(e -> tableColumnChosen());
    }

    public void setTable(Relation table) {
        m_tableColumns = table.getColumns();
        m_name.removeAllItems();
        // Item 0 is the empty choice, so combo index i maps to table column i - 1.
        m_name.addItem(""); //$NON-NLS-1$
        for (Relation.Column col : m_tableColumns) {
            m_name.addItem(col.getName());
        }
    }

    private void tableColumnChosen() {
        // Index 0 (the empty choice) and -1 (nothing selected) both give i < 0, which clears type
        // and size.
        int i = m_name.getSelectedIndex() - 1;
        m_type.setSelectedItem(i >= 0 ? m_tableColumns[i].getDataType() : null);
        m_size.setText(i >= 0 && m_tableColumns[i].getSize() > 0 ? Integer.toString(m_tableColumns[i].getSize()) : ""); //$NON-NLS-1$
        changed();
    }

    protected String getNameText() {
        // The empty choice reads as "", which leaves the column unmapped.
        return m_name.getSelectedIndex() > 0 ? (String)m_name.getSelectedItem() : ""; //$NON-NLS-1$
    }

    protected void setNameText(String name) {
        // Selects the empty choice first. A name not in the list then leaves that choice, not the
        // previous one, because a non-editable combo ignores unknown items.
        m_name.setSelectedIndex(m_name.getItemCount() > 0 ? 0 : -1);
        m_name.setSelectedItem(name);
    }
}
