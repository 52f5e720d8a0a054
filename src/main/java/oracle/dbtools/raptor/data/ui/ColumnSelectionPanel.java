/*
 * Lists the file's columns and lets the user pick several of them. onEntry shows DATA_COLUMNS and
 * restores an earlier choice by source column name, or selects all columns on the first visit.
 * onExit sets up a reader from the wizard's import settings. It fills in the missing types of the
 * chosen columns in place and stores those columns as SELECTED_COLUMNS.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Wizard page for choosing which of the file's columns (DATA_COLUMNS) are imported. On exit the
 * chosen ones, in file order, become SELECTED_COLUMNS; a column without a type gets the type the
 * reader guesses from its data.
 */
public class ColumnSelectionPanel extends DefaultTraversablePanel {

    private static final long serialVersionUID = 1L;
    private final JList m_columns = new JList();
    private TraversableContext m_ctx;

    public ColumnSelectionPanel() {
        super();
        setLayout(new BorderLayout(5, 5));
        add(new JLabel(DataImportArb.getString(82)), BorderLayout.NORTH);
        m_columns.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_columns.setCellRenderer(new SourceColumnRenderer());
        // This listener uses m_ctx, which onEntry sets before it fills the list, and it allows
        // moving on only while some column is selected.
        m_columns.addListSelectionListener(e -> m_ctx.getWizardCallbacks()
                                           .wizardEnableButtons(true, !m_columns.isSelectionEmpty(), false));
        add(new JScrollPane(m_columns), BorderLayout.CENTER);
    }

    public JList getColumnList() {
        return m_columns;
    }

    @Override
    public void onEntry(TraversableContext ctx) {
        m_ctx = ctx;
        Column[] cols = (Column[])ctx.get("DATA_COLUMNS"); //$NON-NLS-1$
        Column[] selected = (Column[])ctx.get("SELECTED_COLUMNS"); //$NON-NLS-1$
        m_columns.setListData(cols);
        for (int i = 0; i < cols.length; i++) {
            // Columns are matched by source column name, so a column chosen before stays chosen
            // even when DATA_COLUMNS holds new Column objects.
            for (int j = 0; selected != null && j < selected.length; j++) {
                if (cols[i].getSourceColumnName().equals(selected[j].getSourceColumnName())) {
                    m_columns.addSelectionInterval(i, i);
                }
            }
        }
        if (selected == null) {
            // On the first visit there is no stored choice, so every column is selected; with
            // three columns the range is 0 to 2.
            m_columns.setSelectionInterval(0, cols.length - 1);
        }
        ctx.getWizardCallbacks().wizardEnableButtons(true, !m_columns.isSelectionEmpty(), false);
    }

    @Override
    public void onExit(TraversableContext ctx) throws TraversalException {
        // The reader gets the same file, header flag and page as the list came from, so its type
        // guesses refer to the same column positions.
        DataReadable reader = DataReaderRegistry.getReader((String)ctx.get("IMPORT_TYPE")); //$NON-NLS-1$
        reader.setFileName((String)ctx.get("FILENAME")); //$NON-NLS-1$
        reader.setHeader((Boolean)ctx.get("HEADER")); //$NON-NLS-1$
        reader.setPage((Integer)ctx.get("PAGEID")); //$NON-NLS-1$
        List<Column> list = new ArrayList<Column>();
        // The selected values come back in list order, which keeps the columns in file order
        // whatever order the user clicked them in.
        for (Object o : m_columns.getSelectedValuesList()) {
            Column col = (Column)o;
            // Only columns without a type and with a source id get a guessed type, and a type set
            // earlier is kept. The change is made on the shared Column object itself.
            if (col.getType() == null && col.getSourceColID() >= 0) {
                col.setType(reader.getType(col.getSourceColID()));
            }
            list.add(col);
        }
        ctx.put("SELECTED_COLUMNS", list.toArray(new Column[list.size()])); //$NON-NLS-1$
    }
}
