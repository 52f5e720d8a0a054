/*
 * Shows another table model's rows in a sorted order without copying values. An index array maps
 * each view row to a model row. sort rebuilds the array from the wrapped model's current row count
 * whenever that model changes or the sort column or direction is set, and then tells listeners all
 * data changed. Header clicks choose the column and direction. Reads and edits go through the
 * array to the model's row.
 */
package oracle.dbtools.raptor.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another sorted on one column: status 1 ascending, -1
 * descending, 0 in the model's order. A click on a column of the table header given to it sorts on
 * that column, a second click the other way. Edits go to the model's row.
 */
public class TableSorter extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private final TableModel m_model;
    /**
     * m_rows[i] is the model row shown at view row i.
     */
    private Integer[] m_rows = new Integer[0];
    /**
     * A value of -1 means no column has been chosen, so rows stay in model order.
     */
    private int m_column = -1;
    private int m_status;

    public TableSorter(TableModel model) {
        m_model = model;
        // Any model change may alter the row count, so the whole mapping is rebuilt rather than
        // patched.
        model.addTableModelListener(e -> {
            sort();
            fireTableDataChanged();
        });
        sort();
    }

    /** Sorts on the column clicked in the header. */
    public void setTableHeader(final JTableHeader header) {
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The view index is converted because the user may have dragged columns. A click
                // outside any column gives -1 and is ignored below.
                int col = header.getTable().convertColumnIndexToModel(header.columnAtPoint(e.getPoint()));
                if (col >= 0) {
                    // The first click on column 2 sorts it ascending (1), a second click makes it
                    // descending (-1), and a third makes it ascending again.
                    setSortingStatus(col, col == m_column && m_status == 1 ? -1 : 1);
                }
            }
        });
    }

    public void setSortingStatus(int column, int status) {
        m_column = column;
        m_status = status;
        sort();
        fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
    private void sort() {
        // Starting from the identity order means status 0 leaves rows as the model has them.
        m_rows = new Integer[m_model.getRowCount()];
        for (int i = 0; i < m_rows.length; i++) {
            m_rows[i] = i;
        }
        if (m_status != 0 && m_column >= 0) {
            Comparator<Integer> c = (a, b) -> {
                Object x = m_model.getValueAt(a, m_column);
                Object y = m_model.getValueAt(b, m_column);
                // Nulls count as smallest: null against "a" gives -1, so nulls lead ascending and
                // trail descending. Values that are not Comparable compare by their text.
                int r = x == null ? (y == null ? 0 : -1) : y == null ? 1
                    : x instanceof Comparable ? ((Comparable<Object>) x).compareTo(y) : x.toString().compareTo(y.toString());
                // Multiplying by -1 reverses the order. Arrays.sort on objects is stable, so equal
                // values keep their model order.
                return r * m_status;
            };
            Arrays.sort(m_rows, c);
        }
    }

    public int getRowCount() {
        return m_rows.length;
    }

    public int getColumnCount() {
        return m_model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return m_model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return m_model.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return m_model.isCellEditable(m_rows[row], column);
    }

    public Object getValueAt(int row, int column) {
        return m_model.getValueAt(m_rows[row], column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        m_model.setValueAt(value, m_rows[row], column);
    }
}
