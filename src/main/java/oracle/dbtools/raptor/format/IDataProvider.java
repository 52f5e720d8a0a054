package oracle.dbtools.raptor.format;

import java.sql.SQLException;

/** The rows a ResultsFormatter writes: first the column names, then the rows one at a time. */
public interface IDataProvider {
    /** The names of the columns; the rows are read after this. */
    String[] getColumnNames() throws SQLException;

    /** The next row's values in column order (null for NULL), or null after the last row. */
    Object[] nextRow() throws SQLException;

    /** Frees what the rows were read from. */
    void close();
}
