package oracle.dbtools.raptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleConnection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A connection opened through Connections is set up by InitializeConnectionListener. */
public class InitializeConnectionListenerTest {
    /**
     * Kept static so that register and unregister add and remove the same instance.
     */
    private static final InitializeConnectionListener LISTENER = new InitializeConnectionListener();
    private final Connections m_conns = Connections.getInstance();

    @BeforeClass
    public static void register() {
        DbStandIn.start();
        Connections.getInstance().addConnectionListener(LISTENER);
    }

    @AfterClass
    public static void unregister() {
        Connections.getInstance().removeConnectionListener(LISTENER);
    }

    @After
    public void resetSettings() {
        // Turns the login script off and drops the simulated server version, so later tests start
        // without them; the other DBConfig settings are not reset.
        DBConfig.getInstance().putBoolean("GLOGIN", false);
        System.clearProperty("oracle.standin.version");
    }

    /** Waits for the setup thread the listener starts. */
    private static void awaitSetup() throws InterruptedException {
        // Finds the setup thread by name among the live threads, so if it has already ended
        // nothing is awaited; the 30-second cap keeps a hung setup from blocking the run.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("InitConnection".equals(t.getName())) {
                t.join(30000);
            }
        }
    }

    private static String one(Connection c, String sql) throws Exception {
        // Returns the first column of the query's result as a string, with no bind values.
        return DBUtil.getInstance().executeReturnOneCol(c, sql, null);
    }

    @Test
    public void openedConnectionIsSetUp() throws Exception {
        String name = DbStandIn.defineConnection("init1", "carol", "pw");
        try (Connection c = DbStandIn.connect("carol", "pw"); Statement s = c.createStatement()) {
            s.execute("create table apex_release (version_no varchar(20))");
            s.execute("insert into apex_release values ('4.2.1')");
        }
        File login = File.createTempFile("login", ".sql");
        Files.writeString(login.toPath(), "set serveroutput on\ncreate table login_ran (x int);\n");
        DBConfig cfg = DBConfig.getInstance();
        cfg.putBoolean("AUTOCOMMIT", false);
        cfg.putBoolean("GLOGIN", true);
        cfg.putString("", login.getPath());
        cfg.putInt("ARRAYFETCHSIZE", 77);
        cfg.putString("NLS_DATE_FORM", "YYYY-MM-DD");

        Connection c = m_conns.getConnection(name);
        awaitSetup();
        assertFalse(c.getAutoCommit());
        String sid = one(c, "select sys_context('USERENV','SID') from dual");
        // The SID and SESSIONID properties must both equal the session SID the database reports.
        assertEquals(sid, m_conns.getProperty(c, "SID"));
        assertEquals(sid, m_conns.getProperty(c, "SESSIONID"));
        assertEquals(new Version("4.2.1"), m_conns.getProperty(c, "APEX_VERSION"));
        assertEquals("1", one(c, "select count(*) from all_objects where object_name = 'LOGIN_RAN'"));
        assertEquals("YYYY-MM-DD", one(c, "select sys_context('USERENV','NLS_DATE_FORMAT') from dual"));
        assertEquals(77, ((OracleConnection) c).getDefaultRowPrefetch());
        m_conns.close(name);
    }

    /** Also: the login script setting on with no script chosen is skipped. */
    @Test
    public void serverBefore9GetsNoticeAndSetupGoesOn() throws Exception {
        System.setProperty("oracle.standin.version", "8.1");
        DBConfig cfg = DBConfig.getInstance();
        cfg.putInt("ARRAYFETCHSIZE", 33);
        cfg.putBoolean("GLOGIN", true);
        cfg.putString("", null);
        String name = DbStandIn.defineConnection("init8", "dave", "pw");
        Connection c = m_conns.getConnection(name);
        awaitSetup();
        assertEquals(Messages.getString("InitializeConnectionListener.2"), MessageDialog.getLastMessage());
        // On the old server no SESSIONID is recorded, yet setup still applies the prefetch of 33.
        assertNull(m_conns.getProperty(c, "SESSIONID"));
        assertEquals(33, ((OracleConnection) c).getDefaultRowPrefetch());
        m_conns.close(name);
    }

    @Test
    public void closingConnectionClosesDatabaseEditors() throws Exception {
        String name = DbStandIn.defineConnection("init2", "carol", "pw");
        m_conns.getConnection(name);
        awaitSetup();
        EditorManager em = EditorManager.getEditorManager();
        URL dbUrl = DBURLFormatHelper.getURL("sqldev.nav", name, "CAROL", null, "TABLE");
        File f = File.createTempFile("plain", ".sql");
        em.openEditor(new OpenEditorOptions(Context.newIdeContext(new Node(dbUrl))));
        em.openEditor(new OpenEditorOptions(Context.newIdeContext(new Node(f.toURI().toURL()))));
        m_conns.close(name);
        // After the connection closes, only the file editor remains open.
        assertEquals(1, em.getAllEditors().size());
        assertTrue(em.getAllEditors().get(0).getContext().getNode().getURL().getProtocol().equals("file"));
    }
}
