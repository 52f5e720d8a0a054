package oracle.dbtools.raptor.data.ui;

import javax.swing.JTextField;

import oracle.dbtools.raptor.data.core.DataType;
import oracle.dbtools.raptor.data.core.GenericTable;

/**
 * The column editor for a new table: the user names the column and chooses (or types) its type.
 */
public class ColumnPropertiesPanel extends ColumnPropertyPanel {

    private final JTextField m_name;

    public ColumnPropertiesPanel() {
        // The field is made here so the private constructor can both pass it to the superclass and
        // keep it.
        this(new JTextField());
    }

    private ColumnPropertiesPanel(JTextField name) {
        // 76 matches the label the base constructor gives its first row (76 + 0).
        super(name, 76);
        m_name = name;
        // Without this, typing a name would send no change.
        watch(name);
    }

    /** Offers the types a new table's columns can have. */
    public void setTable(GenericTable table) {
        m_type.removeAllItems();
        for (String type : DataType.getValuesAsList()) {
            m_type.addItem(type);
        }
        // Leaves no type chosen until the user picks or types one.
        m_type.setSelectedItem(null);
    }

    protected String getNameText() {
        return m_name.getText();
    }

    protected void setNameText(String name) {
        m_name.setText(name);
    }
}
