/*
 * Drives the connection dialog as a user would. Each test gives ConnectionDialog.launch a headless
 * handler that fills fields, presses buttons on the enclosing dialog and records the status line.
 * Assertions then check the name launch returns, the properties in the current connection store
 * and whether a connection is open. The database started once per class supplies the user and the
 * port that every test types in. MessageDialog answers are preset, and both handlers are cleared
 * after each test so none leaks into the next. The tests cover new, failing, edited, duplicate and
 * untyped connections, a store that cannot write, and the advanced, TNS and LDAP cards.
 */
package oracle.dbtools.raptor.connections;

import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.field;
import static oracle.dbtools.raptor.UiFind.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The connection dialog, driven as a user would through ConnectionDialog.launch. */
public class ConnectionDialogTest {
    /**
     * Port of the database started once for the class; every test types it into the port field.
     */
    private static int s_port;

    @BeforeClass
    public static void startDb() throws Exception {
        s_port = DbStandIn.start();
        // Every test logs in as this user, so it is created before any test runs.
        DbStandIn.createUser("SCOTT", "tiger");
    }

    @After
    public void reset() {
        // Clearing the handler and resetting the answer to 0 keeps one test's simulated user out
        // of the next test.
        JEWTDialog.setHeadlessHandler(null);
        MessageDialog.setHeadlessAnswer(0);
    }

    /** Runs launch with the handler in the user's place; returns what launch returns. */
    private static String launch(String name, Consumer<ConnectionDialog> user) {
        // The handler receives the dialog instead of showing it; its content is the
        // ConnectionDialog, so the user code works on that.
        JEWTDialog.setHeadlessHandler(dlg -> user.accept((ConnectionDialog) dlg.getContent()));
        return ConnectionDialog.launch(name);
    }

    private static void fill(ConnectionDialog cd, String name, String user, String password) {
        ((JTextField) field(cd, "tfdConnName")).setText(name);
        ((JTextField) field(cd, "tfdUser")).setText(user);
        // The password goes through the setter, as the field is not read directly.
        cd.setPassword(password);
    }

    private static BasicPanel basic(ConnectionDialog cd, int port) {
        BasicPanel b = find(cd, BasicPanel.class);
        b.tfdPort.setText(Integer.toString(port));
        return b;
    }

    private static String click(ConnectionDialog cd, String text) {
        // The buttons sit on the enclosing dialog, the ConnectionDialog's parent; the status label
        // is read right after the click to capture that button's result.
        button((JEWTDialog) cd.getParent(), text).doClick();
        return ((JLabel) field(cd, "lblStatus")).getText();
    }

    private static void type(ConnectionDialog cd, OracleConnectionType type) {
        OracleConnectionPanel ocp = find(cd, OracleConnectionPanel.class);
        ((JComboBox) field(ocp, "cbxAuthType")).setSelectedItem(type);
    }

    private static Properties stored(String name) throws Exception {
        // Null means no connection of that name is stored, which tests use to prove nothing was
        // saved.
        return DatabaseConnectionStores.getInstance().getCurrentStore().getProperties(name);
    }

    @Test
    public void newConnectionIsTestedSavedAndConnected() throws Exception {
        String[] status = new String[2];
        String name = launch(null, cd -> {
            fill(cd, "dlgNew", "scott", "tiger");
            click(cd, "Save Password");
            basic(cd, s_port);
            status[0] = click(cd, "Test");
            status[1] = click(cd, "Save");
            click(cd, "Connect");
        });
        // Only the Test status is checked; status[1] holds the Save result but is not asserted.
        assertEquals("Status : Success", status[0]);
        assertEquals("dlgNew", name);
        // The stored URL is built from the port and the SID, for example port 1521 gives
        // jdbc:oracle:thin:@localhost:1521:xe.
        assertEquals("jdbc:oracle:thin:@localhost:" + s_port + ":xe", stored("dlgNew").getProperty("customUrl"));
        // Connecting finishes on the event thread; an empty invokeAndWait lets queued work run
        // before the open check.
        SwingUtilities.invokeAndWait(() -> { });
        // Open connections are keyed by the store name, a "#" and the connection name.
        assertTrue(Connections.getInstance().isConnectionOpen("IdeConnections#dlgNew"));
        Connections.getInstance().close("IdeConnections#dlgNew");
        // listed again after a restart: a new store reading the file
        DatabaseConnections reread = new DatabaseConnections("IdeConnections", new File(Ide.getSystemDirectory(), "connections.xml"));
        assertEquals("scott", reread.getProperties("dlgNew").getProperty("user"));
    }

    @Test
    public void failedTestAndConnectShowTheServerError() throws Exception {
        String[] status = new String[2];
        String name = launch(null, cd -> {
            // A wrong password gets the server's error; then a right password on port 1, where
            // nothing listens, gets a connect failure, and the two Connect statuses are joined
            // with "|".
            fill(cd, "dlgBad", "scott", "wrong");
            basic(cd, s_port);
            status[0] = click(cd, "Test");
            status[1] = click(cd, "Connect");
            fill(cd, "dlgBad", "scott", "tiger");
            basic(cd, 1);
            click(cd, "Test");
            status[1] += "|" + click(cd, "Connect");
            click(cd, "Cancel");
        });
        assertTrue(status[0], status[0].startsWith("Status : Failure - ") && status[0].contains("password"));
        assertTrue(status[1], status[1].matches("Status : Failure - .*\\|Status : Failure - .*"));
        // Cancel makes launch return null, and nothing tried here was stored.
        assertNull(name);
        assertNull(stored("dlgBad"));
    }

    /** The connection opens but the store cannot write it: Save and Connect say so on the status line. */
    @Test
    public void saveAndConnectTellWhenTheStoreCannotKeepTheConnection() throws Exception {
        DatabaseConnections store = DatabaseConnectionStores.getInstance().getCurrentStore();
        // The store is written first so its file exists and its bytes can be kept and put back.
        store.saveConnections();
        File file = store.getFile();
        byte[] kept = Files.readAllBytes(file.toPath());
        String[] status = new String[2];
        try {
            launch(null, cd -> {
                fill(cd, "dlgNoRoom", "scott", "tiger");
                basic(cd, s_port);
                // Swapping the file for a folder of the same name makes every later write of the
                // store fail.
                file.delete();
                file.mkdir();
                status[0] = click(cd, "Save");
                fill(cd, "dlgNoRoom2", "scott", "tiger");
                status[1] = click(cd, "Connect");
                click(cd, "Cancel");
            });
        } finally {
            // The folder is removed and the saved bytes written back so the other tests find the
            // store file as it was.
            file.delete();
            Files.write(file.toPath(), kept);
        }
        // Save and Connect both report the write failure on the status line.
        assertTrue(status[0], status[0].startsWith("Status : Failure - Cannot write"));
        assertTrue(status[1], status[1].startsWith("Status : Failure - Cannot write"));
    }

    @Test
    public void editExistingAndDuplicateName() throws Exception {
        DbStandIn.defineConnection("dlgOld", "scott", "tiger");
        String[] seen = new String[1];
        launch("dlgOld", cd -> {
            // An existing entry reopens with its user and its SID field filled.
            seen[0] = cd.getUserName() + "/" + find(cd, BasicPanel.class).tfdSid.getText();
            // Switching to a service name changes the URL form from ":xe" to "/xe".
            find(cd, BasicPanel.class).btnService.setSelected(true);
            find(cd, BasicPanel.class).tfdService.setText("xe");
            click(cd, "Save");
        });
        assertEquals("scott/xe", seen[0]);
        assertEquals("jdbc:oracle:thin:@localhost:" + s_port + "/xe", stored("dlgOld").getProperty("customUrl"));
        // the same name from a new dialog, for another user: replaced only when confirmed
        Consumer<ConnectionDialog> dup = cd -> {
            fill(cd, "dlgOld", "system", "manager");
            basic(cd, s_port);
            click(cd, "Save");
        };
        // Answer 0, set after each test, declines replacing the duplicate, so the stored user
        // stays scott.
        launch(null, dup);
        assertTrue(MessageDialog.getLastMessage().contains("already exists"));
        assertEquals("scott", stored("dlgOld").getProperty("user"));
        // Answer 1 confirms the replacement, and the same steps now overwrite the entry.
        MessageDialog.setHeadlessAnswer(1);
        launch(null, dup);
        assertEquals("system", stored("dlgOld").getProperty("user"));
    }

    @Test
    public void saveOverAnEntryWithoutItsType() throws Exception {
        DbStandIn.defineConnection("dlgNoType", "scott", "tiger");
        DatabaseConnections store = DatabaseConnectionStores.getInstance().getCurrentStore();
        Properties p = store.getProperties("dlgNoType");
        // The type property is removed from the stored entry to test reopening an entry without
        // it.
        p.remove("RaptorConnectionType");
        store.updateConnection("dlgNoType", "dlgNoType", p);
        launch("dlgNoType", cd -> {
            ((JTextField) field(cd, "tfdUser")).setText("system");
            click(cd, "Save");
        });
        assertEquals("system", stored("dlgNoType").getProperty("user"));
        // Saving writes a type again.
        assertEquals("Oracle", stored("dlgNoType").getProperty("RaptorConnectionType"));
    }

    @Test
    public void advancedTnsAndLdapCards() throws Exception {
        File dir = Files.createTempDirectory("tns").toFile();
        // The tnsnames file defines one alias pointing at the local database's port and service
        // xe.
        Files.writeString(new File(dir, "tnsnames.ora").toPath(), "# test\nSTANDIN =\n (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)"
            + "(HOST = localhost)(PORT = " + s_port + "))\n  (CONNECT_DATA = (SERVICE_NAME = xe)))\n");
        // The dialog reads tnsnames.ora from the folder named by this setting.
        DBConfig.getInstance().putString("TNS_NAMES_DIRECTORY", dir.getPath());
        String[] status = new String[3];
        launch(null, cd -> {
            fill(cd, "dlgAdv", "scott", "tiger");
            type(cd, OracleConnectionType.ADVANCED);
            find(cd, AdvancedPanel.class).tfdUrl.setText(DbStandIn.url());
            status[0] = click(cd, "Test");
            type(cd, OracleConnectionType.TNS);
            // The TNS card's list is filled from the file, so its selected item is the only alias,
            // STANDIN.
            status[1] = "" + find(cd, TNSPanel.class).cbxTnsName.getSelectedItem();
            status[2] = click(cd, "Test");
            // Save is pressed while the TNS card is chosen, so the stored entry is TNS type with
            // an alias URL; the LDAP values typed after it are never saved.
            click(cd, "Save");
            type(cd, OracleConnectionType.LDAP);
            LDAPConnectionPanel ldap = find(cd, LDAPConnectionPanel.class);
            ldap.tfdServer.setText("ldap.example.com:389");
            ldap.tfdService.setText("orcl");
            ldap.tfdContext.setText("cn=OracleContext,dc=example,dc=com");
            // The LDAP URL is read from the dialog's current properties, built as server, service
            // and context after the ldap scheme.
            status[1] += "|" + cd.getConnectionProperties().getProperty("customUrl");
        });
        assertEquals("Status : Success", status[0]);
        assertEquals("STANDIN|jdbc:oracle:thin:@ldap://ldap.example.com:389/orcl,cn=OracleContext,dc=example,dc=com", status[1]);
        assertEquals("Status : Success", status[2]);
        assertEquals("jdbc:oracle:thin:@STANDIN", stored("dlgAdv").getProperty("customUrl"));
        assertEquals("TNS", stored("dlgAdv").getProperty("OracleConnectionType"));
    }
}
