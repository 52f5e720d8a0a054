/*
 * Wizard page for naming the target table and editing each source column's properties. onEntry
 * reads "DBOBJECT", "SELECTED_COLUMNS" and "TABLE" from the wizard context. From them it decides
 * between a new table and an existing one, fills the column list, and installs the matching
 * property panel. A custom selection model saves the property panel's edits into the previously
 * selected Column before showing the next one. The `column` field holds the list entry being
 * edited, and columnChanged writes listener events into it. onExit saves the last edits and puts
 * the table, its name and the insert mode back into the context.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.core.ColumnChangeEvent;
import oracle.dbtools.raptor.data.core.ColumnChangeListener;
import oracle.dbtools.raptor.data.core.GenericTable;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Relation;

public class ColumnPanel extends DefaultTraversablePanel implements
		ColumnChangeListener {

	private static final long serialVersionUID = 8282169188783793125L;
	private JTextField tableNameField;
	private GenericTable table;
	private JTextPane instructions;
	private ColumnListPanel clp;
	private boolean insertToExistingTable;
	private ColumnPropertyPanel colPanel;
	/**
	 * Reused by setupColumnDetails so that each replacement property panel lands in the same cell,
	 * column 1 row 2, beside the column list.
	 */
	private GridBagConstraints cppConstraints = new GridBagConstraints(1, 2, 1,
			1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 5, 5, 5), 0, 0);
	private static final String HTMLCONTENT = "text/html";
	private Column column;
	private TraversableContext m_ctx;

	public ColumnPanel() {
		GridBagLayout gbl = new GridBagLayout();
		gbl.rowHeights = new int[] { 7,7, 7, 7, 0 };
		setLayout(gbl);

		instructions = new JTextPane();
		instructions.setContentType(HTMLCONTENT);
		instructions.setEditable(false);
		instructions.setOpaque(false);
		instructions.setRequestFocusEnabled(false);
		instructions.setFocusable(false);
		this.add(instructions,
				new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		JPanel nameField = new JPanel(new GridBagLayout());

		JLabel tableNameLabel = new JLabel();
		tableNameLabel.setText(Messages.getString("ColumnPanel.2")); //$NON-NLS-1$
		nameField.add(
				tableNameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0,	0));

		tableNameField = new JTextField();
		// keyPressed fires before the key's character reaches the document, so the names set here
		// lag one keystroke. onExit sets the GenericTable name again from the final text. The
		// listener relies on table having been set by onEntry.
		tableNameField.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {

			}

			@Override
			public void keyReleased(KeyEvent e) {

			}

			@Override
			public void keyPressed(KeyEvent e) {
				JTextField jtf = (JTextField) e.getSource();
				String tabname = jtf.getText();
				table.setTableName(tabname);
				table.getTable().setTablename(tabname);
			}
		});

		// Only insertions are overridden, so typing re-enables the Next button but deleting text
		// never disables it. It uses m_ctx, which onEntry assigns before populateTableName first
		// sets text here.
		tableNameField.setDocument(new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				super.insertString(offs, str, a);
				m_ctx.getWizardCallbacks().wizardEnableButtons(true, true,
						false);
			}
		});

		this.add(
				nameField,
				new GridBagConstraints(0, 1, 2, 1, 1, 0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5),
						0, 0));
		nameField.add(tableNameField, new GridBagConstraints(1, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		clp = new ColumnListPanel();

		// The list's own selection model is replaced, so every selection change, including the
		// ones made in code by setCurrentSelection, saves and switches the edited column.
		clp.getLstColumns().setSelectionModel(
				new SingleSelectionModel() {
					// cindex is the previous selection and nindex the new one. When nothing was
					// selected before (-1), nothing is saved and the property panel keeps its
					// current column.
					public void updateSingleSelection(int cindex, int nindex) {
						if (cindex >= 0) {
							Column col = (Column) clp.getLstColumns().getModel()
									.getElementAt(cindex);
							if (colPanel != null && col != null) {
								// before the points move
								col.refreshData((Column) colPanel
										.getColumnDetails());
								// now change
								col = (Column) clp.getLstColumns().getModel()
										.getElementAt(nindex);
								column = col; // columnChanged edits the shown column
								colPanel.setColumn(col);
							}
						}
					}
				});

		this.add(
				clp,
				new GridBagConstraints(0, 2, 1, 1, 2, 0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(5, 5, 5, 5),
						0, 0));

	}

	// Wizard specific code

	public void onEntry(TraversableContext ctx) {

		// The order matters. m_ctx must be set before populateTableName uses its callbacks.
		// populateDBO sets table and insertToExistingTable, which every later step reads.
		this.m_ctx = ctx;
		this.m_ctx.getWizardCallbacks()
				.wizardEnableButtons(true, true, false);

		populateDBO(m_ctx);

		populateTableName();

		populateSrcDataColumns(m_ctx);
		setupColumnDetails(m_ctx);

		if (insertToExistingTable) {
			refreshColumnData();
		}

		// The property panel gets a copy of the first entry, while `column` refers to the entry
		// itself. Edits reported through columnChanged therefore reach the list entry.
		column = (Column) clp.getLstColumns().getModel().getElementAt(0);
		Column col = new Column();
		col.refreshData(column);
		colPanel.setColumn(col);
	}

	private void refreshColumnData() {
		for (int i = 0; i < clp.getLstColumns().getModel().getSize(); i++) {
			Column column = (Column) clp.getLstColumns().getModel()
					.getElementAt(i);
			// Columns are matched to the existing table by their trimmed name.
			Column tcol = table.getTable().getColumnByName(
					column.getName().trim());
			column.refreshData(tcol);
		}
	}

	/**
	 * The previous panel is removed so that entering the page again does not stack panels. Both
	 * variants register this page as their ColumnChangeListener.
	 */
	private void setupColumnDetails(TraversableContext ctx) {
		if (colPanel != null) {
			remove(colPanel);
		}
		if (insertToExistingTable) {
			KnownColumnPropertiesPanel kcpp = new KnownColumnPropertiesPanel();
			kcpp.setTable((Relation) ((DBObject)ctx.get("DBOBJECT")).getSchemaObject()); //$NON-NLS-1$
			colPanel = kcpp;
			add(kcpp, cppConstraints);
			kcpp.addColumnChangeListener(this);
		} else {
			ColumnPropertiesPanel cpp = new ColumnPropertiesPanel();
			colPanel = cpp;
			cpp.setTable(table);// so as to set the jdbc types on dbtypefield
								// list
			add(cpp, cppConstraints);
			cpp.addColumnChangeListener(this);
		}
		validate();// so as to reflect changes in the panel
	}

	private void populateTableName() {
		// The name can be edited only for a new table, and Next is enabled only when the name is
		// not blank.
		tableNameField.setEditable(!insertToExistingTable);
		tableNameField.setFocusable(!insertToExistingTable);
		tableNameField.setText(table.getTable().getTablename());
		if (tableNameField.getText().trim().length() > 0) {
			m_ctx.getWizardCallbacks().wizardEnableButtons(
					true, true, false);
		} else {
			m_ctx.getWizardCallbacks().wizardEnableButtons(
					true, false, false);
		}
	}

	private void populateSrcDataColumns(TraversableContext ctx) {

		((DefaultListModel) clp.getLstColumns().getModel()).clear();
		Column[] cols = (Column[]) ctx.get("SELECTED_COLUMNS"); //$NON-NLS-1$

		// addColumn inserts at index 0, so walking backwards keeps the context order. [A,B,C] adds
		// C, then B, then A, giving A,B,C. SELECTED_COLUMNS must not be null here.
		for (int i = cols.length - 1; i >= 0; i--) {
			clp.addColumn(cols[i]);
		}
		clp.getLstColumns().setSelectedIndex(0);
	}

	@Override
	public void onExit(TraversableContext ctx) throws TraversalException {
		if (!insertToExistingTable) {
			ensureSelectedColumnsHaveMapping(ctx);
		}
		Column col = (Column) clp.getLstColumns().getSelectedValue();
		col.refreshData((Column) colPanel.getColumnDetails());
		ctx.put("INSERT_INTO_EXISTING_TABLE", insertToExistingTable); //$NON-NLS-1$
		ctx.put("TABLE_NAME", tableNameField.getText()); //$NON-NLS-1$
		table.setTableName(tableNameField.getText());
		table.setColumns((Column[]) ctx.get("SELECTED_COLUMNS")); //$NON-NLS-1$
		ctx.put("TABLE", table);
		ctx.put("VALIDATED", Boolean.FALSE);
	}

	/**
	 * Selects each column lacking a name, type or positive precision in turn, so the last
	 * incomplete column ends up selected. Nothing is thrown, and the exit continues.
	 */
	private void ensureSelectedColumnsHaveMapping(TraversableContext ctx) {

		Column[] cols = (Column[]) ctx.get("SELECTED_COLUMNS"); //$NON-NLS-1$
		if (cols != null) {
			for (int i = 0; i < cols.length; i++)
				if (cols[i].getName() == null || cols[i].getPrecision() <= 0
						|| cols[i].getType() == null) {
					clp.setCurrentSelection(i);
				 
				}
		}
	}

	/**
	 * There are three cases. With no DBOBJECT a new table is made. With a named object, the wizard
	 * inserts into that existing relation. With an unnamed object, a new table takes whatever the
	 * list still holds, since populateSrcDataColumns runs later in onEntry. A "TABLE" already in
	 * the context overrides the result.
	 */
	private void populateDBO(TraversableContext ctx) {
		GenericTable table = null;
		insertToExistingTable = false;

		if (ctx.get("DBOBJECT") == null) { //$NON-NLS-1$
			table = new GenericTable();
		} else {


			// an existing table was previously selected
			if (((DBObject)ctx.get("DBOBJECT")).getObjectName() != null) //$NON-NLS-1$
			{
				insertToExistingTable = true;

				table = new GenericTable(
						(Relation) ((DBObject)ctx.get("DBOBJECT")).getSchemaObject()); //$NON-NLS-1$
			} else {

				table = new GenericTable();
				ArrayList<Column> newcols = new ArrayList<Column>();
				ListModel lmodel = clp.getLstColumns().getModel();
				for (int ii = 0; ii < lmodel.getSize(); ii++) {
					if (lmodel.getElementAt(ii) != null) {
						newcols.add((Column) lmodel.getElementAt(ii));
					}
				}
				table.getTable().setColumns(newcols.toArray(new Column[newcols.size()]));

			}
		}

		if (ctx.get("TABLE") != null) { //$NON-NLS-1$
			setTable((GenericTable) ctx.get("TABLE")); //$NON-NLS-1$
		} else {
			setTable(table);
		}

		setInstruction((DBObject) ctx.get("DBOBJECT")); //$NON-NLS-1$
	}

	private void setInstruction(DBObject dbobj) {
		if (dbobj != null && dbobj.getObjectName() != null) {
			instructions
					.setText(DataImportArb.getString(16));
		} else {
			instructions
					.setText(DataImportArb.getString(17));
		}
	}

	private void setTable(GenericTable table) {
		this.table = table;
	 
	}

	/**
	 * Copies the event's data into the list entry currently shown, then echoes the name and source
	 * column name to standard output.
	 */
	@Override
	public void columnChanged(ColumnChangeEvent cce) {

		Column fromcol = cce.getColumn();
 
		
			column.refreshData(fromcol);
			System.out.println("Panel Properties"); //$NON-NLS-1$
			System.out.println("NAme:" + fromcol.getName()); //$NON-NLS-1$
			System.out.println("src NameNAme:" + fromcol.getSourceColumnName()); //$NON-NLS-1$
 
	}

	/**
	 * The hook runs only when the lowest selected index actually changes, so selecting the row
	 * already selected does nothing. updateSingleSelection is empty here and is overridden where
	 * the model is installed.
	 */
	private class SingleSelectionModel extends DefaultListSelectionModel {
		public SingleSelectionModel() {
			setSelectionMode(SINGLE_SELECTION);
		}

		public void setSelectionInterval(int index0, int index1) {
			int oldIndex = getMinSelectionIndex();
			super.setSelectionInterval(index0, index1);
			int newIndex = getMinSelectionIndex();
			if (oldIndex != newIndex) {
				updateSingleSelection(oldIndex, newIndex);
			}
		}

		public void updateSingleSelection(int cindex, int nindex) {
		}
	}

}
