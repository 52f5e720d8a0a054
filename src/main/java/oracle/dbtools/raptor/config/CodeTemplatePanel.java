/*
 * Shows a preferences page with an editable two-column table of code templates (an id and its
 * text) and a read-only table of template variables with their descriptions. Each time the page is
 * entered, onEntry reloads the templates from CodeTemplateUtil and the variable list from
 * TemplateVariableHandler. onExit commits any open cell edit and saves the template model back
 * through CodeTemplateUtil. The template column is edited through SQLCellEditor, whose
 * SQLEditorPanel holds a one-line text field and a button that opens a larger editor in a dialog,
 * while the add and remove buttons change the template model directly.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.templates.CodeTemplateUtil;
import oracle.dbtools.raptor.templates.TemplateVariableHandler;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.IdeIcons;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class CodeTemplatePanel extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
	
	private JTable m_table;
	private DefaultTableModel m_model = new DefaultTableModel();
	private JTextField tfTemplate;
	
	/**
	 * Variable rows are filled from TemplateVariableHandler on entry and cannot be edited in
	 * place, because every cell reports itself as not editable.
	 */
	private DefaultTableModel m_var_model = new DefaultTableModel(){
		@Override
		public boolean isCellEditable(int row, int column) {
            return false;
         }
	};
	private  JTable m_var_table;
	
	/**
	 * Exceptions during layout are passed to ExceptionHandler here, while the list constructor
	 * below lets them propagate.
	 */
	public CodeTemplatePanel() {
		try {
			jbInit();
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}
	
	public CodeTemplatePanel(List<CodeTemplateRow> rows) {
		jbInit();
		
		for(CodeTemplateRow row : rows) {
			addRow(row.getId(), row.getTemplate());
		}
	}
	
	/**
	 * Appends the rows after any existing ones without clearing the table, so calling it twice
	 * with the same list duplicates every entry.
	 */
	public void setColumns(List<CodeTemplateRow> rows) {
		for(CodeTemplateRow row : rows) {
			addRow(row.getId(), row.getTemplate());
		}
	}

	private void jbInit() {
		setHelpID("f1_codetemplatepreference_html");
		setLayout(new GridBagLayout());
		
		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(10, 5, 0, 0), 0, 0));
		
		m_table = new JTable(m_model);
		m_model.addColumn(Messages.getString("CodeTemplatePanel.1"));
		m_model.addColumn(Messages.getString("CodeTemplatePanel.2"));
		
		m_table.setShowGrid(true);
		scrollPane.setViewportView(m_table);
		
		JButton addColumnButton = new JButton();
		addColumnButton.setText(Messages.getString("CodeTemplatePanel.3"));
		addColumnButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// A new row starts with a null id and template. Its first cell is selected after
				// addRow because fireTableDataChanged makes JTable clear its selection.
				addRow(null, null);
				m_table.setRowSelectionInterval(m_table.getRowCount()-1, m_table.getRowCount()-1);
				m_table.setColumnSelectionInterval(0, 0);
			}
		});
		add(addColumnButton, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		
		JButton removeColumnButton = new JButton();
		removeColumnButton.setText(Messages.getString("CodeTemplatePanel.4"));
		removeColumnButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					int row = m_table.getSelectedRow();
					int col = m_table.getSelectedColumn();
					// Removes each selected row in turn. After each removal the selection model
					// shifts, so getSelectedRow returns the next selected row, or -1 once none
					// remain, which ends the loop.
					while(row>-1 && col>-1) {
						// Editing is stopped before the removal so the open editor is not left
						// attached to a row that no longer exists.
						if(m_table.isEditing()) {
							m_table.getCellEditor(row, col).stopCellEditing();
						}
						m_model.removeRow(row);
						row = m_table.getSelectedRow();
					}
				}
			}
		);
		add(removeColumnButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

		
		JScrollPane scrollPane2 = new JScrollPane();
		add(scrollPane2, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(10, 5, 0, 0), 0, 0));
		
		m_var_table = new JTable(m_var_model);
		m_var_model.addColumn(Messages.getString("CodeTemplatePanel.5"));
		m_var_model.addColumn(Messages.getString("CodeTemplatePanel.6"));
		scrollPane2.setViewportView(m_var_table);

		
		// Only the template column gets the custom editor; the id column keeps JTable's default
		// text editor.
		TableColumn column = m_table.getColumnModel().getColumn(1);
		column.setCellEditor(new SQLCellEditor());		
	}

	public void addRow(String id, String template) {
		m_model.addRow(new Object[] {id, template});
		// Reports the whole table as changed, which also clears the JTable selection.
		m_model.fireTableDataChanged();
	}
	

	@Override
	public void onEntry(TraversableContext traversableContext) {
		 Map<String, String> codeTemplates =  CodeTemplateUtil.loadFiles();
		// A fresh model is built on every entry, with rows in the key order of the loaded map.
		DefaultTableModel model = new DefaultTableModel(new String[] {Messages.getString("CodeTemplatePanel.7"), Messages.getString("CodeTemplatePanel.8")}, 0);
		for(String id: codeTemplates.keySet()) {
			model.addRow(new Object[] {id, codeTemplates.get(id)});
		}
		// The loaded model replaces the current one only when its first column title equals the
		// CodeTemplatePanel.9 message. Otherwise the table keeps its existing model, and the
		// templates just loaded are not shown.
		if(model.getColumnName(0).equals(Messages.getString("CodeTemplatePanel.9"))) // $NON-NLS-1$
		{
			m_model=model;
			// setModel recreates the table columns, so the custom editor on column 1 has to be
			// installed again below.
			m_table.setModel(m_model);
			m_table.updateUI();
			TableColumn column = m_table.getColumnModel().getColumn(1);
			column.setCellEditor(new SQLCellEditor());
		}
		
		// fill in the variables
		m_var_model.setRowCount(0);
		// Each key is looked up again to get its description.
		for(String name : TemplateVariableHandler.getHandlers().keySet()) {
			m_var_model.addRow(new Object[] {name,TemplateVariableHandler.getHandler(name).getDescription() });
 		}
		m_var_table.updateUI();
 	}		
	 
	@Override
	public void onExit(TraversableContext traversableContext) throws TraversalException {
		// Commits text still being typed in a cell into the model; without this step the save
		// below would miss the last edit.
		if(m_table.getCellEditor()!=null) {
			m_table.getCellEditor().stopCellEditing();
		}
		CodeTemplateUtil.save(m_model);
	}
	
	class SQLCellEditor extends AbstractCellEditor implements TableCellEditor {
		private static final long serialVersionUID = -5548409927660575961L;
		
		private SQLEditorPanel component;
		
		public SQLCellEditor() {
			component = new SQLEditorPanel();
		}
		
		/**
		 * A single SQLEditorPanel is reused for every cell this editor opens. The cast expects the
		 * template column to hold strings, and the null template of a new row leaves the field
		 * empty.
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			
			component.setSQL((String) value);
			
			return component;
		}
		
		public SQLEditorPanel getComponent()
		{
			return component;
		}
				
		/**
		 * JTable writes this text into the cell when editing stops.
		 */
		public Object getCellEditorValue() {
			return component.getSQL();
		}
	}
	
	/**
	 * The text field it builds is stored in the outer panel's tfTemplate field, which is
	 * reassigned each time a panel is constructed.
	 */
	private class SQLEditorPanel extends JPanel {
		private SQLEditorPanel() {
			jbInit();
		}
		
		private void jbInit() {
			setLayout(new BorderLayout());
			
			tfTemplate = new JTextField();
			tfTemplate.setEditable(true);
			Document doc = tfTemplate.getDocument();
			if (doc != null) {
				// JTextField filters out newlines by default. Turning this off keeps the line
				// breaks in multi-line templates, such as text copied back from the larger editor.
				doc.putProperty("filterNewlines", Boolean.FALSE); //$NON-NLS-1$
				tfTemplate.setText("");
			}
			add(tfTemplate, BorderLayout.CENTER);
			
			JButton debugButton = new JButton(IdeIcons.getIcon( 0x001e ) );
			debugButton.setMargin(new Insets(2, 2, 2, 2));
			add(debugButton, BorderLayout.EAST);			
			debugButton.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Opens the current field text in a full IDE editor pane, with line
							// highlighting and a line-number gutter.
							BasicEditorPane comp = EditorFactory.createIdeEditorPane();
							comp.setDocument( new BasicDocument("template.plsql"));//$NON-NLS-1$
							comp.setText( tfTemplate.getText() );
							comp.installPlugin(new LineHighlightPlugin());
							LineGutterPlugin gutter = new LineGutterPlugin();
							comp.installPlugin( gutter );
							JScrollPane sp = new JScrollPane ( comp, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
				            // The gutter sits in the row header so it scrolls vertically together
				            // with the text.
				            sp.setRowHeaderView( gutter );
				            
				            JPanel jp = new JPanel(new BorderLayout());
				            jp.add( sp, BorderLayout.CENTER );
				            jp.setPreferredSize( new Dimension(200,200));
							// The text typed in the larger editor replaces the cell text only when
							// OK closed the dialog.
							if (UIUtils.showPanelAsDialog(jp, Messages.getString("CodeTemplatePanel.13"), null, UIUtils.BUTTON_OK | UIUtils.BUTTON_CANCEL))
								SQLEditorPanel.this.setSQL(comp.getText());
						}

					});
		}

		public String getSQL() {
			return tfTemplate.getText();
		}
		
		public void setSQL(String sql)
		{
			tfTemplate.setText(sql);
			// The tooltip shows the whole template, which may not fit in the one-line field.
			tfTemplate.setToolTipText(sql);
		}
	}
	
	
	
	
}
