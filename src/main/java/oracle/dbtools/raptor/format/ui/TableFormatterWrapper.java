package oracle.dbtools.raptor.format.ui;

import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.format.IDataProvider;
import oracle.dbtools.raptor.models.ResultSetTableModel;

/**
 * The rows of a grid's model. A ResultSetTableModel holds every row of its query; its row number
 * column is left out, and the failure of its query is handed on.
 */
public class TableFormatterWrapper implements IDataProvider {
    private final TableModel m_model;
    private final int m_first;
    private int m_row;

    public TableFormatterWrapper(JTable table) {
        m_model = table.getModel();
        // Column 0 of a ResultSetTableModel is its row number, skipped by shifting every index by
        // 1.
        m_first = m_model instanceof ResultSetTableModel ? 1 : 0;
    }

    public String[] getColumnNames() throws SQLException {
        if (m_model instanceof ResultSetTableModel && ((ResultSetTableModel) m_model).getError() != null) {
            // The query's failure is thrown before any name is returned, so print writes no
            // header.
            throw ((ResultSetTableModel) m_model).getError();
        }
        // Math.max keeps a model with no columns from giving a negative length.
        String[] names = new String[Math.max(0, m_model.getColumnCount() - m_first)];
        for (int i = 0; i < names.length; i++) {
            names[i] = m_model.getColumnName(i + m_first);
        }
        return names;
    }

    public Object[] nextRow() {
        if (m_row >= m_model.getRowCount()) {
            return null;
        }
        Object[] row = new Object[m_model.getColumnCount() - m_first];
        for (int i = 0; i < row.length; i++) {
            row[i] = m_model.getValueAt(m_row, i + m_first);
        }
        // Rows are read only once; a second print finds none left.
        m_row++;
        return row;
    }

    public void close() {
    }
}
