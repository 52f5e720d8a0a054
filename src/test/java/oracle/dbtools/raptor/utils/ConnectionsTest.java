/*
 * Opens connections stored by DbStandIn.defineConnection through Connections.getInstance(). The
 * first test checks the driver, the schema owner and that a DatabaseConnection node shares the
 * open connection. The second breaks the stored properties twice and checks that each failed open
 * surfaces the driver's message as a DBException and leaves nothing open.
 */
package oracle.dbtools.raptor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Properties;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.javatools.db.DBException;
import oracle.jdbc.OracleConnection;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.Test;

/** Opening stored connections through Connections on the database stand-in, and failed opens. */
public class ConnectionsTest {
    /** Connect and Disconnect of a connection node. */
    @Test
    public void opensStoredConnectionInUsersSchema() throws Exception {
        // The returned name, not the label, is what Connections looks connections up by.
        String name = DbStandIn.defineConnection("open1", "alice", "pw1");
        Connections conns = Connections.getInstance();
        Connection c = conns.getConnection(name);
        assertTrue(c instanceof OracleConnection);
        assertEquals("Oracle", c.getMetaData().getDatabaseProductName());
        assertEquals(11, c.getMetaData().getDatabaseMajorVersion());
        c.createStatement().execute("create table t_open1 (x int)");
        // The unquoted table name is stored in upper case under the connecting user's schema,
        // ALICE.
        assertEquals("ALICE", DBUtil.getInstance().executeReturnOneCol(c,
            "select owner from all_objects where object_name = 'T_OPEN1'", null));
        // A node made from the same name sees the connection Connections opened, and closing the
        // node closes that same Connection object.
        DatabaseConnection node = new DatabaseConnection(name);
        assertTrue(node.isOpen());
        node.close();
        assertFalse(node.isOpen());
        assertTrue(c.isClosed());
    }

    @Test
    public void failedOpenGivesDriversError() throws Exception {
        String name = DbStandIn.defineConnection("badpw", "bob", "right");
        DatabaseConnections store = DatabaseConnectionStores.getInstance().getCurrentStore();
        Properties p = store.getProperties("badpw");
        p.setProperty("password", "wrong");
        // Same old and new name: the properties are replaced without renaming the connection.
        store.updateConnection("badpw", "badpw", p);
        try {
            Connections.getInstance().getConnection(name);
            fail();
        } catch (DBException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Wrong user name or password"));
        }
        // Once customUrl is set the open goes to that URL, port 1 on localhost, and the error
        // changes from a login failure to a refused connection.
        p.setProperty("customUrl", "jdbc:oracle:thin:@localhost:1:xe");
        store.updateConnection("badpw", "badpw", p);
        try {
            Connections.getInstance().getConnection(name);
            fail();
        } catch (DBException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Connection refused"));
        }
        // Neither failed attempt leaves the connection registered as open.
        assertFalse(Connections.getInstance().isConnectionOpen(name));
    }
}
