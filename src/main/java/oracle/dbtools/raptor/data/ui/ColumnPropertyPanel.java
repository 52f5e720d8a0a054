/*
 * Edits one column through the five rows of fields laid out here and reports each user change as a
 * ColumnChangeEvent. The subclass supplies the name editor and implements getNameText and
 * setNameText. setColumn fills the fields from a Column while m_loading is set, so the field
 * listeners fire but send nothing. Every later edit goes through changed(), which builds a new
 * Column with getColumnDetails and passes it to each listener in the order they were added.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.ColumnChangeEvent;
import oracle.dbtools.raptor.data.core.ColumnChangeListener;

/**
 * The editor of one import column: the table column's name, type, size, date format and comment.
 * Each edit the user makes is sent to the listeners as a ColumnChangeEvent holding the edited
 * values; loading a column sends none.
 */
public abstract class ColumnPropertyPanel extends JPanel {

    protected final JComboBox m_type = new JComboBox();
    protected final JTextField m_size = new JTextField(6);
    protected final JTextField m_format = new JTextField();
    protected final JTextField m_comment = new JTextField();
    private final List<ColumnChangeListener> m_listeners = new ArrayList<ColumnChangeListener>();
    private Column m_column = new Column();
    private boolean m_loading;

    /**
     * @param nameField the editor of the column name, labelled with the text of nameLabel
     */
    protected ColumnPropertyPanel(JComponent nameField, int nameLabel) {
        super(new GridBagLayout());
        // The row order here fixes both the grid row and the label index, so a new field must go
        // in the matching position.
        JComponent[] fields = { nameField, m_type, m_size, m_format, m_comment };
        for (int i = 0; i < fields.length; i++) {
            // The name row uses the caller's label index, and the other rows use 76 plus their
            // row, so type, size, format and comment get 77 to 80.
            add(new JLabel(DataImportArb.getString(i == 0 ? nameLabel : 76 + i)),
                new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       new Insets(5, 5, 5, 5), 0, 0));
            add(fields[i], new GridBagConstraints(1, i, 1, 1, 1, 0, GridBagConstraints.WEST,
                                                  GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        }
        // This glue row below the fields takes all the spare height, which keeps the fields packed
        // at the top.
        add(Box.createVerticalGlue(), new GridBagConstraints(0, fields.length, 2, 1, 1, 1, GridBagConstraints.WEST,
                                                             GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        m_type.setEditable(true);
        watch(m_size);
        watch(m_format);
        watch(m_comment);
        // setColumn's setSelectedItem also fires this listener, which is why changed() checks
        // m_loading.
        m_type.addActionListener(e -> changed());
    }

    protected abstract String getNameText();

    protected abstract void setNameText(String name);

    /** Loads the column into the editor. */
    public void setColumn(Column col) {
        m_column = col;
        // Setting the fields below fires the document and combo listeners, and this flag stops
        // them from sending events.
        m_loading = true;
        setNameText(col.getName());
        m_type.setSelectedItem(col.getType());
        // A precision of 0 or less shows as an empty field, and getColumnDetails reads an empty
        // field back as 0, so the value survives a round trip.
        m_size.setText(col.getPrecision() > 0 ? Integer.toString(col.getPrecision()) : ""); //$NON-NLS-1$
        m_format.setText(col.getFormat());
        m_comment.setText(col.getComment());
        m_loading = false;
    }

    /** A new column holding the loaded column's source and the values in the editor. */
    public Object getColumnDetails() {
        Column c = new Column();
        // The source name and id are copied from the loaded column so that listeners can tell
        // which source column the edited values belong to.
        c.setSourceColumnName(m_column.getSourceColumnName());
        c.setSourceColID(m_column.getSourceColID());
        c.setName(getNameText());
        c.setType((String)m_type.getSelectedItem());
        try {
            // The text is trimmed before parsing, so " 12 " gives 12, while an empty or
            // non-numeric size such as "abc" falls through to 0.
            c.setPrecision(Integer.parseInt(m_size.getText().trim()));
        } catch (NumberFormatException e) {
            c.setPrecision(0);
        }
        c.setFormat(m_format.getText());
        c.setComment(m_comment.getText());
        return c;
    }

    public void addColumnChangeListener(ColumnChangeListener l) {
        m_listeners.add(l);
    }

    /**
     * Each insert, removal or attribute change in the field sends a full event, so one typed
     * character sends one event.
     */
    protected void watch(JTextComponent field) {
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        });
    }

    protected void changed() {
        if (!m_loading) {
            ColumnChangeEvent cce = new ColumnChangeEvent(this, (Column)getColumnDetails());
            for (ColumnChangeListener l : m_listeners) {
                l.columnChanged(cce);
            }
        }
    }
}
