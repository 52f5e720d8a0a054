package oracle.dbtools.raptor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.config.Preferences;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

import org.h2.tools.Server;

/**
 * Test support: the database stand-in for tests. {@link #start()} starts, once per JVM, an H2 TCP
 * server on a free port in a temporary folder (the database "xe", whose admin is SYSTEM/manager)
 * and points the IDE system folder (connection store, settings) at a temporary folder.
 * {@link #defineConnection} creates a database user and stores a connection definition for it,
 * as the Oracle connection panel writes it.
 */
public final class DbStandIn {
    public static final String ADMIN = "SYSTEM"; //$NON-NLS-1$
    public static final String ADMIN_PASSWORD = "manager"; //$NON-NLS-1$
    private static Server s_server;
    private static File s_dir;

    private DbStandIn() {
    }

    /** Starts the server and sets the system folder, the first time only; returns the port. */
    public static synchronized int start() {
        // Synchronized with this null check, so only the first caller creates the server and the
        // folders.
        if (s_server == null) {
            try {
                s_dir = Files.createTempDirectory("dbstandin").toFile(); //$NON-NLS-1$
                // Port 0 lets the system pick a free port, and getPort below returns the one
                // taken. -ifNotExists lets the first connection create the database under the db
                // folder.
                s_server = Server.createTcpServer("-tcpPort", "0", "-baseDir", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                                  new File(s_dir, "db").getPath(), "-ifNotExists").start(); //$NON-NLS-1$ //$NON-NLS-2$
                File sys = new File(s_dir, "system"); //$NON-NLS-1$
                sys.mkdirs();
                // The system folder property is set before Preferences.reset runs.
                System.setProperty("ide.system.dir", sys.getPath()); //$NON-NLS-1$
                Preferences.reset();
                // Loading the driver class lets DriverManager find a driver for the thin URL that
                // connect uses.
                Class.forName("oracle.jdbc.OracleDriver"); //$NON-NLS-1$
                connect(ADMIN, ADMIN_PASSWORD).close(); // the first user becomes the admin
            } catch (IOException | SQLException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return s_server.getPort();
    }

    /** The thin URL of the stand-in's database "xe". */
    public static String url() {
        // Calls start(), so any use of the URL starts the server first; with port 51234 this gives
        // "jdbc:oracle:thin:@localhost:51234:xe".
        return "jdbc:oracle:thin:@localhost:" + start() + ":xe"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** A plain JDBC connection through the driver stand-in, for setting up and checking data. */
    public static Connection connect(String user, String password) throws SQLException {
        return DriverManager.getConnection(url(), user, password);
    }

    /**
     * Starts the program as its main does (headless: no window) once the object actions' XML is
     * loaded, and returns the Connections navigator's tree.
     */
    public static oracle.ide.explorer.TreeExplorer startProgram() throws InterruptedException {
        oracle.ide.Ide.startup(new DBToolsMain(new oracle.ide.IdeArgs(new String[0])));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("XML Action Loader".equals(t.getName())) { //$NON-NLS-1$
                t.join();
            }
        }
        return oracle.dbtools.raptor.navigator.DatabaseNavigatorManager.getDatabaseNavigatorManager()
            .getNavigatorWindow().getTreeExplorer();
    }

    /** Runs the statements as the user (password "pw"), for setting up a test's objects. */
    public static void sql(String user, String... statements) throws SQLException {
        // The password is always "pw", so the user must have been created with it.
        try (Connection c = connect(user, "pw"); java.sql.Statement s = c.createStatement()) { //$NON-NLS-1$
            for (String st : statements) {
                s.execute(st);
            }
        }
    }

    /** Creates the database user with its schema, unless it exists. */
    public static void createUser(String user, String password) throws SQLException {
        // The name is upper-cased and quoted to keep it exact: "carol" becomes "CAROL".
        String u = '"' + user.toUpperCase() + '"';
        try (Connection c = connect(ADMIN, ADMIN_PASSWORD); Statement s = c.createStatement()) {
            // A single quote in the password is doubled inside the literal. "if not exists" turns
            // a repeat call into a no-op, and an existing user keeps its old password.
            s.execute("create user if not exists " + u + " password '" + password.replace("'", "''") + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            // The schema has the user's name and is owned by that user.
            s.execute("create schema if not exists " + u + " authorization " + u); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /** {@link #defineConnection(String, String, String, boolean)} with the password saved. */
    public static String defineConnection(String name, String user, String password) {
        return defineConnection(name, user, password, true);
    }

    /**
     * Creates the user (unless it exists) and stores (or replaces) a Basic Oracle connection
     * definition for it in the IDE's connection store; returns its qualified name for Connections.
     */
    public static String defineConnection(String name, String user, String password, boolean savePassword) {
        try {
            createUser(user, password);
            DatabaseConnections store = DatabaseConnectionStores.getInstance().getCurrentStore();
            Properties p = new Properties();
            // Read in key, value pairs, so the array must have an even length.
            String[] kv = { "ConnName", name, "user", user, "password", password, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                "SavePassword", Boolean.toString(savePassword), "RaptorConnectionType", "Oracle", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                "driver", "oracle.jdbc.OracleDriver", "subtype", "oraJDBC", "oraDriverType", "thin", "role", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
                "hostname", "localhost", "port", Integer.toString(start()), "sid", "xe", "customUrl", url(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                "OracleConnectionType", "BASIC", "OS_AUTHENTICATION", "false", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                "KERBEROS_AUTHENTICATION", "false", "NoPasswordConnection", "TRUE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            for (int i = 0; i < kv.length; i += 2) {
                p.setProperty(kv[i], kv[i + 1]);
            }
            // A definition with the same name is updated in place rather than added twice.
            if (store.getProperties(name) != null) {
                store.updateConnection(name, name, p);
            } else {
                store.addConnection(name, p);
            }
            // The qualified name joins the store's name and the connection name.
            return Connections.ConnectionKey.createConnectionKey(store.getStoreName(), name).getQualifiedName();
        } catch (SQLException | ConnectionException e) {
            throw new IllegalStateException(e);
        }
    }
}
