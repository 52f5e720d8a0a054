package oracle.dbtools.raptor.data;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.data.ui.ColumnPanel;
import oracle.dbtools.raptor.data.ui.ColumnSelectionPanel;
import oracle.dbtools.raptor.data.ui.DataPreviewPanel;
import oracle.dbtools.raptor.data.ui.DataSummaryPage;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.ide.panels.TraversableContext;
import oracle.ide.wizard.WizardDialog;
import oracle.javatools.db.DBException;

/**
 * Starts the data-import wizard: asks for a data file and imports it into a new table or into an
 * existing one.
 */
public final class ImportDataLauncher {

    private ImportDataLauncher() {
    }

    /**
     * Asks for a file of a registered type (.csv, .xls) and runs the wizard on it.
     *
     * @param connName the qualified name of the connection
     * @param tableName the existing table to import into, or null for a new table
     * @return true when the wizard ended with Finish
     */
    public static boolean launch(String connName, String tableName) throws DBException {
        JFileChooser fc = new JFileChooser();
        // The registry must give at least one type, because FileNameExtensionFilter rejects an
        // empty list.
        fc.setFileFilter(new FileNameExtensionFilter(DataImportArb.getString(83),
                                                     DataReaderRegistry.getTypes().toArray(new String[0])));
        if (fc.showOpenDialog(Ide.getMainWindow()) != JFileChooser.APPROVE_OPTION) {
            // Cancelling the file chooser returns false without showing the wizard.
            return false;
        }
        return createWizard(connName, tableName, fc.getSelectedFile().getPath()).runWizard(Ide.getMainWindow());
    }

    /** The wizard's pages over the file, their context holding FILENAME and DBOBJECT. */
    public static WizardDialog createWizard(String connName, String tableName, String fileName) throws DBException {
        TraversableContext ctx = new TraversableContext(null);
        ctx.put("FILENAME", fileName); //$NON-NLS-1$
        // The table belongs to the connection's own user.
        String schema = Connections.getInstance().getDatabase(connName).getUserName();
        // A null tableName leaves the object unnamed, which stands for a new table.
        ctx.put("DBOBJECT", new DBObject(connName, schema, "TABLE", tableName)); //$NON-NLS-1$ //$NON-NLS-2$
        // The pages run in the order given: preview, column selection, columns, summary.
        return new WizardDialog(DataImportArb.getString(84), ctx, new DataPreviewPanel(), new ColumnSelectionPanel(),
                                new ColumnPanel(), new DataSummaryPage());
    }
}
