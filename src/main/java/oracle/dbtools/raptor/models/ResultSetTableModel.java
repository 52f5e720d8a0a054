package oracle.dbtools.raptor.models;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a query result for a grid. Column 0 holds the row number; column j (from 1) is the
 * result's column j.
 */
public class ResultSetTableModel extends AbstractTableModel {
  private ResultSet m_resultSet;
  private List<Object[]> m_rows = new ArrayList<Object[]>();
  private List<String> m_names = new ArrayList<String>();

  /** Reads every row of the result set. */
  public ResultSetTableModel(ResultSet rs) throws SQLException {
    m_resultSet = rs;
    ResultSetMetaData md = rs.getMetaData();
    m_names.add(""); //$NON-NLS-1$
    for (int i = 1; i <= md.getColumnCount(); i++)
      m_names.add(md.getColumnLabel(i));
    while (rs.next()) {
      Object[] row = new Object[m_names.size()];
      row[0] = m_rows.size() + 1;
      for (int i = 1; i < row.length; i++)
        row[i] = rs.getObject(i);
      m_rows.add(row);
    }
  }

  public ResultSet getResultSet() {
    return m_resultSet;
  }

  public int getColumnCount() {
    return m_names.size();
  }

  public String getColumnName(int column) {
    return m_names.get(column);
  }

  public int getRowCount() {
    return m_rows.size();
  }

  public Object getValueAt(int row, int column) {
    return m_rows.get(row)[column];
  }
}
