package oracle.dbtools.raptor.data.core;

/**
 * The column types a data import can create. toString gives the SQL type name.
 */
public enum DataType {
    VARCHAR2, CHAR, NCHAR, NVARCHAR2, NUMBER, DATE
}
