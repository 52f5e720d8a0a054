package oracle.dbtools.raptor.data.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The column types a data import can create. toString gives the SQL type name.
 */
public enum DataType {
    /**
     * The constant names are the SQL type names. Renaming one changes both the type written and
     * the formatter lookup.
     */
    VARCHAR2, CHAR, NCHAR, NVARCHAR2, NUMBER, DATE;

    /** The SQL type names, as Strings. */
    public static List<String> getValuesAsList() {
        List<String> list = new ArrayList<String>();
        for (DataType t : values()) {
            list.add(t.toString());
        }
        return list;
    }
}
