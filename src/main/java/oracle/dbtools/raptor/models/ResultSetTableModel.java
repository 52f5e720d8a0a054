package oracle.dbtools.raptor.models;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a query result for a grid. Column 0 holds the row number; column j (from 1) is the
 * result's column j.
 */
public class ResultSetTableModel extends AbstractTableModel {
  private ResultSet m_resultSet;
  private List<Object[]> m_rows = new ArrayList<Object[]>();
  private List<String> m_names = new ArrayList<String>();
  private Connection m_conn;
  private String m_connName;
  private String m_sql;
  private List m_bindList;
  private Map m_bindMap;
  private SQLException m_error;

  /** Reads every row of the result set. */
  public ResultSetTableModel(ResultSet rs) throws SQLException {
    // Built this way, the model has no connection, SQL or binds, so those getters return null.
    read(rs);
  }

  /**
   * Runs the query on the connection with the binds (a list for ? markers, else a map for named
   * ones, else none) and reads every row. The result set stays open for its metadata until close.
   * When the query fails the model has no columns and getError gives the failure.
   */
  public ResultSetTableModel(Connection conn, String connName, String sql, List bindList, Map bindMap) {
    m_conn = conn;
    m_connName = connName;
    m_sql = sql;
    m_bindList = bindList;
    m_bindMap = bindMap;
    try {
      // The map is used only when there is no list; when a list is given, it wins.
      if (bindList == null && bindMap != null) {
        read(DBUtil.getInstance().executeQuery(conn, sql, bindMap));
      } else {
        // The statement stays open with the result set that is kept; close() closes it.
        PreparedStatement ps = conn.prepareStatement(sql);
        DBUtil.getInstance().bind(ps, bindList);
        read(ps.executeQuery());
      }
    } catch (SQLException e) {
      m_error = e;
      // read may fail after adding names or rows, so both are cleared; a failed query leaves no
      // columns and no rows.
      m_names.clear();
      m_rows.clear();
    }
  }

  private void read(ResultSet rs) throws SQLException {
    m_resultSet = rs;
    ResultSetMetaData md = rs.getMetaData();
    // Column 0 has an empty label and holds the row number.
    m_names.add(""); //$NON-NLS-1$
    for (int i = 1; i <= md.getColumnCount(); i++)
      m_names.add(md.getColumnLabel(i));
    while (rs.next()) {
      Object[] row = new Object[m_names.size()];
      // The row number starts at 1: the first row gets 1.
      row[0] = m_rows.size() + 1;
      for (int i = 1; i < row.length; i++)
        row[i] = rs.getObject(i);
      m_rows.add(row);
    }
  }

  public ResultSet getResultSet() {
    return m_resultSet;
  }

  /** Closes the result set and its statement. */
  public void close() {
    try {
      if (m_resultSet != null) {
        // Closing the statement also closes its result set, under JDBC.
        m_resultSet.getStatement().close();
      }
    } catch (SQLException e) {
      // nothing left to do with it
    }
  }

  /** Why the query failed, or null. */
  public SQLException getError() {
    return m_error;
  }

  public Connection getConnection() {
    return m_conn;
  }

  public String getConnName() {
    return m_connName;
  }

  public String getSQL() {
    return m_sql;
  }

  public List getBindList() {
    return m_bindList;
  }

  public Map getBindMap() {
    return m_bindMap;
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
