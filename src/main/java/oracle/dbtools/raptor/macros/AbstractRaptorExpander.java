package oracle.dbtools.raptor.macros;

import java.util.Properties;

import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.macros.MacroExpander;
import oracle.ide.model.Element;

/** A macro about the connection of the context: the selected connection or object folder. */
public abstract class AbstractRaptorExpander extends MacroExpander {
    /** The properties of the context's connection, or null when it has none. */
    protected Properties getConnectionInfo(Context context) {
        Element e = context == null ? null : context.getElement();
        // Only a connection or an object folder names a connection. Any other element, or none,
        // gives null without asking Connections.
        String name = e instanceof DatabaseConnection ? ((DatabaseConnection) e).getConnectionName()
            : e instanceof ObjectFolder ? ((ObjectFolder) e).getConnectionName() : null;
        return name == null ? null : Connections.getInstance().getConnectionInfo(name);
    }
}
