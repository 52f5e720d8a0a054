package oracle.javatools.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in: a table or view of the database object model, with its columns (name, type and,
 * for character types, size) read from ALL_TAB_COLUMNS when it is made.
 */
public class Relation {
    private final String m_name;
    private final List<Column> m_columns = new ArrayList<Column>();

    public Relation(Connection conn, String schema, String name) throws SQLException {
        m_name = name;
        try (PreparedStatement ps = conn.prepareStatement("SELECT COLUMN_NAME, DATA_TYPE, CHAR_LENGTH FROM ALL_TAB_COLUMNS " //$NON-NLS-1$
                                                         + "WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY COLUMN_ID")) { //$NON-NLS-1$
            ps.setString(1, schema);
            ps.setString(2, name);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    m_columns.add(new Column(rs.getString(1), rs.getString(2), rs.getInt(3)));
                }
            }
        }
    }

    public String getName() {
        return m_name;
    }

    public Column[] getColumns() {
        return m_columns.toArray(new Column[0]);
    }

    /** Host stand-in: a column of a table or view. */
    public static class Column {
        private final String m_name;
        private final String m_type;
        private final int m_size;

        Column(String name, String type, int size) {
            m_name = name;
            m_type = type;
            m_size = size;
        }

        public String getName() {
            return m_name;
        }

        public String getDataType() {
            return m_type;
        }

        /** The size in characters of a character column, else 0. */
        public int getSize() {
            return m_size;
        }
    }
}
