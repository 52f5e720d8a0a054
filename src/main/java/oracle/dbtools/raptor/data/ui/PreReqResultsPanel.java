package oracle.dbtools.raptor.data.ui;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.data.DataImportArb;

/**
 * The results of the import checks, one row per check: its name, whether it passed and why not.
 * A check that is already listed starts a new run, which clears the rows of the run before.
 */
public class PreReqResultsPanel implements PreReqListener {

    private final DefaultTableModel m_model = new DefaultTableModel(new Object[] { DataImportArb.getString(71),
        DataImportArb.getString(72), DataImportArb.getString(73) }, 0) {
        // Read-only, because the rows are results, not input.
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JScrollPane m_panel = new JScrollPane(new JTable(m_model));

    public Component getPanel() {
        return m_panel;
    }

    /** The rows shown: check, result and message. */
    public DefaultTableModel getModel() {
        return m_model;
    }

    public void testStarted(String test, String detail) {
        for (int i = 0; i < m_model.getRowCount(); i++) {
            if (test.equals(m_model.getValueAt(i, 0))) {
                // A repeated check name clears every row, not just the earlier one, and the new
                // run starts from an empty table.
                m_model.setRowCount(0);
            }
        }
        // The result stays null until testCompleted fills it in.
        m_model.addRow(new Object[] { test, null, detail });
    }

    public void testCompleted(String test, boolean passed, String errMsg) {
        // Fills the last row, so checks must complete in the order they start, one at a time.
        int row = m_model.getRowCount() - 1;
        m_model.setValueAt(DataImportArb.getString(passed ? 74 : 75), row, 1);
        m_model.setValueAt(errMsg, row, 2);
    }
}
