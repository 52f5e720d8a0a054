/*
 * Checks that a registered ConnMacroExpander turns ${sqldev.conn} into the URL of the context's
 * database connection.
 */
package oracle.dbtools.raptor.macros;

import static org.junit.Assert.assertEquals;

import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.ide.Context;
import oracle.ide.macros.MacroRegistry;

import org.junit.Test;

/** The macro sqldev.conn gives the URL of the context's connection. */
public class ConnMacroExpanderTest {
    @Test
    public void expandsToConnectionUrl() {
        String name = DbStandIn.defineConnection("macro1", "hank", "pw");
        // The expander must be registered with the registry before expand can replace the macro.
        MacroRegistry.getInstance().registerExpander(new ConnMacroExpander());
        Context ctx = Context.newIdeContext(new DatabaseConnection(name));
        assertEquals("url=" + DbStandIn.url(), MacroRegistry.getInstance().expand("url=${sqldev.conn}", ctx));
        // A bare Context holds no connection, so the macro becomes empty and the text around it is
        // kept.
        assertEquals("url=", MacroRegistry.getInstance().expand("url=${sqldev.conn}", new Context()));
    }
}
