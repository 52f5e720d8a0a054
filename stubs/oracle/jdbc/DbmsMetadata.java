package oracle.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Database stand-in: the server's DBMS_METADATA package (GET_DDL, SET_TRANSFORM_PARAM), as H2
 * functions of the database (dictionary.sql defines them in the schema DBMS_METADATA). GET_DDL
 * writes the creation DDL of an object from what H2 keeps of it (INFORMATION_SCHEMA, and the
 * source of PL/SQL units in SYS.SOURCE$) in the server's form, names quoted and schema-qualified,
 * leaving out what H2 does not take (ENABLE, NOORDER, storage). The session's transform parameters
 * (SQLTERMINATOR, CONSTRAINTS, REF_CONSTRAINTS, CONSTRAINTS_AS_ALTER, EMIT_SCHEMA, FORCE,
 * SIZE_BYTE_KEYWORD; others are kept and not used) live in session variables; DEFAULT clears them.
 */
public final class DbmsMetadata {
    private static final Pattern UNIT = Pattern.compile("(?is)\\s*((?:package|type)(?:\\s+body)?|procedure|function|trigger)\\s+" //$NON-NLS-1$
        + "(?:(\"[^\"]+\"|[\\w$#]+)\\s*\\.\\s*)?(\"[^\"]+\"|[\\w$#]+)"); //$NON-NLS-1$

    private DbmsMetadata() {
    }

    /** SET_TRANSFORM_PARAM(handle, name): the parameter set to TRUE. */
    public static void setTransformParam(Connection c, int handle, String name) throws SQLException {
        setTransformParam(c, handle, name, "TRUE"); //$NON-NLS-1$
    }

    /**
     * SET_TRANSFORM_PARAM(handle, name, value) for the session transform; DEFAULT set to TRUE puts
     * every parameter back to its default.
     */
    public static void setTransformParam(Connection c, int handle, String name, String value) throws SQLException {
        // Any word is taken as a parameter name here, while the server raises ORA-31600 for a name
        // its transform does not know.
        if (!name.matches("\\w+")) { //$NON-NLS-1$
            throw new SQLException("ORA-31600: invalid input value " + name + " for parameter NAME", "42000", 31600); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (name.equalsIgnoreCase("DEFAULT") && "TRUE".equalsIgnoreCase(value)) { //$NON-NLS-1$ //$NON-NLS-2$
            for (String[] set : rows(c, "select substring(state_key, 16) from information_schema.session_state" //$NON-NLS-1$
                + " where state_key like '@DBMS_METADATA.%'")) { //$NON-NLS-1$
                setTransformParam(c, handle, set[0], null);
            }
            return;
        }
        // The handle is never used, so every call sets the session's value. The server applies the
        // value to the transform the handle names, the session transform being -1.
        try (PreparedStatement ps = c.prepareStatement("set @\"DBMS_METADATA." + name.toUpperCase() + "\" = ?")) { //$NON-NLS-1$ //$NON-NLS-2$
            ps.setString(1, value == null ? null : value.toUpperCase());
            ps.execute();
        }
    }

    /** GET_DDL(type, name) in the session's schema. */
    public static String getDdl(Connection c, String type, String name) throws SQLException {
        return getDdl(c, type, name, null);
    }

    /** GET_DDL(type, name, schema): the DDL of the object. */
    public static String getDdl(Connection c, String type, String name, String schema) throws SQLException {
        String s = schema != null ? schema : one(c, "select current_schema"); //$NON-NLS-1$
        String t = type.toUpperCase();
        String ddl;
        switch (t) {
        case "TABLE": //$NON-NLS-1$
            ddl = table(c, s, name);
            break;
        case "VIEW": //$NON-NLS-1$
            ddl = view(c, s, name);
            break;
        case "INDEX": //$NON-NLS-1$
            ddl = index(c, s, name);
            break;
        case "SEQUENCE": //$NON-NLS-1$
            ddl = sequence(c, s, name);
            break;
        case "SYNONYM": //$NON-NLS-1$
            String[] syn = row(c, "select synonym_for_schema, synonym_for from information_schema.synonyms" //$NON-NLS-1$
                + " where synonym_schema = ? and synonym_name = ?", s, name); //$NON-NLS-1$
            ddl = syn == null ? null : "\n  CREATE OR REPLACE SYNONYM " + q(s, name) + " FOR " + q(syn[0], syn[1]); //$NON-NLS-1$ //$NON-NLS-2$
            break;
        case "CONSTRAINT": //$NON-NLS-1$
        case "REF_CONSTRAINT": //$NON-NLS-1$
            String[] con = constraint(c, s, name);
            ddl = con == null || con[1].equals("FOREIGN KEY") != t.equals("REF_CONSTRAINT") ? null //$NON-NLS-1$ //$NON-NLS-2$
                : "\n  ALTER TABLE " + q(s, con[0]) + " ADD CONSTRAINT " + q(name) + " " + con[2]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            break;
        default:
            // A type not listed above is looked up as a PL/SQL unit, so an unknown type ends in
            // ORA-31603 here, where the server raises ORA-31600. PACKAGE gives only the rows kept
            // under that type, while the server's PACKAGE gives the specification and the body.
            ddl = unit(c, s, name, t.replace('_', ' '));
            if (ddl != null) {
                return emit(c, s, ddl) + (param(c, "SQLTERMINATOR", false) ? "\n/" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
        if (ddl == null) {
            throw new SQLException("ORA-31603: object \"" + name + "\" of type " + t + " not found in schema \"" + s + "\"", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                   "42000", 31603); //$NON-NLS-1$
        }
        return emit(c, s, ddl) + (param(c, "SQLTERMINATOR", false) ? ";" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /** The DDL without the schema's prefix when the transform parameter EMIT_SCHEMA is false. */
    private static String emit(Connection c, String s, String ddl) throws SQLException {
        return param(c, "EMIT_SCHEMA", true) ? ddl : ddl.replace(q(s) + ".", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    private static String table(Connection c, String s, String name) throws SQLException {
        if (row(c, "select 1 from information_schema.tables where table_schema = ? and table_name = ? and table_type = 'BASE TABLE'", //$NON-NLS-1$
                s, name) == null) {
            return null;
        }
        boolean bytes = param(c, "SIZE_BYTE_KEYWORD", false); //$NON-NLS-1$
        List<String> items = new ArrayList<String>();
        for (String[] col : rows(c, "select column_name, data_type, character_maximum_length, numeric_precision, numeric_scale," //$NON-NLS-1$
                + " datetime_precision, column_default, is_nullable, is_identity from information_schema.columns" //$NON-NLS-1$
                + " where table_schema = ? and table_name = ? order by ordinal_position", s, name)) { //$NON-NLS-1$
            items.add(q(col[0]) + " " + type(col, bytes) + (col[6] != null ? " DEFAULT " + col[6] : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + ("YES".equals(col[8]) ? " GENERATED BY DEFAULT AS IDENTITY" : "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + ("NO".equals(col[7]) ? " NOT NULL" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        boolean cons = param(c, "CONSTRAINTS", true); //$NON-NLS-1$
        boolean refs = param(c, "REF_CONSTRAINTS", true); //$NON-NLS-1$
        boolean alter = param(c, "CONSTRAINTS_AS_ALTER", false); //$NON-NLS-1$
        String end = param(c, "SQLTERMINATOR", false) ? ";" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        StringBuilder alters = new StringBuilder();
        for (String[] con : rows(c, "select constraint_name, constraint_type from information_schema.table_constraints" //$NON-NLS-1$
                + " where table_schema = ? and table_name = ? order by case constraint_type when 'PRIMARY KEY' then 1" //$NON-NLS-1$
                + " when 'UNIQUE' then 2 when 'CHECK' then 3 else 4 end, constraint_name", s, name)) { //$NON-NLS-1$
            if (con[1].equals("FOREIGN KEY") ? refs : cons) { //$NON-NLS-1$
                String item = " CONSTRAINT " + q(con[0]) + " " + constraint(c, s, con[0])[2]; //$NON-NLS-1$ //$NON-NLS-2$
                if (alter) {
                    alters.append(end).append("\n  ALTER TABLE ").append(q(s, name)).append(" ADD").append(item); //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    items.add(item);
                }
            }
        }
        return "\n  CREATE TABLE " + q(s, name) + " \n   (\t" + String.join(", \n\t", items) + "\n   ) " + alters; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    /** The server's name of the column's type (DATE is TIMESTAMP(0) in H2's Oracle mode). */
    private static String type(String[] col, boolean bytes) {
        String t = col[1];
        String unit = bytes ? " BYTE)" : ")"; //$NON-NLS-1$ //$NON-NLS-2$
        switch (t) {
        case "CHARACTER VARYING": //$NON-NLS-1$
            return "VARCHAR2(" + col[2] + unit; //$NON-NLS-1$
        case "CHARACTER": //$NON-NLS-1$
            return "CHAR(" + col[2] + unit; //$NON-NLS-1$
        case "NUMERIC": //$NON-NLS-1$
            return "NUMBER(" + col[3] + "," + col[4] + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        case "DECFLOAT": //$NON-NLS-1$
            return "NUMBER"; //$NON-NLS-1$
        case "INTEGER": //$NON-NLS-1$
        case "BIGINT": //$NON-NLS-1$
        case "SMALLINT": //$NON-NLS-1$
        case "TINYINT": //$NON-NLS-1$
            return "NUMBER(38,0)"; //$NON-NLS-1$
        case "TIMESTAMP": //$NON-NLS-1$
            return "0".equals(col[5]) ? "DATE" : "TIMESTAMP (" + col[5] + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        case "TIMESTAMP WITH TIME ZONE": //$NON-NLS-1$
            return "TIMESTAMP (" + col[5] + ") WITH TIME ZONE"; //$NON-NLS-1$ //$NON-NLS-2$
        case "CHARACTER LARGE OBJECT": //$NON-NLS-1$
            return "CLOB"; //$NON-NLS-1$
        case "BINARY LARGE OBJECT": //$NON-NLS-1$
            return "BLOB"; //$NON-NLS-1$
        case "BINARY VARYING": //$NON-NLS-1$
            return "RAW(" + col[2] + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        case "DOUBLE PRECISION": //$NON-NLS-1$
            return "BINARY_DOUBLE"; //$NON-NLS-1$
        case "REAL": //$NON-NLS-1$
            return "BINARY_FLOAT"; //$NON-NLS-1$
        default:
            return t;
        }
    }

    /** The constraint's table, H2 type and clause (PRIMARY KEY ("A"), CHECK (...), FOREIGN KEY ...). */
    private static String[] constraint(Connection c, String s, String name) throws SQLException {
        String[] con = row(c, "select tc.table_name, tc.constraint_type, cc.check_clause, rc.unique_constraint_schema," //$NON-NLS-1$
            + " rc.unique_constraint_name, rc.delete_rule from information_schema.table_constraints tc" //$NON-NLS-1$
            + " left join information_schema.check_constraints cc on cc.constraint_schema = tc.constraint_schema" //$NON-NLS-1$
            + " and cc.constraint_name = tc.constraint_name left join information_schema.referential_constraints rc" //$NON-NLS-1$
            + " on rc.constraint_schema = tc.constraint_schema and rc.constraint_name = tc.constraint_name" //$NON-NLS-1$
            + " where tc.constraint_schema = ? and tc.constraint_name = ?", s, name); //$NON-NLS-1$
        if (con == null) {
            return null;
        }
        String clause;
        if (con[1].equals("CHECK")) { //$NON-NLS-1$
            clause = "CHECK (" + con[2] + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        } else if (con[1].equals("FOREIGN KEY")) { //$NON-NLS-1$
            String[] parent = row(c, "select table_schema, table_name from information_schema.table_constraints" //$NON-NLS-1$
                + " where constraint_schema = ? and constraint_name = ?", con[3], con[4]); //$NON-NLS-1$
            clause = "FOREIGN KEY (" + columns(c, s, name) + ")\n\t  REFERENCES " + q(parent[0], parent[1]) + " (" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + columns(c, con[3], con[4]) + ")" //$NON-NLS-1$
                + ("CASCADE".equals(con[5]) ? " ON DELETE CASCADE" : "SET NULL".equals(con[5]) ? " ON DELETE SET NULL" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        } else {
            clause = con[1] + " (" + columns(c, s, name) + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new String[] { con[0], con[1], clause };
    }

    private static String columns(Connection c, String s, String constraint) throws SQLException {
        List<String> cols = new ArrayList<String>();
        for (String[] r : rows(c, "select column_name from information_schema.key_column_usage" //$NON-NLS-1$
                + " where constraint_schema = ? and constraint_name = ? order by ordinal_position", s, constraint)) { //$NON-NLS-1$
            cols.add(q(r[0]));
        }
        return String.join(", ", cols); //$NON-NLS-1$
    }

    private static String view(Connection c, String s, String name) throws SQLException {
        String[] v = row(c, "select view_definition from information_schema.views where table_schema = ? and table_name = ?", //$NON-NLS-1$
                         s, name);
        if (v == null) {
            return null;
        }
        List<String> cols = new ArrayList<String>();
        for (String[] r : rows(c, "select column_name from information_schema.columns where table_schema = ? and table_name = ?" //$NON-NLS-1$
                + " order by ordinal_position", s, name)) { //$NON-NLS-1$
            cols.add(q(r[0]));
        }
        return "\n  CREATE OR REPLACE " + (param(c, "FORCE", true) ? "FORCE " : "") + "VIEW " + q(s, name) + " (" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            + String.join(", ", cols) + ") AS \n  " + v[0]; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static String index(Connection c, String s, String name) throws SQLException {
        String[] idx = row(c, "select table_schema, table_name, index_type_name from information_schema.indexes" //$NON-NLS-1$
            + " where index_schema = ? and index_name = ?", s, name); //$NON-NLS-1$
        if (idx == null) {
            return null;
        }
        List<String> cols = new ArrayList<String>();
        for (String[] r : rows(c, "select column_name, ordering_specification from information_schema.index_columns" //$NON-NLS-1$
                + " where index_schema = ? and index_name = ? order by ordinal_position", s, name)) { //$NON-NLS-1$
            cols.add(q(r[0]) + ("DESC".equals(r[1]) ? " DESC" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return "\n  CREATE " + (idx[2].equals("INDEX") ? "" : "UNIQUE ") + "INDEX " + q(s, name) + " ON " + q(idx[0], idx[1]) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            + " (" + String.join(", ", cols) + ") "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    private static String sequence(Connection c, String s, String name) throws SQLException {
        String[] seq = row(c, "select minimum_value, maximum_value, increment, base_value, cache, cycle_option" //$NON-NLS-1$
            + " from information_schema.sequences where sequence_schema = ? and sequence_name = ?", s, name); //$NON-NLS-1$
        if (seq == null) {
            return null;
        }
        return "\n   CREATE SEQUENCE  " + q(s, name) + "  MINVALUE " + seq[0] + " MAXVALUE " + seq[1] + " INCREMENT BY " + seq[2] //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            + " START WITH " + seq[3] + (Long.parseLong(seq[4]) > 1 ? " CACHE " + seq[4] : " NOCACHE") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            + ("YES".equals(seq[5]) ? "  CYCLE " : "  NOCYCLE "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /** A PL/SQL unit kept in SYS.SOURCE$: CREATE OR REPLACE and its text, its name written in full. */
    private static String unit(Connection c, String s, String name, String type) throws SQLException {
        StringBuilder b = new StringBuilder();
        for (String[] r : rows(c, "select text from sys.source$ where owner = ? and name = ? and type = ? order by line", //$NON-NLS-1$
                               s, name, type)) {
            b.append(r[0]);
        }
        if (b.length() == 0) {
            return null;
        }
        Matcher m = UNIT.matcher(b);
        String text = m.lookingAt() ? type + " " + q(s, name) + b.substring(m.end()) : b.toString(); //$NON-NLS-1$
        return "\n  CREATE OR REPLACE " + text.stripTrailing(); //$NON-NLS-1$
    }

    /** The transform parameter's value for the session, else the default. */
    private static boolean param(Connection c, String name, boolean dflt) throws SQLException {
        String v = one(c, "select @\"DBMS_METADATA." + name + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        return v == null ? dflt : v.equals("TRUE") || v.equals("Y") || v.equals("1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    private static String q(String name) {
        return '"' + name.replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static String q(String schema, String name) {
        return q(schema) + "." + q(name); //$NON-NLS-1$
    }

    private static String one(Connection c, String sql) throws SQLException {
        String[] r = row(c, sql);
        return r == null ? null : r[0];
    }

    private static String[] row(Connection c, String sql, String... binds) throws SQLException {
        List<String[]> r = rows(c, sql, binds);
        return r.isEmpty() ? null : r.get(0);
    }

    private static List<String[]> rows(Connection c, String sql, String... binds) throws SQLException {
        List<String[]> result = new ArrayList<String[]>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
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
                    result.add(row);
                }
            }
        }
        return result;
    }
}
