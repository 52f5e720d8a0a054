/*
 * Shows the system privileges in an editable three-column table. A PrivilegeTableModel holds one
 * PrivilegeObject per row, a TableSorter wraps it, and the JTable views the sorter. Rows enter
 * through the model's addRow. Ticking the second or third column writes straight into that row's
 * PrivilegeObject, which the vector from getData holds.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.TableSorter;

/** Tab panel with a table of the system privileges, sorted by name: granted and admin option. */
public class PrivilegesPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Package-private and created with the panel; the table only learns of rows that are added
     * through addRow.
     */
    PrivilegeTableModel myTableModel = new PrivilegeTableModel();

    public PrivilegesPanel() {
        super(new BorderLayout());
        TableSorter sorted = new TableSorter(myTableModel);
        JTable table = new JTable(sorted);
        sorted.setTableHeader(table.getTableHeader());
        // Initial sort on column 0, the privilege name.
        sorted.setSortingStatus(0, 1);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** One PrivilegeObject per row; edits write through to it. */
    class PrivilegeTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        private final Vector<PrivilegeObject> m_data = new Vector<PrivilegeObject>();

        /**
         * The live vector, not a copy: adding to it directly fires no table event.
         */
        public Vector<PrivilegeObject> getData() {
            return m_data;
        }

        public void addRow(String name, Boolean granted, Boolean admin) {
            m_data.add(new PrivilegeObject(name, granted, admin));
            // Reports only the one new row, at the index it now has: after three rows, the new one
            // is row 3.
            fireTableRowsInserted(m_data.size() - 1, m_data.size() - 1);
        }

        public int getRowCount() {
            return m_data.size();
        }

        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            return Messages.getString("PrivilegesPanel." + column); //$NON-NLS-1$
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Column 0 is text; columns 1 and 2 are Boolean, which JTable renders and edits as
            // check boxes.
            return column == 0 ? String.class : Boolean.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the name column is read-only.
            return column > 0;
        }

        public Object getValueAt(int row, int column) {
            PrivilegeObject p = m_data.get(row);
            // Column 0 is the name, 1 granted, 2 admin option.
            return column == 0 ? p.getName() : column == 1 ? p.isGranted() : p.isAdmin();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column == 1) {
                m_data.get(row).setGranted((Boolean) value);
            } else if (column == 2) {
                m_data.get(row).setAdmin((Boolean) value);
            }
            // An event still fires for column 0 although nothing changed; a non-Boolean value in
            // column 1 or 2 throws ClassCastException at the cast.
            fireTableCellUpdated(row, column);
        }
    }
}
