package oracle.jdbc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Driver stand-in: accepts the thin URLs {@code jdbc:oracle:thin:@host:port:sid},
 * {@code @host:port/service}, {@code @//host:port/service}, a {@code (DESCRIPTION=...)} or a
 * tnsnames.ora alias (folder from the system property oracle.net.tns_admin or TNS_ADMIN), and opens
 * the H2 database of that name on the H2 TCP server at host:port (see stubs/start-db.sh) with the
 * user's name and password. The first user of a new database is its admin; the admin's first
 * connection in this JVM installs the dictionary views and functions of dictionary.sql. A session
 * works in the schema named after its user. The connection returned is an {@link OracleConnection}
 * whose metadata reports the product "Oracle" and the version of the system property
 * oracle.standin.version (default 11). {@code ALTER SESSION SET name = value} keeps the value for
 * the session, where SYS_CONTEXT('USERENV', name) reads it.
 */
public class OracleDriver implements Driver {
    private static final String PREFIX = "jdbc:oracle:thin:"; //$NON-NLS-1$
    private static final Pattern SIMPLE = Pattern.compile("(?://)?([^:/]+)(?::(\\d+))?[:/](.+)"); //$NON-NLS-1$
    private static final Pattern ALTER_SESSION =
        Pattern.compile("(?is)\\s*alter\\s+session\\s+set\\s+(\\w+)\\s*=\\s*(.*?)[\\s;]*"); //$NON-NLS-1$
    private static final Set<String> s_installed = ConcurrentHashMap.newKeySet();
    private static final Logger LOGGER = Logger.getLogger(OracleDriver.class.getName());

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String h2Url = toH2Url(url);
        Properties p = new Properties();
        p.setProperty("user", info.getProperty("user", "")); //$NON-NLS-1$ //$NON-NLS-2$
        p.setProperty("password", info.getProperty("password", "")); //$NON-NLS-1$ //$NON-NLS-2$
        Connection c = new org.h2.Driver().connect(h2Url, p);
        try (Statement s = c.createStatement()) {
            String user;
            boolean admin;
            try (ResultSet r = s.executeQuery(
                     "select user_name, is_admin from information_schema.users where user_name = current_user")) { //$NON-NLS-1$
                r.next();
                user = r.getString(1);
                admin = r.getBoolean(2);
            }
            if (admin && s_installed.add(h2Url)) {
                installDictionary(s);
            }
            String schema = '"' + user.replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$
            try {
                s.execute("create schema if not exists " + schema); //$NON-NLS-1$
            } catch (SQLException e) {
                // only an admin may create a schema; the user's may exist already
                LOGGER.fine(e.getMessage());
            }
            try {
                s.execute("set schema " + schema); //$NON-NLS-1$
                s.execute("set schema_search_path " + schema + ", PUBLIC"); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (SQLException e) {
                // a user without a schema of its own works in PUBLIC
                LOGGER.fine(e.getMessage());
            }
        } catch (SQLException e) {
            c.close();
            throw e;
        }
        return (Connection) wrap(c, OracleConnection.class, null, url);
    }

    /** The H2 URL of the database a thin URL names. */
    static String toH2Url(String url) throws SQLException {
        String addr = url.substring(url.indexOf('@') + 1).trim();
        String host;
        String port;
        String db;
        if (!addr.startsWith("(") && !addr.contains(":") && !addr.contains("/")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            addr = lookupAlias(addr);
        }
        if (addr.startsWith("(")) { //$NON-NLS-1$
            host = descriptionValue(addr, "HOST"); //$NON-NLS-1$
            port = descriptionValue(addr, "PORT"); //$NON-NLS-1$
            db = descriptionValue(addr, "SERVICE_NAME"); //$NON-NLS-1$
            if (db == null) {
                db = descriptionValue(addr, "SID"); //$NON-NLS-1$
            }
        } else {
            Matcher m = SIMPLE.matcher(addr);
            if (!m.matches()) {
                throw new SQLException("Invalid connection string: " + url, "08001"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            host = m.group(1);
            port = m.group(2);
            db = m.group(3);
        }
        if (host == null || db == null) {
            throw new SQLException("Invalid connection string: " + url, "08001"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return "jdbc:h2:tcp://" + host + ":" + (port != null ? port : "1521") + "/" + db.toLowerCase() //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            + ";MODE=Oracle"; //$NON-NLS-1$
    }

    private static String descriptionValue(String desc, String key) {
        Matcher m = Pattern.compile("(?i)\\(\\s*" + key + "\\s*=\\s*([^)\\s]+)\\s*\\)").matcher(desc); //$NON-NLS-1$ //$NON-NLS-2$
        return m.find() ? m.group(1) : null;
    }

    /** The description of a tnsnames.ora alias. */
    private static String lookupAlias(String alias) throws SQLException {
        String dir = System.getProperty("oracle.net.tns_admin", System.getenv("TNS_ADMIN")); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            String text = dir == null ? "" : Files.readString(new File(dir, "tnsnames.ora").toPath()); //$NON-NLS-1$ //$NON-NLS-2$
            Matcher m = Pattern.compile("(?im)^\\s*" + Pattern.quote(alias) + "(\\.[\\w.]+)?\\s*=").matcher(text); //$NON-NLS-1$ //$NON-NLS-2$
            if (m.find()) {
                int start = text.indexOf('(', m.end());
                int depth = 0;
                for (int i = start; start >= 0 && i < text.length(); i++) {
                    char ch = text.charAt(i);
                    depth += ch == '(' ? 1 : ch == ')' ? -1 : 0;
                    if (depth == 0) {
                        return text.substring(start, i + 1);
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.fine(e.getMessage());
        }
        throw new SQLException("could not resolve the connect identifier: " + alias, "08001"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Runs each block of dictionary.sql (blocks end with a line holding only "/"). */
    private static void installDictionary(Statement s) throws SQLException {
        List<String> blocks = new ArrayList<String>();
        try (InputStream in = OracleDriver.class.getResourceAsStream("dictionary.sql")) { //$NON-NLS-1$
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                if (line.trim().equals("/")) { //$NON-NLS-1$
                    blocks.add(b.toString());
                    b.setLength(0);
                } else {
                    b.append(line).append('\n');
                }
            }
        } catch (IOException | NullPointerException e) {
            throw new SQLException("dictionary.sql not readable", e); //$NON-NLS-1$
        }
        for (String sql : blocks) {
            try {
                s.execute(sql);
            } catch (SQLException e) {
                LOGGER.log(Level.WARNING, e.getMessage(), e);
            }
        }
    }

    static String translate(String sql) {
        Matcher m = sql == null ? null : ALTER_SESSION.matcher(sql);
        if (m == null || !m.matches()) {
            return sql;
        }
        String value = m.group(2);
        return "set @\"" + m.group(1).toUpperCase() + "\" = " //$NON-NLS-1$ //$NON-NLS-2$
            + (value.startsWith("'") ? value : "'" + value + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    private static String version() {
        return System.getProperty("oracle.standin.version", "11"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static int versionPart(int i) {
        String[] parts = version().split("\\."); //$NON-NLS-1$
        return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
    }

    /** A proxy of the given type handing on to target; owner is the connection of a statement or metadata. */
    private static Object wrap(Object target, Class<?> type, Object owner, String url) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type },
                                      new Handler(target, owner, url));
    }

    private static class Handler implements InvocationHandler {
        private final Object m_target;
        private final Object m_owner;
        private final String m_url;
        private int m_prefetch;

        Handler(Object target, Object owner, String url) {
            m_target = target;
            m_owner = owner;
            m_url = url;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            Object owner = m_owner != null ? m_owner : proxy;
            switch (name) {
            case "equals": //$NON-NLS-1$
                return proxy == args[0];
            case "hashCode": //$NON-NLS-1$
                return System.identityHashCode(proxy);
            case "setDefaultRowPrefetch": //$NON-NLS-1$
                m_prefetch = (Integer) args[0];
                return null;
            case "getDefaultRowPrefetch": //$NON-NLS-1$
                return m_prefetch;
            case "isProxySession": //$NON-NLS-1$
                return false;
            case "getConnection": //$NON-NLS-1$
                return owner;
            case "unwrap": //$NON-NLS-1$
            case "isWrapperFor": //$NON-NLS-1$
                if (((Class<?>) args[0]).isInstance(proxy)) {
                    return name.equals("unwrap") ? proxy : Boolean.TRUE; //$NON-NLS-1$
                }
                break;
            case "getDatabaseProductName": //$NON-NLS-1$
                return "Oracle"; //$NON-NLS-1$
            case "getDatabaseProductVersion": //$NON-NLS-1$
                return "Oracle Database " + version(); //$NON-NLS-1$
            case "getDatabaseMajorVersion": //$NON-NLS-1$
                return versionPart(0);
            case "getDatabaseMinorVersion": //$NON-NLS-1$
                return versionPart(1);
            case "getURL": //$NON-NLS-1$
                if (m_target instanceof DatabaseMetaData) {
                    return m_url;
                }
                break;
            default:
                if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    args[0] = translate((String) args[0]);
                }
            }
            Object result;
            try {
                result = method.invoke(m_target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (m_target instanceof Connection) {
                if (result instanceof DatabaseMetaData) {
                    return wrap(result, DatabaseMetaData.class, proxy, m_url);
                }
                if (result instanceof Statement) {
                    if (m_prefetch > 0) {
                        ((Statement) result).setFetchSize(m_prefetch);
                    }
                    return wrap(result, result instanceof CallableStatement ? OracleCallableStatement.class
                                : result instanceof PreparedStatement ? PreparedStatement.class : Statement.class,
                                proxy, m_url);
                }
            }
            return result;
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return versionPart(0);
    }

    public int getMinorVersion() {
        return versionPart(1);
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() {
        return LOGGER;
    }
}
