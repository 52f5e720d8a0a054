package oracle.dbtools.raptor.ddl;

import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.ResultsFormatter;
import oracle.dbtools.raptor.format.SQLFormatterWrapper;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

/**
 * The DDL of database objects as the server's DBMS_METADATA writes it, names quoted and
 * schema-qualified, and the rows of tables as INSERT statements. Besides the object types it knows
 * the pseudo types of a table's parts: DATA (its rows), CONSTRAINT (its primary key, unique and check
 * constraints) and REFCONSTRAINT (its foreign keys), each named by the table. A table's own DDL
 * leaves its constraints to those, so that scripts can create tables, load rows, then add keys.
 */
public class DDLGenerator {
    /**
     * Every query here uses the bind names that binds() fills: OWNER, NAME and TYPE. GET_DDL takes
     * them in the order type, name, owner.
     */
    private static final String DDL_SQL = "SELECT DBMS_METADATA.GET_DDL(:TYPE, :NAME, :OWNER) FROM SYS.DUAL"; //$NON-NLS-1$
    /**
     * The %s slots take Java booleans, which format as the PL/SQL literals true and false.
     * Constraints are always left out of a table's DDL because the CONSTRAINT and REFCONSTRAINT
     * pseudo types write them.
     */
    private static final String TRANSFORM_SQL = "begin\n" //$NON-NLS-1$
        + " DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'SQLTERMINATOR', %s);\n" //$NON-NLS-1$
        + " DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', %s);\n" //$NON-NLS-1$
        + " DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'PRETTY', %s);\n" //$NON-NLS-1$
        + " DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD', %s);\n" //$NON-NLS-1$
        + " DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'FORCE', %s);\n" //$NON-NLS-1$
        + " DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'CONSTRAINTS', false);\n" //$NON-NLS-1$
        + " DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'REF_CONSTRAINTS', false);\n" //$NON-NLS-1$
        + "end;"; //$NON-NLS-1$
    /**
     * 'DEFAULT' puts every session transform back, the two constraint switches included.
     */
    private static final String RESET_SQL =
        "begin DBMS_METADATA.SET_TRANSFORM_PARAM(DBMS_METADATA.SESSION_TRANSFORM, 'DEFAULT'); end;"; //$NON-NLS-1$
    private static final String OBJECTS_SQL =
        "select object_name from all_objects where owner = :OWNER and object_type = :TYPE order by object_name"; //$NON-NLS-1$
    /**
     * Lists tables, not constraints, with one name per table that has constraints of that kind.
     * decode maps R (foreign keys) to REFCONSTRAINT and every other kind to CONSTRAINT.
     */
    private static final String KEYED_TABLES_SQL = "select distinct table_name from all_constraints where owner = :OWNER" //$NON-NLS-1$
        + " and decode(constraint_type, 'R', 'REFCONSTRAINT', 'CONSTRAINT') = :TYPE order by table_name"; //$NON-NLS-1$
    private static final String INDEXES_SQL =
        "select index_name from all_indexes where owner = :OWNER and generated = 'N' order by index_name"; //$NON-NLS-1$
    /**
     * P sorts first, U second and everything else third, then by name within each group.
     */
    private static final String TABLE_CONSTRAINTS_SQL = "select constraint_name from all_constraints where owner = :OWNER" //$NON-NLS-1$
        + " and table_name = :NAME and decode(constraint_type, 'R', 'REFCONSTRAINT', 'CONSTRAINT') = :TYPE" //$NON-NLS-1$
        + " order by decode(constraint_type, 'P', 1, 'U', 2, 3), constraint_name"; //$NON-NLS-1$
    /**
     * Both table_owner and owner must be the table's schema, so indexes another schema owns on the
     * table are left out.
     */
    private static final String TABLE_INDEXES_SQL = "select index_name from all_indexes where table_owner = :OWNER" //$NON-NLS-1$
        + " and table_name = :NAME and owner = :OWNER and generated = 'N' order by index_name"; //$NON-NLS-1$
    private static final String TABLE_TRIGGERS_SQL = "select trigger_name from all_triggers where table_owner = :OWNER" //$NON-NLS-1$
        + " and table_name = :NAME and owner = :OWNER order by trigger_name"; //$NON-NLS-1$
    private static final String GRANTS_SQL = "select privilege, grantee, grantable from all_tab_privs" //$NON-NLS-1$
        + " where table_schema = :OWNER and table_name = :NAME order by grantee, privilege"; //$NON-NLS-1$

    /**
     * Created lazily under the class lock. The format and writer set on it are shared by every
     * caller.
     */
    private static DDLGenerator INSTANCE;
    private DDLFormat m_format = new DDLFormat();
    private OutputStreamWriter m_writer;

    public static synchronized DDLGenerator getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DDLGenerator();
        }
        return INSTANCE;
    }

    /** How getScriptDDL, getDDL and getGrants write DDL. */
    public void setFormating(DDLFormat format) {
        // Shared by every caller of the singleton, so set it before generating.
        m_format = format;
    }

    /** The writer of the script the text returned here goes into (the text is returned, not written). */
    public void setWriter(OutputStreamWriter writer) {
        m_writer = writer;
    }

    /**
     * The objects of a type (or pseudo type) the owner has, ordered by name, each with a navigator
     * URL on the connection. Indexes a constraint made are left out: they come with the constraint.
     */
    public ArrayList<DBObject> getSchemaObjects(Connection conn, String owner, String objType, String catalogType)
        throws SQLException {
        // For the pseudo types the names are those of tables that have such constraints. NAME is
        // bound to null because none of these queries filter by it.
        String sql = objType.equals("CONSTRAINT") || objType.equals("REFCONSTRAINT") ? KEYED_TABLES_SQL //$NON-NLS-1$ //$NON-NLS-2$
            : objType.equals("INDEX") ? INDEXES_SQL : OBJECTS_SQL; //$NON-NLS-1$
        String connName = Connections.getInstance().getConnectionName(conn);
        ArrayList<DBObject> result = new ArrayList<DBObject>();
        // DATA lists tables: each table is also a DATA object.
        for (String name : column(conn, sql, owner, null, objType.equals("DATA") ? "TABLE" : objType)) { //$NON-NLS-1$ //$NON-NLS-2$
            // The URL keeps objType, e.g. DATA rather than TABLE, then appends the object name.
            result.add(new DBObject(DBURLFormatHelper.getURL(
                DBURLFormatHelper.getURL("sqldev.nav", connName, null, owner, objType), name))); //$NON-NLS-1$
        }
        return result;
    }

    /** The DDL of the object as the format asks; for a DATA object the INSERTs of all its rows. */
    public String getScriptDDL(DBObject obj) throws Exception {
        if (obj.getObjectType().equals("DATA")) { //$NON-NLS-1$
            // A DATA object takes the row path with no filter, so all rows are written and the
            // format plays no part.
            return getScriptDDL(obj, null);
        }
        return ddl(m_format, obj, false);
    }

    /**
     * The rows of the DATA object's table the filter (a WHERE clause, "where" optional; null or empty
     * for all) picks, as INSERT statements into the table qualified by its quoted schema.
     */
    public String getScriptDDL(DBObject dataObj, String filter) throws Exception {
        String table = DBUtil.enquote(dataObj.getSchemaName()) + "." + DBUtil.enquote(dataObj.getObjectName()); //$NON-NLS-1$
        // e.g. "id > 5" becomes " where id > 5", and "WHERE id > 5" is kept as " WHERE id > 5".
        // Null or blank adds nothing.
        String where = filter == null || filter.trim().length() == 0 ? "" //$NON-NLS-1$
            : filter.trim().toLowerCase().startsWith("where") ? " " + filter.trim() : " where " + filter.trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        ResultsFormatter f = FormatRegistry.getFormatter("INSERT"); //$NON-NLS-1$
        StringWriter out = new StringWriter();
        // The formatter gets the bare table name. The schema is added to each INSERT below.
        f.setTableName(dataObj.getObjectName());
        f.setOutWriter(out);
        f.setDataProvider(new SQLFormatterWrapper(dataObj.getConnectionName(), "select * from " + table + where)); //$NON-NLS-1$
        f.print();
        // Each line starting "Insert into " gets the quoted schema added, e.g. Insert into EMP
        // becomes Insert into "APP".EMP. quoteReplacement keeps any $ or \ in the schema name
        // literal.
        return out.toString().replaceAll("(?m)^Insert into ", "Insert into " //$NON-NLS-1$ //$NON-NLS-2$
            + java.util.regex.Matcher.quoteReplacement("\"" + dataObj.getSchemaName() + "\".")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** With "DEP": the table's DDL followed by that of its indexes and triggers. */
    public String getDDL(DBObject obj, String what) throws Exception {
        // Any other value of what gives the object's DDL alone.
        return ddl(m_format, obj, "DEP".equals(what)); //$NON-NLS-1$
    }

    /** The GRANT statements of the privileges others have on the object; none for a pseudo type. */
    public String getGrants(DBObject obj) throws Exception {
        String type = obj.getObjectType();
        // A pseudo type names a table but has no grants of its own.
        if (type.equals("DATA") || type.equals("CONSTRAINT") || type.equals("REFCONSTRAINT")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return ""; //$NON-NLS-1$
        }
        StringBuilder b = new StringBuilder();
        ResultSet rs = DBUtil.getInstance().executeQuery(connection(obj), GRANTS_SQL,
                                                         binds(obj.getSchemaName(), obj.getObjectName(), null));
        try {
            while (rs.next()) {
                // One line per privilege, e.g. GRANT SELECT ON "APP"."EMP" TO "REPORTS" WITH GRANT
                // OPTION; the terminator is added only when the format asks.
                b.append("\n  GRANT ").append(rs.getString(1)).append(" ON \"").append(obj.getSchemaName()) //$NON-NLS-1$ //$NON-NLS-2$
                    .append("\".\"").append(obj.getObjectName()).append("\" TO \"").append(rs.getString(2)).append('"') //$NON-NLS-1$ //$NON-NLS-2$
                    .append("YES".equals(rs.getString(3)) ? " WITH GRANT OPTION" : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    .append(m_format.getTerminator() ? ";" : ""); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } finally {
            // Closing the statement also closes its result set, whether or not reading failed.
            rs.getStatement().close();
        }
        return b.toString();
    }

    /**
     * The DDL that creates the object in another schema, statements terminated (";", "/" after
     * PL/SQL) so that it runs as a script; "" for a DATA object, whose rows are moved instead.
     */
    public String getCopyDDL(DBObject obj) throws Exception {
        if (obj.getObjectType().equals("DATA")) { //$NON-NLS-1$
            return ""; //$NON-NLS-1$
        }
        // A fresh format, not m_format, so the user's schema, segment and BYTE options do not
        // apply to a copy. Pretty printing stays on by default.
        DDLFormat copy = new DDLFormat();
        copy.setTerminator(true);
        copy.setForce(true);
        return ddl(copy, obj, false);
    }

    /**
     * The object's DDL in the format, followed by that of its indexes and triggers when asked. The
     * session's transform parameters are set for it, then put back to their defaults, which the DDL
     * of others (MetaData) relies on.
     */
    private String ddl(DDLFormat f, DBObject obj, boolean dependents) throws SQLException {
        Connection conn = connection(obj);
        // Try-with-resources closes the statement only after the reset below has run.
        try (Statement s = conn.createStatement()) {
            // Transform parameters apply to the whole session. Set here, they hold for every
            // GET_DDL below, dependents included.
            s.execute(String.format(TRANSFORM_SQL, f.getTerminator(), f.getSegments(), f.getPretty(), f.getByte(),
                                    f.getForce()));
            try {
                StringBuilder b = new StringBuilder(ddl(conn, obj));
                if (dependents) {
                    // Indexes come before triggers, each group ordered by name.
                    for (String index : column(conn, TABLE_INDEXES_SQL, obj.getSchemaName(), obj.getObjectName(), null)) {
                        b.append('\n').append(metadata(conn, "INDEX", index, obj.getSchemaName())); //$NON-NLS-1$
                    }
                    for (String trigger : column(conn, TABLE_TRIGGERS_SQL, obj.getSchemaName(), obj.getObjectName(), null)) {
                        b.append('\n').append(metadata(conn, "TRIGGER", trigger, obj.getSchemaName())); //$NON-NLS-1$
                    }
                }
                return b.toString();
            } finally {
                // Reset in finally, so a failed read still leaves the session at its defaults for
                // others' DDL.
                s.execute(RESET_SQL);
            }
        }
    }

    private String ddl(Connection conn, DBObject obj) throws SQLException {
        String type = obj.getObjectType();
        if (type.equals("CONSTRAINT") || type.equals("REFCONSTRAINT")) { //$NON-NLS-1$ //$NON-NLS-2$
            StringBuilder b = new StringBuilder();
            // Constraints come in TABLE_CONSTRAINTS_SQL order: primary key, then unique, then the
            // rest.
            for (String name : column(conn, TABLE_CONSTRAINTS_SQL, obj.getSchemaName(), obj.getObjectName(), type)) {
                // GET_DDL names a foreign key REF_CONSTRAINT, with an underscore, unlike the
                // pseudo type name.
                b.append(metadata(conn, type.equals("CONSTRAINT") ? type : "REF_CONSTRAINT", name, obj.getSchemaName())); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return b.toString();
        }
        // Object types are spelt with spaces, such as PACKAGE BODY, while GET_DDL wants
        // underscores, such as PACKAGE_BODY. DATABASE LINK is named DB_LINK instead.
        return metadata(conn, type.equals("DATABASE LINK") ? "DB_LINK" : type.replace(' ', '_'), //$NON-NLS-1$ //$NON-NLS-2$
                        obj.getObjectName(), obj.getSchemaName());
    }

    /** DBMS_METADATA.GET_DDL of the object. */
    private String metadata(Connection conn, String type, String name, String owner) throws SQLException {
        // binds fills :OWNER, :NAME and :TYPE by name, so the argument order here does not have to
        // match GET_DDL's.
        ResultSet rs = DBUtil.getInstance().executeQuery(conn, DDL_SQL, binds(owner, name, type));
        try {
            // No row gives "" rather than null.
            return rs.next() ? rs.getString(1) : ""; //$NON-NLS-1$
        } finally {
            rs.getStatement().close();
        }
    }

    private static List<String> column(Connection conn, String sql, String owner, String name, String type)
        throws SQLException {
        List<String> values = new ArrayList<String>();
        ResultSet rs = DBUtil.getInstance().executeQuery(conn, sql, binds(owner, name, type));
        try {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        } finally {
            rs.getStatement().close();
        }
        return values;
    }

    private static Map<String, Object> binds(String owner, String name, String type) {
        // A new map per call. Keys the query does not use are bound to null.
        Map<String, Object> binds = new HashMap<String, Object>();
        binds.put("OWNER", owner); //$NON-NLS-1$
        binds.put("NAME", name); //$NON-NLS-1$
        binds.put("TYPE", type); //$NON-NLS-1$
        return binds;
    }

    private static Connection connection(DBObject obj) throws SQLException {
        Connection conn = obj.getConnection();
        // Fails at once with the connection's name rather than later inside a query.
        if (conn == null) {
            throw new SQLException("No connection " + obj.getConnectionName()); //$NON-NLS-1$
        }
        return conn;
    }
}
