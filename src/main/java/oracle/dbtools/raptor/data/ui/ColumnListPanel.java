/*
 * A titled, scrollable list of Column objects for the import wizard. Callers fill it through the
 * addColumn methods and read back the selection or a snapshot array of every entry.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.Column;

public class ColumnListPanel extends JPanel {
		
	private static final long serialVersionUID = -10394687240089213L;
	private DefaultListModel mdlColumns = new DefaultListModel();
	private JList lstColumns = new JList(mdlColumns);
	private JScrollPane scrColumns = new JScrollPane();
	
	public ColumnListPanel() {
		super(new BorderLayout());
		scrColumns.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		lstColumns.setCellRenderer(new SourceColumnRenderer());
		scrColumns.getViewport().add(lstColumns, null);
		setBorder(BorderFactory.createTitledBorder(DataImportArb.getString(18)));
		add(scrColumns, BorderLayout.CENTER);
	}

	public Column getCurrentSelection(){
		return (Column)lstColumns.getSelectedValue();
	}

	/**
	 * Negative indexes are ignored. Larger ones wrap modulo size+1, so with 3 entries index 5
	 * selects 5 % 4 = 1.
	 */
	void setCurrentSelection(int index){
		
		ListModel lm = lstColumns.getModel();
		int len= lm.getSize();
		if (index >=0)
		lstColumns.setSelectedIndex(index % (len+1));// rotate through
			
		
	}
	
	/**
	 * Inserts at the front, so callers adding one at a time must go in reverse order to keep the
	 * original order.
	 */
	public void addColumn(Column col){
		mdlColumns.add(0, col);
	}
	
	public void addColumn(int index, Column col){
		mdlColumns.add(index, col);
	}
	
	/**
	 * Each entry goes to its own array position, so the array keeps its order and sits ahead of
	 * any entries already in the list.
	 */
	public void addColumns(Column[] cols){
		for (int i=0;i<cols.length;i++){
			addColumn(i, cols[i]);
		}
	}
	
	public Column[] getColumns(){
		Column[] cols = new Column[mdlColumns.size()];
		mdlColumns.copyInto(cols);
		return cols;
	}
	
	public JList getLstColumns() {
		return lstColumns;
	}

}
