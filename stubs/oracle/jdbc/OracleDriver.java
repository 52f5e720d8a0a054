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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * the session, where SYS_CONTEXT('USERENV', name) reads it. Prepared SQL may mark binds by name
 * (:NAME, see OraclePreparedStatement). {@code CREATE [PUBLIC] DATABASE LINK} is recorded in
 * SYS.LINK$ (listed by ALL_DB_LINKS; a name taken gives ORA-02011), the link is not opened; as
 * on the server, VALUE is not a reserved word. A
 * PL/SQL block of DBMS_METADATA.SET_TRANSFORM_PARAM calls runs as CALLs of the stand-in's
 * DBMS_METADATA functions (see DbmsMetadata), a block of one EXECUTE IMMEDIATE 'text' runs the text.
 * {@code CREATE [OR REPLACE] [AND RESOLVE|AND COMPILE] JAVA SOURCE NAMED x AS code} keeps the code
 * in SYS.SOURCE$ as the PL/SQL units are kept (not compiled); {@code DROP} of such a unit or Java
 * source removes it there (a package or type with its body; ORA-04043 when it is not there).
 * {@code ALTER USER name [IDENTIFIED BY pw] [ACCOUNT LOCK|UNLOCK] [PASSWORD EXPIRE]},
 * {@code ALTER USER name DEFAULT ROLE ...} and the account clauses of CREATE USER keep the account
 * state and default roles in SYS.USER$ (DBA_USERS, DBA_ROLE_PRIVS); a locked user's login gives ORA-28000.
 */
public class OracleDriver implements Driver {
    private static final String PREFIX = "jdbc:oracle:thin:"; //$NON-NLS-1$
    private static final Pattern SIMPLE = Pattern.compile("(?://)?([^:/]+)(?::(\\d+))?[:/](.+)"); //$NON-NLS-1$
    private static final Pattern ALTER_SESSION =
        Pattern.compile("(?is)\\s*alter\\s+session\\s+set\\s+(\\w+)\\s*=\\s*(.*?)[\\s;]*"); //$NON-NLS-1$
    private static final Pattern SOURCE = Pattern.compile("(?is)\\s*create\\s+(?:or\\s+replace\\s+)?(?:(?:non)?editionable\\s+)?" //$NON-NLS-1$
        + "((?:package|type)(?:\\s+body)?|procedure|function|trigger)\\s+(\"[^\"]+\"|[\\w$#]+)(?:\\s*\\.\\s*(\"[^\"]+\"|[\\w$#]+))?.*"); //$NON-NLS-1$
    private static final Pattern DB_LINK = Pattern.compile("(?is)\\s*create\\s+(public\\s+)?database\\s+link\\s+(\"[^\"]+\"|[\\w$#.@]+)" //$NON-NLS-1$
        + "\\s+connect\\s+to\\s+(\"[^\"]+\"|[\\w$#]+)\\s+identified\\s+by\\s+\\S+\\s+using\\s+'(.*)'[\\s;]*"); //$NON-NLS-1$
    /** A PL/SQL block that only sets DBMS_METADATA transform parameters (group 1 the calls). */
    private static final Pattern TRANSFORM_BLOCK = Pattern.compile(
        "(?is)\\s*begin\\s+((?:dbms_metadata\\.set_transform_param\\s*\\([^;]*\\)\\s*;\\s*)+)end\\s*;?\\s*"); //$NON-NLS-1$
    /** CREATE USER (group 1 IF NOT EXISTS, group 2 the name). */
    private static final Pattern CREATE_USER = Pattern.compile("(?is)\\s*create\\s+user\\s+(if\\s+not\\s+exists\\s+)?(\"[^\"]+\"|[\\w$#]+)\\s.*"); //$NON-NLS-1$
    /** ALTER USER name (group 1) with IDENTIFIED BY, ACCOUNT LOCK|UNLOCK and PASSWORD EXPIRE clauses (group 2). */
    private static final Pattern ALTER_USER = Pattern.compile("(?is)\\s*alter\\s+user\\s+(\"[^\"]+\"|[\\w$#]+)((?:\\s+(?:identified\\s+by\\s+" //$NON-NLS-1$
        + "(?:\"[^\"]*\"|[^\\s;\"]+)|account\\s+(?:lock|unlock)|password\\s+expire))+)[\\s;]*"); //$NON-NLS-1$
    /** One such clause: group 1 the password, group 2 LOCK or UNLOCK, neither for PASSWORD EXPIRE. */
    private static final Pattern USER_CLAUSE =
        Pattern.compile("(?is)\\s+(?:identified\\s+by\\s+(\"[^\"]*\"|[^\\s;\"]+)|account\\s+(lock|unlock)|password\\s+expire)"); //$NON-NLS-1$
    /** ALTER USER name (group 1) DEFAULT ROLE ALL, NONE or a list of roles (group 2). */
    private static final Pattern DEFAULT_ROLE =
        Pattern.compile("(?is)\\s*alter\\s+user\\s+(\"[^\"]+\"|[\\w$#]+)\\s+default\\s+role\\s+(.*?)[\\s;]*"); //$NON-NLS-1$
    /** DROP of a unit kept in SYS.SOURCE$ (group 1 its type, groups 2 and 3 [owner.]name). */
    private static final Pattern DROP_SOURCE = Pattern.compile("(?is)\\s*drop\\s+((?:package|type)(?:\\s+body)?|procedure|function|trigger" //$NON-NLS-1$
        + "|java\\s+source)\\s+(\"[^\"]+\"|[\\w$#]+)(?:\\s*\\.\\s*(\"[^\"]+\"|[\\w$#]+))?(?:\\s+force|\\s+validate)?[\\s;]*"); //$NON-NLS-1$
    /** The statement such a DROP becomes (group 1 the name, quotes doubled). */
    private static final Pattern DROPPED = Pattern.compile("(?s)DELETE FROM SYS\\.SOURCE\\$ WHERE OWNER = .* AND NAME = '((?:[^']|'')*)' AND TYPE IN .*"); //$NON-NLS-1$
    /** CREATE [OR REPLACE] [AND RESOLVE|COMPILE] JAVA SOURCE NAMED [owner.]name (groups 1, 2) AS the source (group 3). */
    private static final Pattern JAVA_SOURCE = Pattern.compile("(?is)\\s*create\\s+(?:or\\s+replace\\s+)?(?:and\\s+(?:resolve|compile)\\s+)?" //$NON-NLS-1$
        + "(?:noforce\\s+)?java\\s+source\\s+named\\s+(\"[^\"]+\"|[\\w$#]+)(?:\\s*\\.\\s*(\"[^\"]+\"|[\\w$#]+))?\\s+as\\s+(.*)"); //$NON-NLS-1$
    /** A PL/SQL block of one EXECUTE IMMEDIATE of a text (group 1, its quotes doubled). */
    private static final Pattern EXECUTE_BLOCK =
        Pattern.compile("(?is)\\s*begin\\s+execute\\s+immediate\\s+'((?:[^']|'')*)'\\s*;\\s*end\\s*;?\\s*"); //$NON-NLS-1$
    /** A quoted text, a quoted name or a comment (kept as they are), or a named bind (group 1 its name). */
    private static final Pattern NAMED_BIND =
        Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|--[^\\n]*|/\\*.*?\\*/|:(\\w+)", Pattern.DOTALL); //$NON-NLS-1$
    private static final Set<String> s_installed = ConcurrentHashMap.newKeySet();
    private static final Logger LOGGER = Logger.getLogger(OracleDriver.class.getName());

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Only thin URLs are accepted here, while the Oracle driver also takes its other URL forms,
     * such as OCI.
     */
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
            boolean locked = false;
            try (ResultSet r = s.executeQuery("select locked from sys.user$ where name = current_user")) { //$NON-NLS-1$
                locked = r.next() && r.getBoolean(1);
            } catch (SQLException e) {
                // a database whose dictionary predates SYS.USER$ keeps no account state
                LOGGER.fine(e.getMessage());
            }
            if (locked) {
                throw new SQLException("ORA-28000: the account is locked", "28000", 28000); //$NON-NLS-1$ //$NON-NLS-2$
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
        // Anything before the @ is dropped here, so a user/password written in the URL is ignored;
        // the Oracle driver logs in with it.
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
            + ";MODE=Oracle;NON_KEYWORDS=VALUE"; //$NON-NLS-1$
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
        Matcher exec = sql == null ? null : EXECUTE_BLOCK.matcher(sql);
        if (exec != null && exec.matches()) {
            return translate(exec.group(1).replace("''", "'")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        Matcher src = sql == null ? null : SOURCE.matcher(sql);
        if (src != null && src.matches()) {
            return storeSource(sql.substring(src.start(1)).stripTrailing(), src.group(1), src.group(2), src.group(3));
        }
        Matcher java = sql == null ? null : JAVA_SOURCE.matcher(sql);
        if (java != null && java.matches()) {
            return storeSource(java.group(3).stripTrailing(), "JAVA SOURCE", java.group(1), java.group(2)); //$NON-NLS-1$
        }
        Matcher drop = sql == null ? null : DROP_SOURCE.matcher(sql);
        if (drop != null && drop.matches()) {
            // a package or type goes with its body
            String type = drop.group(1).toUpperCase().replaceAll("\\s+", " "); //$NON-NLS-1$ //$NON-NLS-2$
            return "DELETE FROM SYS.SOURCE$ WHERE OWNER = " + (drop.group(3) != null ? literal(name(drop.group(2))) : "CURRENT_SCHEMA") //$NON-NLS-1$ //$NON-NLS-2$
                + " AND NAME = " + literal(name(drop.group(3) != null ? drop.group(3) : drop.group(2))) + " AND TYPE IN (" + literal(type) //$NON-NLS-1$ //$NON-NLS-2$
                + (type.equals("PACKAGE") || type.equals("TYPE") ? ", " + literal(type + " BODY") : "") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        }
        Matcher transform = sql == null ? null : TRANSFORM_BLOCK.matcher(sql);
        if (transform != null && transform.matches()) {
            // each call as a CALL of the DBMS_METADATA function of dictionary.sql
            return transform.group(1).replaceAll("(?i)dbms_metadata\\.session_transform", "-1") //$NON-NLS-1$ //$NON-NLS-2$
                .replaceAll("(?i)(dbms_metadata\\.set_transform_param)", "CALL $1"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        Matcher link = sql == null ? null : DB_LINK.matcher(sql);
        if (link != null && link.matches()) {
            return "INSERT INTO SYS.LINK$ (OWNER, DB_LINK, USERNAME, HOST) VALUES (" //$NON-NLS-1$
                + (link.group(1) != null ? "'PUBLIC'" : "CURRENT_USER") + ", " + literal(name(link.group(2))) + ", " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                + literal(name(link.group(3))) + ", " + literal(link.group(4)) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        Matcher user = sql == null ? null : CREATE_USER.matcher(sql);
        if (user != null && user.matches()) {
            // a user of the server owns the schema of its name; a new user's account state is kept in SYS.USER$
            String schema = '"' + name(user.group(2)).replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return sql.replaceAll("(?is)\\s+(?:account\\s+(?:lock|unlock)|password\\s+expire)\\b|[\\s;]+$", "") //$NON-NLS-1$ //$NON-NLS-2$
                + "; CREATE SCHEMA IF NOT EXISTS " + schema + " AUTHORIZATION " + schema //$NON-NLS-1$ //$NON-NLS-2$
                + (user.group(1) != null ? "" : "; MERGE INTO SYS.USER$ (NAME, LOCKED, EXPIRED, DEFROLES) KEY (NAME) VALUES (" //$NON-NLS-1$ //$NON-NLS-2$
                   + literal(name(user.group(2))) + ", " + sql.matches("(?is).*\\saccount\\s+lock\\b.*") + ", " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                   + sql.matches("(?is).*\\spassword\\s+expire\\b.*") + ", NULL)"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        Matcher alter = sql == null ? null : ALTER_USER.matcher(sql);
        if (alter != null && alter.matches()) {
            // H2 changes the password; SYS.USER$ keeps the account state (a new password is not expired)
            String u = name(alter.group(1));
            List<String> b = new ArrayList<String>();
            Map<String, String> state = new LinkedHashMap<String, String>();
            for (Matcher c = USER_CLAUSE.matcher(alter.group(2)); c.find();) {
                if (c.group(1) != null) {
                    b.add("ALTER USER \"" + u.replace("\"", "\"\"") + "\" SET PASSWORD " + literal(name(c.group(1)))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    state.putIfAbsent("EXPIRED", "FALSE"); //$NON-NLS-1$ //$NON-NLS-2$
                } else if (c.group(2) != null) {
                    state.put("LOCKED", Boolean.toString(c.group(2).equalsIgnoreCase("lock"))); //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    state.put("EXPIRED", "TRUE"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            b.add("MERGE INTO SYS.USER$ (NAME, " + String.join(", ", state.keySet()) + ") KEY (NAME) VALUES (" + literal(u) + ", " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                  + String.join(", ", state.values()) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            return String.join("; ", b); //$NON-NLS-1$
        }
        Matcher roles = sql == null ? null : DEFAULT_ROLE.matcher(sql);
        if (roles != null && roles.matches()) {
            // kept in SYS.USER$ as ",A,B," (ALL: null)
            String list = roles.group(2);
            StringBuilder b = new StringBuilder(","); //$NON-NLS-1$
            for (String r : list.split("\\s*,\\s*")) { //$NON-NLS-1$
                b.append(name(r)).append(',');
            }
            return "MERGE INTO SYS.USER$ (NAME, DEFROLES) KEY (NAME) VALUES (" + literal(name(roles.group(1))) + ", " //$NON-NLS-1$ //$NON-NLS-2$
                + (list.equalsIgnoreCase("all") ? "NULL" : literal(list.equalsIgnoreCase("none") ? "," : b.toString())) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        }
        // Any parameter name is taken and only its value is kept; the server rejects unknown
        // names, and its settings change how the session behaves.
        Matcher m = sql == null ? null : ALTER_SESSION.matcher(sql);
        if (m == null || !m.matches()) {
            return sql;
        }
        String value = m.group(2);
        return "set @\"" + m.group(1).toUpperCase() + "\" = " //$NON-NLS-1$ //$NON-NLS-2$
            + (value.startsWith("'") ? value : "'" + value + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * The statements that keep the source of a PL/SQL unit (text from its type keyword on) or of a
     * Java source (its code) in SYS.SOURCE$ instead of compiling it: its lines replace those kept for
     * its owner (the session's schema unless named), name and type.
     */
    private static String storeSource(String text, String type, String first, String second) {
        String owner = second != null ? literal(name(first)) : "CURRENT_SCHEMA"; //$NON-NLS-1$
        String key = owner + ", " + literal(name(second != null ? second : first)) + ", " //$NON-NLS-1$ //$NON-NLS-2$
            + literal(type.toUpperCase().replaceAll("\\s+", " ")); //$NON-NLS-1$ //$NON-NLS-2$
        StringBuilder b = new StringBuilder("DELETE FROM SYS.SOURCE$ WHERE (OWNER, NAME, TYPE) = (" + key //$NON-NLS-1$
            + "); INSERT INTO SYS.SOURCE$ (OWNER, NAME, TYPE, LINE, TEXT) VALUES "); //$NON-NLS-1$
        String[] lines = text.split("\r?\n", -1); //$NON-NLS-1$
        for (int i = 0; i < lines.length; i++) {
            b.append(i > 0 ? ", (" : "(").append(key).append(", ").append(i + 1).append(", ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                .append(literal(i < lines.length - 1 ? lines[i] + "\n" : lines[i])).append(')'); //$NON-NLS-1$
        }
        return b.toString();
    }

    /** A name as the server keeps it: as written in double quotes, else in upper case. */
    private static String name(String ident) {
        return ident.startsWith("\"") ? ident.substring(1, ident.length() - 1) : ident.toUpperCase(); //$NON-NLS-1$
    }

    private static String literal(String text) {
        return "'" + text.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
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
        return wrap(target, type, owner, url, null);
    }

    /** The same for a statement whose SQL had these named binds, in order (null: none). */
    private static Object wrap(Object target, Class<?> type, Object owner, String url, List<String> names) {
        Handler h = new Handler(target, owner, url);
        h.m_names = names;
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, h);
    }

    /** The SQL with each named bind (:NAME) made a ? marker; the names are added in order. */
    private static String positional(String sql, List<String> names) {
        Matcher m = NAMED_BIND.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            if (m.group(1) != null) {
                names.add(m.group(1));
            }
            m.appendReplacement(sb, m.group(1) != null ? "?" : Matcher.quoteReplacement(m.group())); //$NON-NLS-1$
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static class Handler implements InvocationHandler {
        private final Object m_target;
        private final Object m_owner;
        private final String m_url;
        private int m_prefetch;
        private List<String> m_names;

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
            // Gives 0 until it is set, where the Oracle driver starts at 10 rows.
            case "getDefaultRowPrefetch": //$NON-NLS-1$
                return m_prefetch;
            // Always false in this stub, even for a session opened for another user.
            case "isProxySession": //$NON-NLS-1$
                return false;
            case "setObjectAtName": //$NON-NLS-1$
                for (int i = 0; m_names != null && i < m_names.size(); i++) {
                    if (m_names.get(i).equalsIgnoreCase((String) args[0])) {
                        ((PreparedStatement) m_target).setObject(i + 1, args[1]);
                    }
                }
                return null;
            case "getCLOB": //$NON-NLS-1$
                java.sql.Clob clob = ((CallableStatement) m_target).getClob((Integer) args[0]);
                return clob == null ? null : new oracle.sql.CLOB(clob);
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
            List<String> names = null;
            if (m_target instanceof Connection && name.startsWith("prepare") && args[0] instanceof String) { //$NON-NLS-1$
                names = new ArrayList<String>();
                args[0] = positional((String) args[0], names);
            }
            Object result;
            try {
                result = method.invoke(m_target, args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof SQLException && ((SQLException) e.getCause()).getErrorCode() == org.h2.api.ErrorCode.DUPLICATE_KEY_1
                    && args != null && args[0] instanceof String && ((String) args[0]).startsWith("INSERT INTO SYS.LINK$")) { //$NON-NLS-1$
                    throw new SQLException("ORA-02011: duplicate database link name", "42000", 2011, e.getCause()); //$NON-NLS-1$ //$NON-NLS-2$
                }
                throw e.getCause();
            }
            Matcher dropped = m_target instanceof Statement && name.startsWith("execute") && args != null && args[0] instanceof String //$NON-NLS-1$
                ? DROPPED.matcher((String) args[0]) : null;
            if (dropped != null && dropped.matches()
                && (result instanceof Number ? ((Number) result).longValue() : ((Statement) m_target).getUpdateCount()) == 0) {
                throw new SQLException("ORA-04043: object " + dropped.group(1).replace("''", "'") + " does not exist", "42000", 4043); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            }
            if (m_target instanceof Statement && args != null && args[0] instanceof String
                && (((String) args[0]).startsWith("INSERT INTO SYS.LINK$") || ((String) args[0]).startsWith("DELETE FROM SYS.SOURCE$") //$NON-NLS-1$ //$NON-NLS-2$
                    || ((String) args[0]).contains("MERGE INTO SYS.USER$")) //$NON-NLS-1$
                && !((Statement) m_target).getConnection().getAutoCommit()) {
                ((Statement) m_target).getConnection().commit(); // DDL commits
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
                                : result instanceof PreparedStatement ? OraclePreparedStatement.class : Statement.class,
                                proxy, m_url, names);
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
