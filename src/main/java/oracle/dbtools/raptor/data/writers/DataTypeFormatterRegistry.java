package oracle.dbtools.raptor.data.writers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.DataType;

/**
 * The formatters of the column types, by type name. Character types are written with their size
 * and as quoted text, NUMBER as a number, DATE through TO_DATE with the column's date mask.
 */
public class DataTypeFormatterRegistry {

    /**
     * Built once at class load. The map is only read after that.
     */
    private static final DataTypeFormatterRegistry INSTANCE = new DataTypeFormatterRegistry();
    /**
     * Keyed by the enum's toString, the same names DataType.getValuesAsList offers.
     */
    private final Map<String, DataType> m_types = new HashMap<String, DataType>();

    private DataTypeFormatterRegistry() {
        for (DataType t : DataType.values()) {
            m_types.put(t.toString(), t);
        }
    }

    public static DataTypeFormatterRegistry getInstance() {
        return INSTANCE;
    }

    /** A new formatter for the type, or null for a type with none. */
    public ITypeFormattor getFormattor(String typeName) {
        DataType type = m_types.get(typeName);
        // A new Formattor per call, so a locale set on one does not reach another.
        return type == null ? null : new Formattor(type);
    }

    private static class Formattor implements ITypeFormattor {

        private final DataType m_type;
        private Locale m_locale;

        Formattor(DataType type) {
            m_type = type;
        }

        public void setLocale(Locale locale) {
            m_locale = locale;
        }

        public String formatColumn(Column col) {
            String clause = DBUtil.enquote(col.getName()) + " " + m_type; //$NON-NLS-1$
            // A size is added only for character types and only when it is positive, e.g. VARCHAR2
            // with precision 20 gives VARCHAR2(20), and precision 0 gives bare VARCHAR2.
            if (m_type != DataType.NUMBER && m_type != DataType.DATE && col.getPrecision() > 0) {
                clause += "(" + col.getPrecision() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            return clause;
        }

        public String formatData(Object value, Column col) {
            String text = value == null ? "" : value.toString(); //$NON-NLS-1$
            // Null, empty and all-blank values all become NULL, whatever the type.
            if (text.trim().length() == 0) {
                return "NULL"; //$NON-NLS-1$
            }
            // A plain number such as -1.5, .5 or 3e10 is written bare. Anything else, such as
            // 1,000, falls through to a quoted literal.
            if (m_type == DataType.NUMBER && text.trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) { //$NON-NLS-1$
                return text.trim();
            }
            String literal = quote(text);
            // Without a format, a DATE value is written as a plain quoted string.
            if (m_type == DataType.DATE && col.getFormat() != null && col.getFormat().length() > 0) {
                return "TO_DATE(" + literal + ", " + quote(col.getFormat()) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            return literal;
        }

        private static String quote(String text) {
            // Doubling single quotes keeps a value inside one literal, e.g. it's becomes 'it''s'.
            return "'" + text.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
    }
}
