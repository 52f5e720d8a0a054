/*
 * Registers RaptorDbDisconnectListener on the IDE store and checks what Connections.disconnect
 * does with an uncommitted insert under each headless answer. The answer set before each
 * disconnect decides whether the disconnect is refused or goes ahead, and rows() reads the table
 * through a separate session to see what was committed. Steps run in order on one table and one
 * stored connection, so each check depends on the ones before it.
 */
package oracle.dbtools.raptor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.DbStandIn;
import oracle.ide.dialogs.OptionSelectionDialog;
import oracle.jdeveloper.db.DatabaseConnectionStores;

import org.junit.BeforeClass;
import org.junit.Test;

/** Disconnecting with uncommitted changes offers Commit, Rollback or Cancel and does it. */
public class RaptorDbDisconnectListenerTest {
    private final Connections m_conns = Connections.getInstance();

    @BeforeClass
    public static void register() {
        // DbStandIn.start() runs before the listener is added to Connections.IDE_STORE.
        DbStandIn.start();
        DatabaseConnectionStores.getInstance().addDisconnectListener(Connections.IDE_STORE,
            new RaptorDbDisconnectListener(Connections.IDE_STORE));
    }

    /** Opens the connection and inserts a row without committing it. */
    private Connection openWithPendingRow(String name, int row) throws Exception {
        Connection c = m_conns.getConnection(name);
        // With autocommit off, the inserted row stays pending until the listener commits or rolls
        // it back.
        c.setAutoCommit(false);
        c.createStatement().execute("insert into pending values (" + row + ")");
        return c;
    }

    private static String rows() throws Exception {
        // A separate session sees only committed rows; with none, listagg yields null.
        try (Connection c = DbStandIn.connect("gina", "pw")) {
            return DBUtil.getInstance().executeReturnOneCol(c, "select listagg(x, ',') within group (order by x) from pending", null);
        }
    }

    @Test
    public void pendingChangesAreCommittedRolledBackOrKept() throws Exception {
        String name = DbStandIn.defineConnection("guard", "gina", "pw");
        try (Connection c = DbStandIn.connect("gina", "pw")) {
            c.createStatement().execute("create table pending (x int)");
        }
        // With this answer the disconnect is refused: disconnect returns false and the connection
        // with its pending row stays open.
        OptionSelectionDialog.setHeadlessChoice(ConnectionArb.getString(110));
        openWithPendingRow(name, 1);
        assertFalse(m_conns.disconnect(name));
        assertTrue(m_conns.isConnectionOpen(name));

        OptionSelectionDialog.setHeadlessChoice(ConnectionArb.getString(103));
        assertTrue(m_conns.disconnect(name));
        assertFalse(m_conns.isConnectionOpen(name));
        // The same open connection is disconnected again, and this answer leaves no row 1 in the
        // table.
        assertEquals(null, rows());

        OptionSelectionDialog.setHeadlessChoice(ConnectionArb.getString(102));
        openWithPendingRow(name, 2);
        assertTrue(m_conns.disconnect(name));
        // Row 2, inserted after reopening, is found by the other session, so this answer keeps the
        // pending change; row 1 stays gone.
        assertEquals("2", rows());

        // nothing pending: no question (a closed dialog would veto)
        OptionSelectionDialog.setHeadlessChoice(null);
        // Reopened with autocommit off but nothing inserted, so nothing is pending and the
        // disconnect succeeds even though no answer is set.
        m_conns.getConnection(name).setAutoCommit(false);
        assertTrue(m_conns.disconnect(name));
    }
}
