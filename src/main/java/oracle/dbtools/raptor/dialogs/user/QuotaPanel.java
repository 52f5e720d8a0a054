/*
 * Lists the tablespace quotas in an editable four-column table. A QuotaTableModel holds one
 * QuotaObject per row, a TableSorter wraps it, and the JTable views the sorter. Rows enter through
 * the model's addRow. Edits to the unlimited flag, the amount text or the unit are written
 * straight into the row's QuotaObject, which the vector from getData exposes. The unit is chosen
 * from a K/M/G combo box.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.TableSorter;

/** Tab panel with a table of the tablespaces, sorted by name: unlimited, quota and its unit. */
public class QuotaPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Package-private; the table only learns of rows that are added through addRow.
     */
    QuotaTableModel myTableModel = new QuotaTableModel();

    public QuotaPanel() {
        super(new BorderLayout());
        TableSorter sorted = new TableSorter(myTableModel);
        JTable table = new JTable(sorted);
        sorted.setTableHeader(table.getTableHeader());
        // Initial sort on column 0, the tablespace name.
        sorted.setSortingStatus(0, 1);
        // The unit column edits through a combo box limited to K, M and G. getColumn(3) is looked
        // up in the view's column order, which still matches the model's because no column has
        // been moved yet.
        table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JComboBox(new String[] { "K", "M", "G" }))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** One QuotaObject per row; edits write through to it. */
    class QuotaTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        private final Vector<QuotaObject> m_data = new Vector<QuotaObject>();

        /**
         * The live vector; changing it directly fires no table event.
         */
        public Vector<QuotaObject> getData() {
            return m_data;
        }

        public void addRow(String name, Boolean unlimited, String quota, String unit) {
            // Contents is left null, so rows made here carry no PERMANENT, TEMPORARY or UNDO
            // value.
            m_data.add(new QuotaObject(name, null, unlimited, quota, unit));
            fireTableRowsInserted(m_data.size() - 1, m_data.size() - 1);
        }

        public int getRowCount() {
            return m_data.size();
        }

        public int getColumnCount() {
            return 4;
        }

        @Override
        public String getColumnName(int column) {
            return Messages.getString("QuotaPanel." + column); //$NON-NLS-1$
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Only column 1, unlimited, is Boolean and shows as a check box. The amount stays text
            // and is never parsed here.
            return column == 1 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column > 0;
        }

        public Object getValueAt(int row, int column) {
            QuotaObject q = m_data.get(row);
            // Column 0 is the name, 1 unlimited, 2 the amount text, 3 the unit.
            return column == 0 ? q.getName() : column == 1 ? q.isUnlimited() : column == 2 ? q.getQuota() : q.getUnit();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            QuotaObject q = m_data.get(row);
            if (column == 1) {
                q.setUnlimited((Boolean) value);
            } else if (column == 2) {
                q.setQuota((String) value);
            } else if (column == 3) {
                q.setUnit((String) value);
            }
            // Column 0 falls through unchanged but still fires an update.
            fireTableCellUpdated(row, column);
        }
    }
}
