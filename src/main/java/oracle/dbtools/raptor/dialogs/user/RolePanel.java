/*
 * Shows a user's database roles in a sortable table with a name column and three check-box columns
 * (granted, admin, default), plus six buttons that each set one of those columns to true or false
 * on every row. Rows live in the inner RoleTableTableModel as RoleObject entries; the JTable
 * reaches them through a TableSorter wrapper, while the buttons and callers work on model row
 * indices. UserDialog fills the model with addRow before the dialog opens, and later walks getData
 * to copy the edited flags back into its UserObject.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.utils.TableSorter;
import oracle.ide.help.HelpSystem;

public class RolePanel  extends JPanel {
   /**
    * Package-visible so UserDialog can add rows and read them back; the sorter built in the
    * constructor wraps this same instance, so changes made here show in the table.
    */
   RoleTableTableModel myTableModel = new RoleTableTableModel();
  
   private JTable table;
  
	private static final long serialVersionUID = 1L;

  public RolePanel() {
    // Ties this panel to a help topic id in the IDE help system.
    HelpSystem.getHelpSystem().registerTopic(this, "f1_userdialogrole_html");
    setLayout(new GridBagLayout());

    JButton btnGrantAll = new JButton();
    
     btnGrantAll.addActionListener(new ActionListener()
   {
     public void actionPerformed(ActionEvent e)
     {
      // Walks model rows, not view rows, so the current sort order does not matter; each
      // setValueAt fires its own cell update, so N rows give N update events.
      for(int curRow=0;curRow<myTableModel.getRowCount();curRow++){
         myTableModel.setValueAt(true,curRow,RoleTableTableModel.GRANTED_INDEX);

      }
     }
   });
   btnGrantAll.setMargin(new Insets(2, 3, 2, 3));
    btnGrantAll.setText(Messages.getString("RolePanel.7")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(5, 10, 5, 0);
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    // The six buttons sit side by side in grid row 0, columns 0 to 5; only this first one has
    // insets, which gives the row its left margin.
    this.add(btnGrantAll, gridBagConstraints);

    JButton btnRevokeAll = new JButton();
    
     btnRevokeAll.addActionListener(new ActionListener()
   {
     public void actionPerformed(ActionEvent e)
     {
      for(int curRow=0;curRow<myTableModel.getRowCount();curRow++){
         myTableModel.setValueAt(false,curRow,RoleTableTableModel.GRANTED_INDEX);

      }
     }
   });
    btnRevokeAll.setMargin(new Insets(2, 3, 2, 3));
    btnRevokeAll.setText(Messages.getString("RolePanel.8")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
   
    gridBagConstraints11.gridy = 0;
    gridBagConstraints11.gridx = 1;
    this.add(btnRevokeAll, gridBagConstraints11);

    JButton btnAdminAll = new JButton();
     btnAdminAll.addActionListener(new ActionListener()
   {
     public void actionPerformed(ActionEvent e)
     {
      for(int curRow=0;curRow<myTableModel.getRowCount();curRow++){
         myTableModel.setValueAt(true,curRow,RoleTableTableModel.ADMIN_INDEX);

      }
     }
   });
    btnAdminAll.setMargin(new Insets(2, 3, 2, 3));
    btnAdminAll.setText(Messages.getString("RolePanel.9")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.gridx = 2;
    this.add(btnAdminAll, gridBagConstraints2);

    JButton btnAdminNone = new JButton();
     btnAdminNone.addActionListener(new ActionListener()
   {
     public void actionPerformed(ActionEvent e)
     {
      for(int curRow=0;curRow<myTableModel.getRowCount();curRow++){
         myTableModel.setValueAt(false,curRow,RoleTableTableModel.ADMIN_INDEX);

      }
     }
   });
    btnAdminNone.setMargin(new Insets(2, 3, 2, 3));
    btnAdminNone.setText(Messages.getString("RolePanel.10")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.gridx = 3;
    this.add(btnAdminNone, gridBagConstraints3);
    
    JButton btnDefaultAll = new JButton();
     btnDefaultAll.addActionListener(new ActionListener()
   {
     public void actionPerformed(ActionEvent e)
     {
      for(int curRow=0;curRow<myTableModel.getRowCount();curRow++){
         myTableModel.setValueAt(true,curRow,RoleTableTableModel.DEFAULT_INDEX);

      }
     }
   });
    btnDefaultAll.setMargin(new Insets(2, 3, 2, 3));
    btnDefaultAll.setText(Messages.getString("RolePanel.11")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.gridx = 4;
    this.add(btnDefaultAll, gridBagConstraints4);

    JButton btnDefaultNone = new JButton();
     btnDefaultNone.addActionListener(new ActionListener()
   {
     public void actionPerformed(ActionEvent e)
     {
      for(int curRow=0;curRow<myTableModel.getRowCount();curRow++){
         myTableModel.setValueAt(false,curRow,RoleTableTableModel.DEFAULT_INDEX);

      }
     }
   });
    btnDefaultNone.setMargin(new Insets(2, 3, 2, 3));
    btnDefaultNone.setText(Messages.getString("RolePanel.12")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    
    gridBagConstraints5.gridy = 0;
    gridBagConstraints5.gridx = 5;
    this.add(btnDefaultNone, gridBagConstraints5);
    JScrollPane myScrollPane = new JScrollPane();
    GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
    gridBagConstraints21.insets = new Insets(0, 10, 10, 10);
    gridBagConstraints21.weightx = 1.0D;
    gridBagConstraints21.weighty = 1.0D;
    // The scroll pane takes all spare width and height given by the weights.
    gridBagConstraints21.fill = GridBagConstraints.BOTH;
    // A width of 7 columns lets the table span beneath all six buttons.
    gridBagConstraints21.gridwidth = 7;
    gridBagConstraints21.gridy = 1;
    gridBagConstraints21.gridx = 0;
    add(myScrollPane, gridBagConstraints21);
    // The JTable is built over the sorter rather than over myTableModel directly; the sorter is
    // then given the table header and an initial sorting status on column 0, the name column.
    TableSorter sortedModel = new TableSorter(myTableModel);
    table = new JTable(sortedModel);
    sortedModel.setTableHeader(table.getTableHeader());
    sortedModel.setSortingStatus(0, 1);
    TableColumn column = null;
    Object chkbx = null;
    // Only the first four columns get widths: 150 for the name and 15 for each check-box column,
    // so the name column takes most of the width.
    for(int col=0;col<4;col++){
       column = table.getColumnModel().getColumn(col);
       if(col==0)
          column.setPreferredWidth(150);
       else
          column.setPreferredWidth(15);
    }   
    myScrollPane.setViewportView(table);
  }

  /**
   * Fixed four-column model; the index constants below are both model column indices and the cases
   * used in getValueAt, setValueAt and getColumnClass.
   */
  class RoleTableTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
    // Column indices.
    public static final int NAME_INDEX = 0;
    public static final int GRANTED_INDEX = 1;
    public static final int ADMIN_INDEX = 2;
    public static final int DEFAULT_INDEX = 3;
    /**
     * Header texts in column order; its length is what getColumnCount reports, so it must stay in
     * step with the index constants.
     */
    private final String[] COLUMN_NAMES =
    { Messages.getString("RolePanel.0"), Messages.getString("RolePanel.1"), //$NON-NLS-1$ //$NON-NLS-2$
      Messages.getString("RolePanel.2"), Messages.getString("RolePanel.3") }; //$NON-NLS-1$ //$NON-NLS-2$

    // One RoleObject per table row.
    protected Vector<RoleObject> dataVector;

    public RoleTableTableModel(){
       dataVector = new Vector<RoleObject>();
    }
    /** The table automatically picks column header names from this method */
    @Override
    public String getColumnName(int column) {
      // No range check: an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
      return COLUMN_NAMES[column];
    }

    /** Column 0 is not editable by us; the rest are. */
    @Override
    public boolean isCellEditable(int row, int column) {
      if (column == NAME_INDEX) { return false; }
      return true;
    }

    /** Column 0 is a String; the rest are Boolean. */
    @Override
    public Class getColumnClass(int column) {
      // Reporting Boolean makes JTable use its standard check-box renderer and editor for the
      // three flag columns.
      switch (column) {
      case GRANTED_INDEX:
      case ADMIN_INDEX:
      case DEFAULT_INDEX:
        return Boolean.class;
      default:
        return String.class;
      }
    }

    /**
     * Indexes dataVector directly, so row must be a model index.
     */
    public RoleObject getRowObject(int row) {
      return dataVector.get(row);

    }

    /**
     * Returns the live vector, not a copy; UserDialog iterates it to push each role's flags into
     * the UserObject.
     */
    public Vector getData() {
      return dataVector;
   }

    /**
     * Each column maps to one RoleObject getter; an unknown column yields a fresh plain Object.
     */
    public Object getValueAt(int row, int column) {
      RoleObject r = dataVector.get(row);
      switch (column) {
      case NAME_INDEX:
        return r.getName();
      case GRANTED_INDEX:
        return r.isGranted();
      case ADMIN_INDEX:
        return r.isAdmin();
      case DEFAULT_INDEX:
        return r.isDef();
      default:
        return new Object();
      }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
      // Only the three flag columns write through to the RoleObject; value is cast to Boolean, so
      // a non-Boolean value throws ClassCastException. The bulk buttons pass autoboxed booleans.
      RoleObject ro = dataVector.get(row);
      switch (column) {
      case GRANTED_INDEX:
        ro.setGranted((Boolean)value);
        break;
      case ADMIN_INDEX:
        ro.setAdmin((Boolean)value);
        break;
      case DEFAULT_INDEX:
        ro.setDef((Boolean)value);
        break;
      default:
        System.out.println(Messages.getString("RolePanel.5")); //$NON-NLS-1$
      }
      // Updates the cell in the table so it reflects the 
      // changes we made.  Without this call to fireTableCellUpdated
      // the changes are not visible in the table.
      fireTableCellUpdated(row, column);
    }

    public int getRowCount() {
      return dataVector.size();
    }

    public int getColumnCount() {
      return COLUMN_NAMES.length;
    }

    /**
     * Appends at the end and announces just that index: with 3 rows, the new row is index 3 and
     * listeners get fireTableRowsInserted(3, 3).
     */
    public void addRow(String name,Boolean granted,Boolean admin,Boolean def){
       dataVector.add(new RoleObject(name,granted,admin,def));
       fireTableRowsInserted(dataVector.size()-1,dataVector.size()-1);
    }

  }
  }
