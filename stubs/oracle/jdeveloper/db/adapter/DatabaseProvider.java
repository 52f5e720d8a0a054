package oracle.jdeveloper.db.adapter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;
import oracle.jdevimpl.db.adapter.PasswordPrompter;

/**
 * Host stand-in: a stored connection's properties and the opening of its JDBC connection: the
 * class named by "driver" is loaded and the URL "customUrl" opened with "user" and "password".
 * Without a password the registered password prompter is asked to supply one.
 */
public class DatabaseProvider {
    private final Properties m_props;

    public DatabaseProvider(Properties props) {
        m_props = props;
    }

    public Properties getProperties() {
        return m_props;
    }

    public Connection getConnection() throws SQLException {
        ConnectionCreator creator = new ConnectionCreator() {
            public Connection getConnection(Properties props) throws SQLException {
                return open(props);
            }
        };
        PasswordPrompter prompter = DatabaseProviderHelper.getPasswordPrompter();
        String pwd = m_props.getProperty("password"); //$NON-NLS-1$
        if (prompter != null && (pwd == null || pwd.length() == 0)) {
            return prompter.promptForPassword(m_props, creator);
        }
        return creator.getConnection(m_props);
    }

    private static Connection open(Properties props) throws SQLException {
        try {
            Class.forName(props.getProperty("driver", "oracle.jdbc.OracleDriver")); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (ClassNotFoundException e) {
            throw new SQLException(e.getMessage(), e);
        }
        Properties info = new Properties();
        info.setProperty("user", props.getProperty("user", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        info.setProperty("password", props.getProperty("password", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        String role = props.getProperty("role"); //$NON-NLS-1$
        if (role != null && role.length() > 0) {
            info.setProperty("internal_logon", role); //$NON-NLS-1$
        }
        return DriverManager.getConnection(props.getProperty("customUrl"), info); //$NON-NLS-1$
    }
}
