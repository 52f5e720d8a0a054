package oracle.jdevimpl.db.adapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdeveloper.db.adapter.ConnectionCreator;

/**
 * Host stand-in: asked to open a stored connection whose password is not saved; it gets the
 * password (from the user or a cache) into the properties and opens the connection with the creator.
 * It is told when a stored connection is disconnected.
 */
public interface PasswordPrompter {
    Connection promptForPassword(Properties props, ConnectionCreator creator) throws SQLException;

    void disconnect(Properties props);
}
