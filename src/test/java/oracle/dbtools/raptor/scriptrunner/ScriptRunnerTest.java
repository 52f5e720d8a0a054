/*
 * Runs one script through ScriptRunner on a connection to a freshly created user. The test checks
 * that errors are collected with their starting line rather than ending the run, and that the rows
 * inserted around them are committed.
 */
package oracle.dbtools.raptor.scriptrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.DbStandIn;

import org.junit.Test;

/** The script rules the login script rests on: terminators, blocks, errors reported and skipped. */
public class ScriptRunnerTest {
    @Test
    public void runsEachStatementAndReportsErrors() throws Exception {
        DbStandIn.createUser("ivan", "pw");
        String script = "-- setup\nset echo on\ncreate table sr (x varchar(9));\ninsert into sr values ('a;\nb')\n/\n"
            + "bogus statement;\nbegin\n  null;\nend;\n/\ninsert into sr values ('c');\n";
        try (Connection c = DbStandIn.connect("ivan", "pw")) {
            ScriptRunner r = new ScriptRunner(script, c);
            r.run();
            assertEquals(2, r.getErrors().size());
            assertTrue(r.getErrors().get(0), r.getErrors().get(0).startsWith("Error starting at line 7:"));
            assertTrue(r.getErrors().get(1), r.getErrors().get(1).startsWith("Error starting at line 8:"));
            assertEquals("2", DBUtil.getInstance().executeReturnOneCol(c, "select count(*) from sr", null));
        }
    }
}
