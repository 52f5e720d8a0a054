package oracle.dbtools.raptor.utils;

import java.sql.SQLException;

import oracle.dbtools.raptor.DBToolsMain;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.macros.MacroRegistry;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnectionStores;

/**
 * Example: does what the IDE or another extension does with two of the extension's calls. It starts
 * the IDE as the program does, then, for the stored connection named first on its command line,
 * expands a text holding ${sqldev.conn} through the macro registry, and runs the script that follows
 * the user name (statements separated by ";") as that user with RunPrivilegedScript.runWithPreview,
 * which asks for the user's password.
 */
public class PrivilegedScriptExample {

    public static void main(String[] args) throws ConnectionException {
        // Needs a stored connection, a user and at least one word of script.
        if (args.length < 3) {
            System.out.println("Arguments: <stored connection> <user> <statement>[; <statement>...]"); //$NON-NLS-1$
            return;
        }
        // Started before the connection store and the macro registry are used below.
        Ide.startup(new DBToolsMain(new IdeArgs(new String[0])));
        if (DatabaseConnectionStores.getInstance().getCurrentStore().getProperties(args[0]) == null) {
            System.out.println("No stored connection is named " + args[0]); //$NON-NLS-1$
            System.exit(1);
        }
        // The macro context and the script both take the connection's qualified name in the IDE
        // store, not the bare name.
        String conn = Connections.ConnectionKey.createConnectionKey(Connections.IDE_STORE, args[0]).getQualifiedName();
        System.out.println(MacroRegistry.getInstance().expand("Connection URL: ${sqldev.conn}", //$NON-NLS-1$
                                                              Context.newIdeContext(new DatabaseConnection(conn))));
        // The shell splits the script at spaces; joining with one space rebuilds it, e.g.
        // "select", "1;", "select", "2" give "select 1; select 2".
        String script = String.join(" ", java.util.Arrays.copyOfRange(args, 2, args.length)); //$NON-NLS-1$
        try {
            // Split at ";" with the spaces around it; trim drops outer spaces, and split drops a
            // trailing empty piece, so a final ";" adds no empty statement.
            boolean ran = RunPrivilegedScript.runWithPreview(script.trim().split("\\s*;\\s*"), conn, args[1], ""); //$NON-NLS-1$ //$NON-NLS-2$
            System.out.println(ran ? "The script ran as " + args[1] : "Cancelled: nothing ran"); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (SQLException e) {
            System.out.println("The script stopped: " + e.getMessage()); //$NON-NLS-1$
        }
        System.exit(0);
    }
}
