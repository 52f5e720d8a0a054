package oracle.dbtools.raptor.dialogs.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A database user as the user dialog edits it: read from the dictionary (DBA_USERS, the
 * tablespaces and quotas, the roles and system privileges granted) when it exists, else a new one.
 * getSql gives the statements that make the server's user what the dialog holds: CREATE USER or
 * ALTER USER, then quotas, GRANT and REVOKE of roles and privileges, and the default roles.
 */
public class UserObject {
    private static final String USER_SQL =
        "select account_status, default_tablespace, temporary_tablespace from dba_users where username = ?"; //$NON-NLS-1$
    private static final String TABLESPACES_SQL =
        "select tablespace_name, contents from dba_tablespaces order by tablespace_name"; //$NON-NLS-1$
    private static final String QUOTAS_SQL = "select tablespace_name, max_bytes from dba_ts_quotas where username = ?"; //$NON-NLS-1$
    private static final String GROUPS_SQL = "select distinct group_name from dba_tablespace_groups order by group_name"; //$NON-NLS-1$
    private static final String ROLES_SQL = "select role from dba_roles order by role"; //$NON-NLS-1$
    private static final String USER_ROLES_SQL =
        "select granted_role, admin_option, default_role from dba_role_privs where grantee = ?"; //$NON-NLS-1$
    private static final String PRIVS_SQL = "select name from system_privilege_map order by name"; //$NON-NLS-1$
    private static final String USER_PRIVS_SQL = "select privilege, admin_option from dba_sys_privs where grantee = ?"; //$NON-NLS-1$

    private String m_userName;
    private String m_password = ""; //$NON-NLS-1$
    private boolean m_passwordSet;
    private boolean m_alter;
    private boolean m_locked, m_expired, m_origLocked, m_origExpired;
    private String m_defTs, m_tempTs, m_origDefTs, m_origTempTs;
    private final LinkedHashMap<String, QuotaObject> m_quotas = new LinkedHashMap<String, QuotaObject>();
    private final LinkedHashMap<String, QuotaObject> m_origQuotas = new LinkedHashMap<String, QuotaObject>();
    private final List<String> m_groups = new ArrayList<String>();
    private final LinkedHashMap<String, RoleObject> m_roles = new LinkedHashMap<String, RoleObject>();
    private final LinkedHashMap<String, RoleObject> m_origRoles = new LinkedHashMap<String, RoleObject>();
    private final LinkedHashMap<String, PrivilegeObject> m_privs = new LinkedHashMap<String, PrivilegeObject>();
    private final LinkedHashMap<String, PrivilegeObject> m_origPrivs = new LinkedHashMap<String, PrivilegeObject>();

    /** The user of that name read from the connection's dictionary; a new user when null or not there. */
    public UserObject(Connection conn, String userName) throws SQLException {
        m_userName = userName;
        // One row means the user exists, so the statements become ALTER USER; no row, or a null
        // name (rows then skips the query), leaves a new user.
        for (String[] r : rows(conn, USER_SQL, userName)) {
            m_alter = true;
            // Uses contains so that combined statuses count too; "EXPIRED & LOCKED" sets both
            // flags.
            m_origLocked = m_locked = r[0] != null && r[0].contains("LOCKED"); //$NON-NLS-1$
            m_origExpired = m_expired = r[0] != null && r[0].contains("EXPIRED"); //$NON-NLS-1$
            // The m_orig fields keep the values read, so getSql writes only what changed.
            m_origDefTs = m_defTs = r[1];
            m_origTempTs = m_tempTs = r[2];
        }
        Map<String, String> maxBytes = new LinkedHashMap<String, String>();
        for (String[] r : rows(conn, QUOTAS_SQL, userName)) {
            maxBytes.put(r[0], r[1]);
        }
        // Every tablespace gets a row, with or without a quota; a quota on a tablespace not listed
        // here is dropped.
        for (String[] r : rows(conn, TABLESPACES_SQL)) {
            String max = maxBytes.get(r[0]);
            // In DBA_TS_QUOTAS a max_bytes of -1 means an unlimited quota.
            boolean unlimited = "-1".equals(max); //$NON-NLS-1$
            // Shown in K, cut down to whole K: 10485760 bytes gives "10240", and a quota under
            // 1024 bytes shows "0".
            String quota = max == null || unlimited ? "" : Long.toString(Long.parseLong(max) / 1024); //$NON-NLS-1$
            // Two separate objects, so that edits to m_quotas leave the originals to compare
            // against.
            m_quotas.put(r[0], new QuotaObject(r[0], r[1], unlimited, quota, "K")); //$NON-NLS-1$
            m_origQuotas.put(r[0], new QuotaObject(r[0], r[1], unlimited, quota, "K")); //$NON-NLS-1$
        }
        for (String[] r : rows(conn, GROUPS_SQL)) {
            m_groups.add(r[0]);
        }
        for (String[] r : rows(conn, ROLES_SQL)) {
            m_roles.put(r[0], new RoleObject(r[0], false, false, false));
            m_origRoles.put(r[0], new RoleObject(r[0], false, false, false));
        }
        // Replaces the not-granted entry put in above; a granted role missing from dba_roles is
        // added at the end.
        for (String[] r : rows(conn, USER_ROLES_SQL, userName)) {
            m_roles.put(r[0], new RoleObject(r[0], true, "YES".equals(r[1]), "YES".equals(r[2]))); //$NON-NLS-1$ //$NON-NLS-2$
            m_origRoles.put(r[0], new RoleObject(r[0], true, "YES".equals(r[1]), "YES".equals(r[2]))); //$NON-NLS-1$ //$NON-NLS-2$
        }
        for (String[] r : rows(conn, PRIVS_SQL)) {
            m_privs.put(r[0], new PrivilegeObject(r[0], false, false));
            m_origPrivs.put(r[0], new PrivilegeObject(r[0], false, false));
        }
        // Replaces the not-granted entry; a granted privilege missing from the map is added at the
        // end.
        for (String[] r : rows(conn, USER_PRIVS_SQL, userName)) {
            m_privs.put(r[0], new PrivilegeObject(r[0], true, "YES".equals(r[1]))); //$NON-NLS-1$
            m_origPrivs.put(r[0], new PrivilegeObject(r[0], true, "YES".equals(r[1]))); //$NON-NLS-1$
        }
    }

    /**
     * Runs the query with string binds and returns each row's columns as text.
     */
    private static List<String[]> rows(Connection conn, String sql, String... binds) throws SQLException {
        List<String[]> rows = new ArrayList<String[]>();
        // A null first bind returns no rows without querying, so a new user (null name) reads
        // nothing user-specific.
        if (binds.length > 0 && binds[0] == null) {
            return rows;
        }
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < binds.length; i++) {
                ps.setString(i + 1, binds[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    String[] row = new String[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getString(i + 1);
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            Logger.getLogger(UserObject.class.getName()).log(Level.WARNING, e.getMessage(), e);
            // Logged, then rethrown so that the constructor fails.
            throw e;
        }
        return rows;
    }

    public String getUserName() {
        return m_userName;
    }

    public void setUserName(String userName) {
        m_userName = userName;
    }

    /** Whether it is an existing user (ALTER USER), not a new one (CREATE USER). */
    public boolean isAlter() {
        return m_alter;
    }

    /** The password set in the dialog; "" for an existing user, whose password is not readable. */
    public String getPassword() {
        return m_password;
    }

    public void setPassword(String password) {
        m_password = password;
        // Marks the password as set even when it is "", so getSql writes IDENTIFIED BY for an
        // existing user too.
        m_passwordSet = true;
    }

    public boolean isLocked() {
        return m_locked;
    }

    public void setLocked(boolean locked) {
        m_locked = locked;
    }

    public boolean isExpired() {
        return m_expired;
    }

    public void setExpired(boolean expired) {
        m_expired = expired;
    }

    public String getDefTableSpace() {
        return m_defTs;
    }

    public void setDefTableSpace(String ts) {
        m_defTs = ts;
    }

    public String getTempTableSpace() {
        return m_tempTs;
    }

    public void setTempTableSpace(String ts) {
        m_tempTs = ts;
    }

    /** The tablespaces by name, each with the user's quota. */
    public LinkedHashMap<String, QuotaObject> getQuotas() {
        return m_quotas;
    }

    /** The tablespace groups (a temporary tablespace may be one). */
    public List<String> getTablespaceGroups() {
        return m_groups;
    }

    /** The roles by name, each with what the user has of it. */
    public LinkedHashMap<String, RoleObject> getRoles() {
        return m_roles;
    }

    /** The system privileges by name, each with what the user has of it. */
    public LinkedHashMap<String, PrivilegeObject> getPrivs() {
        return m_privs;
    }

    /**
     * Replaces the entry of that name; a name with no original counts as not granted before.
     */
    public void updateRole(RoleObject role) {
        m_roles.put(role.getName(), role);
    }

    public void updatePrivs(PrivilegeObject priv) {
        m_privs.put(priv.getName(), priv);
    }

    public void updateQuota(QuotaObject quota) {
        m_quotas.put(quota.getName(), quota);
    }

    /** A name as SQL writes it: a plain name as it is (the server takes it in upper case), else quoted. */
    private static String q(String name) {
        // A letter followed by letters, digits, _, $ or #: "scott" stays scott, while "my user"
        // becomes "my user" in double quotes.
        return name != null && name.matches("[A-Za-z][A-Za-z0-9_$#]*") ? name : "\"" + name + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * A null-safe not-equals: two nulls are unchanged.
     */
    private static boolean changed(Object a, Object b) {
        return a == null ? b != null : !a.equals(b);
    }

    /** The statements, each ending with ";" on its own line; only the changes for an existing user. */
    public String getSql() {
        StringBuilder b = new StringBuilder();
        String user = q(m_userName);
        StringBuilder clauses = new StringBuilder();
        // A new user always gets IDENTIFIED BY; an existing one only after setPassword.
        if (!m_alter || m_passwordSet) {
            clauses.append(" IDENTIFIED BY \"").append(m_password).append('"'); //$NON-NLS-1$
        }
        // A tablespace set to null writes no clause, so the server keeps its own.
        if (m_defTs != null && changed(m_defTs, m_origDefTs)) {
            clauses.append(" DEFAULT TABLESPACE ").append(q(m_defTs)); //$NON-NLS-1$
        }
        if (m_tempTs != null && changed(m_tempTs, m_origTempTs)) {
            clauses.append(" TEMPORARY TABLESPACE ").append(q(m_tempTs)); //$NON-NLS-1$
        }
        // Only a change to expired is written; clearing the flag adds no clause.
        if (m_expired && !m_origExpired) {
            clauses.append(" PASSWORD EXPIRE"); //$NON-NLS-1$
        }
        if (m_locked != m_origLocked) {
            clauses.append(m_locked ? " ACCOUNT LOCK" : " ACCOUNT UNLOCK"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // CREATE USER is always written, even with no clauses; ALTER USER only when there is a
        // clause. It comes first, so the user exists for the statements after it.
        if (!m_alter || clauses.length() > 0) {
            b.append(m_alter ? "ALTER USER " : "CREATE USER ").append(user).append(clauses).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        for (QuotaObject qo : m_quotas.values()) {
            QuotaObject o = m_origQuotas.get(qo.getName());
            boolean unlimited = Boolean.TRUE.equals(qo.isUnlimited());
            String amount = qo.getQuota() == null ? "" : qo.getQuota().trim(); //$NON-NLS-1$
            // Written when the unlimited flag or the amount text differs from what was read, or
            // the unit differs while there is an amount; the originals are in K with no spaces.
            if (o == null || unlimited != Boolean.TRUE.equals(o.isUnlimited()) || !amount.equals(o.getQuota())
                || amount.length() > 0 && changed(qo.getUnit(), o.getUnit())) {
                // An amount left empty, without unlimited, writes QUOTA 0: "5" with "M" gives
                // QUOTA 5M, and "" gives QUOTA 0.
                b.append("ALTER USER ").append(user).append(" QUOTA ") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(unlimited ? "UNLIMITED" : amount.length() > 0 ? amount + qo.getUnit() : "0") //$NON-NLS-1$ //$NON-NLS-2$
                    .append(" ON ").append(q(qo.getName())).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        List<String> defaults = new ArrayList<String>();
        boolean defaultsChanged = false;
        for (RoleObject r : m_roles.values()) {
            RoleObject o = m_origRoles.get(r.getName());
            boolean granted = Boolean.TRUE.equals(r.isGranted());
            // The admin and default flags count only while the role is granted.
            boolean admin = granted && Boolean.TRUE.equals(r.isAdmin());
            boolean def = granted && Boolean.TRUE.equals(r.isDef());
            // wasGranted is false whenever o is null, so o.isAdmin() and o.isDef() below are only
            // reached on a non-null o.
            boolean wasGranted = o != null && Boolean.TRUE.equals(o.isGranted());
            // Written for a role that is newly granted, or whose admin flag differs from the
            // original.
            if (granted && (!wasGranted || admin != Boolean.TRUE.equals(o.isAdmin()))) {
                b.append("GRANT ").append(q(r.getName())).append(" TO ").append(user) //$NON-NLS-1$ //$NON-NLS-2$
                    .append(admin ? " WITH ADMIN OPTION;\n" : ";\n"); //$NON-NLS-1$ //$NON-NLS-2$
            } else if (!granted && wasGranted) {
                b.append("REVOKE ").append(q(r.getName())).append(" FROM ").append(user).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            if (def) {
                defaults.add(q(r.getName()));
            }
            // Set when any role's default flag differs from what was read.
            defaultsChanged |= def != (wasGranted && Boolean.TRUE.equals(o.isDef()));
        }
        if (defaultsChanged) {
            // Lists every granted default role, since DEFAULT ROLE replaces the whole set, and
            // NONE when there are none; roles A and B give DEFAULT ROLE A,B. It follows the
            // GRANTs, so the roles named are already granted.
            b.append("ALTER USER ").append(user).append(" DEFAULT ROLE ") //$NON-NLS-1$ //$NON-NLS-2$
                .append(defaults.isEmpty() ? "NONE" : String.join(",", defaults)).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        for (PrivilegeObject p : m_privs.values()) {
            PrivilegeObject o = m_origPrivs.get(p.getName());
            boolean granted = Boolean.TRUE.equals(p.isGranted());
            boolean admin = granted && Boolean.TRUE.equals(p.isAdmin());
            boolean wasGranted = o != null && Boolean.TRUE.equals(o.isGranted());
            if (granted && (!wasGranted || admin != Boolean.TRUE.equals(o.isAdmin()))) {
                // Privilege names are written as they are, not through q, because they are
                // keywords with spaces, such as CREATE SESSION.
                b.append("GRANT ").append(p.getName()).append(" TO ").append(user) //$NON-NLS-1$ //$NON-NLS-2$
                    .append(admin ? " WITH ADMIN OPTION;\n" : ";\n"); //$NON-NLS-1$ //$NON-NLS-2$
            } else if (!granted && wasGranted) {
                b.append("REVOKE ").append(p.getName()).append(" FROM ").append(user).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
        return b.toString();
    }
}
