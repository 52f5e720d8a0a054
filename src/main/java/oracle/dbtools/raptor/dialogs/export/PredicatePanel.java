/*
 * Lets the user type a WHERE predicate for an export and previews the matching rows in a
 * ResultSetTable. getSQL joins the base SQL and the predicate, and getPredicate adds " where "
 * when the text does not already start with it. showSampleData reloads the preview only when
 * _dirty is set, and only if the table has no query yet or its SQL differs from getSQL. It then
 * clears _dirty. _dirty is set by the Enter key, the button, a changed setSQL and getTable. Binds
 * are passed as a list or a map when a constructor supplied them.
 */
package oracle.dbtools.raptor.dialogs.export;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.ide.help.HelpSystem;

/** Component to get a predicate for an export;  displays a preview of
 *  the data to be exported. */
public class PredicatePanel
  extends JPanel
{
  public PredicatePanel( String conn, String sql, java.util.List bindList)
  {
    // The binds are stored before showPanel, so any preview query uses them.
    _bindList = bindList;
    showPanel(conn,sql);
  }
  public PredicatePanel( String conn, String sql, java.util.Map bindMap)
  {
    _bindMap = bindMap;
    showPanel(conn,sql);
  }
  public PredicatePanel( String conn, String sql)
  {
    showPanel(conn,sql);
  }
  public void showPanel( String conn, String sql)
  {
    _baseSql= sql;
    HelpSystem.getHelpSystem().registerTopic(this,"f1_exporttablepredicate_html");
    
    setLayout(new SpringLayout());
    
    _predicate = new JTextField();
    _predicate.addKeyListener(new KeyListener(){
      public void keyTyped(java.awt.event.KeyEvent ev) 
      {
        // Every keystroke calls showSampleData, but only Enter sets _dirty. Other keys reload only
        // if something else already marked the panel dirty.
        if (ev.getKeyChar()=='\n')
          _dirty =true;
        showSampleData();
      }
      public void keyPressed(java.awt.event.KeyEvent ev) {}
      public void keyReleased(java.awt.event.KeyEvent ev) {}
    }
    
    );
    
    JButton btn = new JButton();
    
    btn.setText(Messages.getString("PredicatePanel.1"));
    btn.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent evt) 
      {
        // The button always forces a reload check, even when the predicate has not changed.
        _dirty =true;
        showSampleData();
      }
      
    }
    
    );
    
    _sampleTab = new ResultSetTable();
    _sampleTab.setTranslatedColNames(false);
    _sampleTab.setSize( 200,200);
    _sampleTab.setThreaded(false);
    _sampleTab.getTableHeader().setReorderingAllowed(false);
    _conn = conn;
    add(new JLabel(Messages.getString("PredicatePanel.2")));
    JPanel pan = new JPanel();
    _predicate.setColumns(40);
    pan.setLayout(new BorderLayout());
    pan.add(_predicate,BorderLayout.BEFORE_LINE_BEGINS);
    pan.add(btn,BorderLayout.AFTER_LINE_ENDS);
    add (pan);
    add(new JLabel(Messages.getString("PredicatePanel.3")));
    add(new JScrollPane(_sampleTab));
    
    // The grid has two rows and two columns: each label sits beside its component, the predicate
    // row and then the preview.
    SpringUtilities.makeCompactGrid(this, //parent
                                    2, 2,         //rows, cols
                                    0, 0,        //initX, initY
                                    2, 2);       //xPad, yPad
    
  }
  public void showSampleData() {
    //if there is no mdl ,  setup for the first time   
    boolean foundMod =  false;     
    
    if (_dirty)
    {
      // A DefaultTableModel is treated as a table that has not loaded a query yet, so the first
      // dirty call always loads.
      if (_sampleTab.getModel() instanceof DefaultTableModel){
        foundMod =true;
      }
      else if (((ResultSetTableModel)_sampleTab.getModel()).getSQL() != null &&
            !((ResultSetTableModel)_sampleTab.getModel()).getSQL().equals(getSQL())  ) {
        foundMod =true;
      }
    }
    if (foundMod){
      Connection conn= null;
      
      try {
        // If the connection lookup fails, conn stays null and the preview is left as it was.
        conn =Connections.getInstance().getConnection(_conn);
      }           
      catch (Exception ex) {
        
      }
      if (conn != null){
    	  // A bind list takes precedence over a bind map when deciding how to run the preview
    	  // query.
    	  if (_bindList != null)
    	  {
    		  _sampleTab.setQuery(conn, null, getSQL(), _bindList);
    	  }
          else if (_bindMap != null) {
        	  _sampleTab.setQuery(conn, null, getSQL(), _bindMap);
          }
    	  else
    	  {
    		  _sampleTab.setQuery(conn, null, getSQL());
    	  }
      }
    }
    // _dirty is cleared whether or not a reload happened.
    _dirty = false;
  }
  public void setSQL( String sql)
  {
    // The results of intern() are discarded, so these calls leave sql and _baseSql unchanged.
    sql.intern();
    // Only a change in base SQL marks the preview dirty.
    if (!_baseSql.equals(sql)){
      _baseSql= sql;
      _dirty =true;
      _baseSql.intern();
    }
  }
  public String getSQL()
  {
    // For example, base "select * from t" with predicate "x=1" gives "select * from t  where x=1",
    // with two spaces before where.
    return _baseSql + " " + getPredicate();
  }
  public void setPredicate( String predicate)
  {
    _predicate.setText(predicate);
  }
  public String getPredicate()
  {
    String str= _predicate.getText();
    // The test is case-insensitive and made on trimmed text, so "WHERE x=1" is kept as typed,
    // while "x=1" becomes " where x=1". Empty text returns "".
    if (!str.equals("") && str.trim().toLowerCase().indexOf("where")!=0)
    	str = " where " + str;
    return str;
  }
  public ResultSetTable getTable()
  {
    _dirty = true; // a WHERE typed without Enter is pending too; showSampleData reloads only on a change
    showSampleData();
    _dirty = false;
    return _sampleTab;
  }
  
  private JTextField _predicate;
  private ResultSetTable _sampleTab;
  private String _conn;
  private List _bindList = null;
  private Map _bindMap = null;
  private String _baseSql;
  /**
   * _dirty starts true so that the first showSampleData can load the preview.
   */
  private boolean _dirty = true;
  
  private static final long serialVersionUID = 1L;
}
