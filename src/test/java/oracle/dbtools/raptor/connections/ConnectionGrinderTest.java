/*
 * Exports chosen connections to an XML file and imports them back through
 * ConnectionGrinder.invoke. The helper installs a headless handler that, for each given path,
 * types it, selects the named connections in the list and presses OK. So a path the dialog refuses
 * can be followed by one it accepts within the same run. The exported file is read back as a
 * private store, and imports are checked against the current store. One test shows that an import
 * needing an overwrite question stops without changing the existing entry.
 */
package oracle.dbtools.raptor.connections;

import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.After;
import org.junit.Test;

/** Export of chosen connections to an XML file and import back, through ConnectionGrinder.invoke. */
public class ConnectionGrinderTest {
    @After
    public void reset() {
        // Clearing the handler and resetting the answer stops one test's dialog handling from
        // leaking into the next.
        JEWTDialog.setHeadlessHandler(null);
        MessageDialog.setHeadlessAnswer(0);
    }

    /** Runs the dialog: for each path, type it, choose the names and press OK. */
    private static void run(String operation, String[] names, String... paths) {
        JEWTDialog.setHeadlessHandler(dlg -> {
            ImportExportPanel p = (ImportExportPanel) dlg.getContent();
            for (String path : paths) {
                find(p, JTextField.class).setText(path);
                JList list = find(p, JList.class);
                // The earlier selection is cleared before each path so only the named connections
                // are chosen.
                list.clearSelection();
                for (String n : names) {
                    // Names are looked up by their position in the list model, and each found
                    // position is added to the selection.
                    int i = ((javax.swing.DefaultListModel) list.getModel()).indexOf(n);
                    list.addSelectionInterval(i, i);
                }
                button(dlg, "OK").doClick();
            }
        });
        // This call blocks while the handler presses OK once per path.
        ConnectionGrinder.invoke(operation);
    }

    @Test
    public void exportChosenAndImportBack() throws Exception {
        DbStandIn.defineConnection("expA", "scott", "tiger");
        DbStandIn.defineConnection("expB", "scott", "tiger");
        DbStandIn.defineConnection("expC", "scott", "tiger");
        DatabaseConnections store = DatabaseConnectionStores.getInstance().getCurrentStore();
        File dir = Files.createTempDirectory("exp").toFile();
        File file = new File(dir, "conns.xml");
        // a folder is refused and the dialog stays open for another file
        run(ConnectionGrinder.EXPORT, new String[] { "expA", "expB" }, dir.getPath(), file.getPath());
        assertTrue(MessageDialog.getLastMessage().startsWith("The connections were exported"));
        // A private store over the exported file reads it without touching the current store.
        DatabaseConnections exported = DatabaseConnections.getPrivateInstance(file.toURI().toURL());
        assertEquals(Arrays.asList("expA", "expB"), new ArrayList<String>(exported.listConnections()));
        // Passwords are written into the exported file.
        assertEquals("tiger", exported.getProperties("expA").getProperty("password"));

        store.removeConnection("expA");
        run(ConnectionGrinder.IMPORT, new String[] { "expA" }, file.getPath());
        // After removal and import, expA has the same URL as expB, both having been defined the
        // same way.
        assertEquals(store.getProperties("expB").getProperty("customUrl"), store.getProperties("expA").getProperty("customUrl"));
    }

    @Test
    public void importOverAnExistingName() throws Exception {
        DbStandIn.defineConnection("impX", "scott", "tiger");
        File file = Files.createTempFile("imp", ".xml").toFile();
        // The temp file already exists, so exporting asks to replace it and answer 1 confirms.
        MessageDialog.setHeadlessAnswer(1); // yes, replace the file
        run(ConnectionGrinder.EXPORT, new String[] { "impX" }, file.getPath());
        DatabaseConnections store = DatabaseConnectionStores.getInstance().getCurrentStore();
        java.util.Properties p = store.getProperties("impX");
        p.setProperty("user", "changed");
        store.updateConnection("impX", "impX", p);
        // the overwrite question is a plain option pane, which cannot be asked without a screen:
        // the import stops on that error and the existing connection stays as it was
        run(ConnectionGrinder.IMPORT, new String[] { "impX" }, file.getPath());
        // The import ends on that error, reported through ExceptionDialog.
        assertTrue(ExceptionDialog.getLastException() instanceof HeadlessException);
        assertEquals("changed", store.getProperties("impX").getProperty("user"));
    }
}
