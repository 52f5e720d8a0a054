/*
 * Edits user-defined extensions as a two-column table of type and file path. onEntry converts the
 * DBConfig map from type to path list into a table model and installs it with fresh editors.
 * onExit commits any open cell edit and converts the table back into that map. The Add button
 * appends an empty row and the Remove button deletes the selected rows. The type column is edited
 * through a combo box of four fixed types, and the path column through a FilePanel.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ExtensionPanel extends DefaultTraversablePanel {
	private JTable _table;
	private DefaultTableModel _model = new DefaultTableModel();
	/**
	 * This is the owner component passed to each FilePanel. It must be set before any
	 * URLCellEditor is created, because that editor's field initializer reads it.
	 */
	private Component _comp;

	public ExtensionPanel() {
		init();
	}
	public ExtensionPanel(List<ExtColumn> columns) {
		init();
		for(ExtColumn column:columns){
			addRow(column.getType(), column.getName());
		}
	}
	
	public void setColumns(List<ExtColumn> columns){
		for(ExtColumn column:columns){
			addRow(column.getType(), column.getName());
		}
	}
	
	/**
	 * Groups rows by type, keeping row order within each type. For example, rows (REPORT,a),
	 * (ACTION,b), (REPORT,c) give REPORT=[a,c] and ACTION=[b]. Empty cells come through as a null
	 * key or a null entry.
	 */
	private Map<String, List<String>> modelToMap(DefaultTableModel model){
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		for(int row = 0; row <model.getRowCount(); row++){
			String key = (String)model.getValueAt(row, 0);
			String value = (String)model.getValueAt(row, 1);
			
			List<String> list = map.get(key);
			if(list == null){
				list = new ArrayList<String>();
				map.put(key, list);
			}
			list.add(value);
		}		
		return map;
	}
	
	/**
	 * Flattens the map back into one row per path, so rows of the same type stay together in their
	 * list order.
	 */
	private DefaultTableModel mapToModel(Map<String, List<String>> extensions){
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn(Messages.getString("ExtensionPanel.1")); //$NON-NLS-1$
		model.addColumn(Messages.getString("ExtensionPanel.2")); //$NON-NLS-1$
        for(String type:extensions.keySet()){
        	for(String path:extensions.get(type)){
        		model.addRow(new Object[]{type,path});
        	}
        }
		return model;
	}
	
	public void onEntry(TraversableContext context) {
        DBConfig config = DBConfig.getInstance(context);
		DefaultTableModel model = mapToModel(config.getExtensions());
		
		// The loaded model replaces the current one only when its first column name equals the
		// "ExtensionPanel.3" message. Otherwise the table keeps its existing model and rows.
		if(model.getColumnName(0).equals(Messages.getString("ExtensionPanel.3"))){ //$NON-NLS-1$
			_model = model;
			_table.setModel(_model);
			_table.updateUI();
			// setModel rebuilds the table's columns from the new model, which drops the editors
			// set in init, so both editors are installed again.
			_table.getColumnModel().getColumn(0).setCellEditor(new TypeCellEditor());
			_table.getColumnModel().getColumn(1).setCellEditor(new URLCellEditor());
			
		}
		
	}

	public void onExit(TraversableContext context) throws TraversalException {
        // Stopping the active edit first pushes the editor's value into the model, so a cell that
        // is still being edited is saved too.
        if(_table.getCellEditor() !=null){
        	_table.getCellEditor().stopCellEditing();
        }
        DBConfig config = DBConfig.getInstance(context);
		config.putExtensions(modelToMap(_model));
	}
	
	public void init(){
		setHelpID("f1_userdefinedextensions_html");
		setLayout(new GridBagLayout());
        JLabel label = new JLabel();
        label.setText(PreferencesArb.getString(71));
        this.add(label, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        JScrollPane sp = new JScrollPane();
        this.add(sp, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
        _table = new JTable(_model);
        _model.addColumn(Messages.getString("ExtensionPanel.5")); //$NON-NLS-1$
        _model.addColumn(Messages.getString("ExtensionPanel.6")); //$NON-NLS-1$
        sp.setViewportView(_table);
        
        JButton b = new JButton();
        b.setText(Messages.getString("ExtensionPanel.7")); //$NON-NLS-1$
        b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				addRow(null, null);
				
			}
        });
        this.add(b, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        
        b = new JButton();
        b.setText(Messages.getString("ExtensionPanel.8")); //$NON-NLS-1$
        b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int row = _table.getSelectedRow();
				int col = _table.getSelectedColumn();
				// Each pass commits the edit in that cell, removes the row and re-reads the
				// selection, looping until no row is selected.
				while(row>-1){
					_table.getCellEditor(row, col).stopCellEditing();
					_model.removeRow(row);
					row = _table.getSelectedRow();
				}
			}
        });
        this.add(b, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        
        // Each editor instance holds one component that is reused for every row of its column.
        _table.getColumnModel().getColumn(0).setCellEditor(new TypeCellEditor());
        TableColumn tc = _table.getColumnModel().getColumn(1);
        _comp=this;
        tc.setCellEditor(new URLCellEditor());
	}
	
	public void addRow(String type, String fileName){
		// The model's column 0 is the type column and column 1 the path.
		_model.addRow(new Object[]{type,fileName});
		// After addRow's own insert event, this also reports that all data changed, which makes
		// the table redraw every row.
		_model.fireTableDataChanged();
	}
	
	@SuppressWarnings("serial")
	public class TypeCellEditor extends AbstractCellEditor implements
			TableCellEditor{
		
		JComponent component = new JComboBox(new DefaultComboBoxModel(new String[]{"REPORT","ACTION","EDITOR","NAVIGATOR"})); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) { 
	        ((JComboBox)component).getModel().setSelectedItem(value);
			return component;			
		}

		public Object getCellEditorValue() {
			return ((JComboBox)component).getModel().getSelectedItem();
		}
			
	}
	
	@SuppressWarnings("serial")
	public class URLCellEditor extends AbstractCellEditor implements
			TableCellEditor{
		
		JComponent component = new FilePanel(_comp);
		
		
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) { 
	        ((FilePanel)component).setFileName((String)value);
			return component;			
		}

		public Object getCellEditorValue() {
			return ((FilePanel)component).getFileName();
		}
			
	}
	
	
	/**
	 * Builds one ExtColumn per row from model columns 0 and 1 in table order.
	 */
	public List<ExtColumn> getColumns(){
		List<ExtColumn> cols = new ArrayList<ExtColumn>();
		for(int i = 0; i<_table.getRowCount(); i++){
			cols.add(new ExtColumn((String)_table.getModel().getValueAt(i, 0),(String)_table.getModel().getValueAt(i, 1)));
		}
		return cols;
	}
}
