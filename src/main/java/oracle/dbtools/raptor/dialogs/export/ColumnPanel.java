/*
 * Shows a query's columns as a checkbox tree, under an "All" root, so the user can choose which
 * columns to export, and builds a select list from the choice. Each constructor records the parent
 * table and any binds before calling showPanel, which creates the tree, fills it with
 * addColumnsToTree and lays it out. Column metadata comes from the parent ResultSetTable's open
 * result set when there is one. Otherwise the SQL is run on the named connection, with list binds,
 * map binds or none. getSelectedColumns reads the root's tri-state to return either " * " or a
 * comma-separated list of quoted names.
 */
package oracle.dbtools.raptor.dialogs.export;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.TriStateBoolean;

/** Component to select columns from result set;
 */
public class ColumnPanel
  extends JPanel
{
  public ColumnPanel(String conn,
                     String sql,
                     JTable parent)
  {
      // _table must be set before showPanel, because addColumnsToTree reads it.
      _table = parent;
      showPanel(conn, sql);
  }
  public ColumnPanel(String conn,
                     String sql,
                     List bindList,
                     JTable parent)
	  {
      _table = parent;
	  // The binds must be set before showPanel so that addColumnsToTree runs the query with them.
	  _bindList = bindList;
      showPanel(conn, sql);
	  }
  public ColumnPanel(String conn,
                     String sql,
                     Map bindMap,
                     JTable parent)
  {
      _table = parent;
      _bindMap = bindMap;
      showPanel(conn, sql);
  }
  public void showPanel( String conn, String sql){
    _sql= sql;
    setLayout(new SpringLayout());
    _conn = conn;
    // The root starts checked with an enabled checkbox, and its "All" label is not translated.
    _root = createCheck("All",true, true); //NOTRANS
    _model = new DefaultTreeModel(_root);
    _tree = new CustomJTree(_model);
    _tree.setSize( 200,200);
    addColumnsToTree();    
    add(new JLabel(Messages.getString("ColumnPanel.1")));
    add(new JScrollPane(_tree));
    HelpSystem.getHelpSystem().registerTopic(this,"f1_exporttablecolumnselect_html");

    // The grid has two rows and one column: the label sits above the scrolling tree, with 2-pixel
    // padding.
    SpringUtilities.makeCompactGrid(this, //parent
                                    2, 1,         //rows, cols
                                    0, 0,        //initX, initY
                                    2, 2);       //xPad, yPad
  }
  
  private void addColumnsToTree()
  {
	ResultSetMetaData mdl = null;

	java.sql.ResultSet rs = null;
    
    try
    {
    	// Reusing the parent table's metadata avoids running the query a second time.
    	if(_table!=null && _table instanceof ResultSetTable)
    	{
    		mdl = ((ResultSetTable)_table).getMdl().getResultSet().getMetaData(); 
    		
    	}

    	if (mdl == null) 
    	{
    		// A non-null list is used even when it is empty, but a map is used only when it has
    		// entries. So an empty map with no list runs a plain prepared statement.
    		if (_bindList != null)
    		{
    			rs = DBUtil.getInstance().executeQuery(_conn, _sql, _bindList);
    		}
    		else if (_bindMap != null && _bindMap.size() > 0)
    		{
    			rs = DBUtil.getInstance().executeQuery(_conn, _sql, _bindMap);
    		}
    		else
    		{
    			rs= Connections.getInstance().getConnection(_conn).prepareStatement(_sql).executeQuery();
    		}

    		mdl = rs.getMetaData(); 
    	}
      // JDBC column indexes are 1-based, so the loop runs from 1 to the column count inclusive.
      for (int i=1; i<mdl.getColumnCount()+1; i++)
      {
    	  // LOB columns get no checkbox
    	  boolean hasCheckBox = true;
    	  // Only the BLOB and CLOB type codes match, so every other type keeps a checkbox.
    	  switch (mdl.getColumnType(i))
    	  {
    	    case Types.BLOB:
    	    case Types.CLOB:
    	    {
    	      hasCheckBox = false;
    	    }
    	    break;
    	  }
        // Column nodes are created unchecked, although the root starts checked.
        _root.add(createCheck(mdl.getColumnName(i),false, hasCheckBox));
      }
    }
    catch (Exception e)
    {
    	// Any failure, including a failed query or metadata call, is passed to ExceptionHandler.
    	// The tree then keeps the columns added so far, possibly none.
    	ExceptionHandler.handleException(e);
    }
    finally {
    	try {
    		if (rs != null) {
    			// Only a result set this method opened is closed, with its statement; the parent
    			// table's result set is left open.
    			rs.getStatement().close();
    			rs.close();
    		}
    	} catch (SQLException e) {
    		// Ignore since we are closing
    	}
    }
  } 

  public TriStateBoolean getRootState()
  {
    // The root's user object is the JTreeCellData that createCheck built.
    return ((JTreeCellData)_root.getUserObject()).getCheckBoxState();
  }
  
  public String getSelectedColumns(){
    String str = null;
    TriStateBoolean selectAllState = ((JTreeCellData) _root.getUserObject()).getCheckBoxState();
    // A fully checked root and a fully unchecked root both produce " * ".
    if (!selectAllState.isTriState())//root state is false or true
    {
    	str = " * ";
    }
    else
    {
    	// In the mixed state each TRUE column is quoted for the connection. Checked columns A and
    	// C give quoted A, a comma, then quoted C. If no column is TRUE the result stays null.
    	for (int i = 0; i < _root.getChildCount(); i++) //this loop will not execute if root node is selected false or true
    	{
    		String name = ((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject()).getText();
    		TriStateBoolean state = ((JTreeCellData) ((JMutableTreeNode) _root.getChildAt(i)).getUserObject()).getCheckBoxState();
    		if (str == null && state == TriStateBoolean.TRUE)
    		{
        		str = DBUtil.getInstance().addQuotes(_conn, name);
    		}
    		else if (state == TriStateBoolean.TRUE)
    			str = str + "," +  DBUtil.getInstance().addQuotes(_conn, name);
    	}
    }
    return str;
  }
 
  /**
   * When checkbox is false, no state is set, so the checked argument is ignored.
   */
  private JMutableTreeNode createCheck( String text, boolean checked, boolean checkbox){
    JTreeCellData dat = new JTreeCellData(text);
    dat.setCheckBoxEnabled(checkbox);
    dat.setTextEnabled(true);
    dat.setHasCheckBox(checkbox);
    if(checkbox){
    	dat.setCheckBoxState(checked ? TriStateBoolean.TRUE : TriStateBoolean.FALSE);
    }
    return new JMutableTreeNode(dat);
  }
  public void addTreeCellCheckedListener(TreeCellCheckedListener listener){
    _tree.addTreeCellCheckedListener(listener);
  }
  /**
   * The count includes LOB columns, which have no checkbox.
   */
  public int getColCount(){
   return   _root.getChildCount();
  }
  private CustomJTree _tree;
  private DefaultTreeModel _model;  
  private DefaultMutableTreeNode _root;
  private String _sql;
  private String _conn;
  /**
   * At most one bind holder is set by a constructor; both stay null for the
   * two-argument-plus-table form.
   */
  private List _bindList = null;
  private Map _bindMap = null;
  private JTable _table ;
  private static final long serialVersionUID = 1L;
}
