/*
 * A wizard page that previews a data file in a read-only table and records the user's import
 * settings in the wizard context. On entry, a DelayedProgressRunnable reads FILENAME, HEADER and
 * PAGEID from the context, picks a reader from the file's extension and hands it to setDataReader.
 * fireReaderChanged then rebuilds the layout on the event thread: a single page shows only the
 * header checkbox above the table, while several pages add a page label and a page combo. Changing
 * the page or the header choice reloads the table model from the reader and sets resetData. On
 * exit the page writes its settings and a Column array built from the table header back to the
 * context.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.Column;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.data.readers.DataReaderEvent;
import oracle.dbtools.raptor.data.readers.DataReaderListener;
import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class DataPreviewPanel extends DefaultTraversablePanel implements DataReaderListener {
	private static final long serialVersionUID = -5525219439802104748L;
	private String filename;
	private String type;
	private boolean header;
	private String[] columns;
	private JTable table;
	/**
	 * Index of the selected page, taken from the combo and saved as PAGEID on exit; it stays 0
	 * until the combo fires.
	 */
	private int pageId = 0;
	private JComboBox comboBox;
	private JLabel worksheetLabel;
	private DataReadable datareader;
	private JCheckBox headerCheckBox;
	/**
	 * Page count reported by the reader; it decides in fireReaderChanged whether the page label
	 * and combo are shown.
	 */
	private int pages;
	/**
	 * Spans all three grid columns of row 0, so with a single page the header checkbox takes the
	 * row that the label and combo would otherwise use.
	 */
	private final GridBagConstraints singlePageHeaderConstraints = new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
	private final GridBagConstraints pageLabelConstraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
	private final GridBagConstraints pagelistComboConstraints = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
	private final GridBagConstraints pagelistHeaderConstraints = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
	private final GridBagConstraints scrollPaneConstraints = new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
	private final GridBagConstraints useMapChkBoxConstraints = new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(5, 5, 5, 5), 0, 0);
	private final GridBagConstraints filePanelConstraints = new GridBagConstraints(0, 5, 3, 1, 0.0D, 0.0D,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(5, 5, 5, 5), 0, 0);
	private JScrollPane scrollPane;
	private ActionListener comboListener;
	private FilePanel filePanel;
	private JCheckBox useMapChkBox;
	private final GridBagConstraints localeCbxConstraints = new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
	private final GridBagConstraints localeLblConstraints = new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);
	/**
	 * Set whenever the preview is reloaded; if it is still true on exit, the column selections
	 * kept in the context are dropped so later pages rebuild them.
	 */
	private boolean resetData = false;
	private TraversableContext m_ctx;

	public DataPreviewPanel() {
		super();
		initUI();
	}

	private void initUI() {
		setLayout(new GridBagLayout());
		worksheetLabel = new JLabel();
		add(worksheetLabel, pageLabelConstraints);
		comboBox = new JComboBox();
		// Kept in a field so rebuildCombo can attach the same listener to each replacement combo.
		comboListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireComboChanged();
			}

		};
		comboBox.addActionListener(comboListener);
		comboBox.setRenderer(new DefaultListCellRenderer());

		add(comboBox, pagelistComboConstraints);

		headerCheckBox = new JCheckBox();
		headerCheckBox.setSelected(true);
		headerCheckBox.setText(DataImportArb.getString(4));
		headerCheckBox.addActionListener(new ActionListener() {

			// Reloads the preview with the new header choice, and refreshes the stored column
			// names only when the box is being checked.
			public void actionPerformed(ActionEvent e) {
				JCheckBox cb = (JCheckBox) e.getSource();
				populateDataTable(datareader);
				if (cb.isSelected()) {
					columns = datareader.getColumnNames();
				}
				resetData = true;
			}

		});
		add(headerCheckBox, pagelistHeaderConstraints);
		OraLocaleInfo.getAvailableLanguages();
		scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		add(scrollPane, scrollPaneConstraints);
		table = new JTable() {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Auto-resize is off so wide files scroll sideways instead of squeezing every column into
		// the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane.setViewportView(table);

		filePanel = new FilePanel();

	}

	private void addFilePanel() {
		add(filePanel, filePanelConstraints);
		revalidate();
		repaint();

	}

	private void removeFilePanel() {
		remove(filePanel);
		revalidate();
		repaint();
	}

	/**
	 * The reader's page must be set before the model is fetched, because the table model comes
	 * from the reader's current page.
	 */
	private void fireComboChanged() {
		pageId = comboBox.getSelectedIndex();
		datareader.setPage(pageId);
		populateDataTable(datareader);
		resetData = true;
	}

	public JLabel getWorksheetLabel() {
		return worksheetLabel;
	}

	public void setWorksheetLabel(JLabel worksheetLabel) {
		this.worksheetLabel = worksheetLabel;
	}

	public DataReadable getDataReader() {
		return datareader;
	}

	/**
	 * The reader must not be null. The new label carries the reader's page label and is placed by
	 * fireReaderChanged when there are several pages.
	 */
	public void setDataReader(DataReadable reader) {
		datareader = reader;
		pages = datareader.getNosPages();
		worksheetLabel = new JLabel(datareader.getPageLabel());
		fireReaderChanged();
	}

	/**
	 * UI changes run directly on the event thread, or are queued with invokeLater when called from
	 * any other thread, such as the onEntry work.
	 */
	private void fireReaderChanged() {
		Runnable fireReaderRunnable = new Runnable() {

			public void run() {
				// One page: the label and combo are taken out and the header checkbox moves to the
				// full-width first row, while the scroll pane stays where it is.
				if (pages <= 1) {
					remove(worksheetLabel);
					remove(comboBox);
					remove(headerCheckBox);
					add(headerCheckBox, singlePageHeaderConstraints);
				} else if (pages > 1) {
					// Several pages: everything is removed and re-added in grid order, with the
					// freshly built combo, since rebuildCombo replaces the comboBox object.
					removeAll();
					add(worksheetLabel, pageLabelConstraints);
					rebuildCombo();
					add(comboBox, pagelistComboConstraints);
					add(headerCheckBox, pagelistHeaderConstraints);
					add(scrollPane, scrollPaneConstraints);
				}

				populateDataTable(datareader);
				columns = datareader.getColumnNames();
				validate();
				resetData = true;
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			fireReaderRunnable.run();
		else
			SwingUtilities.invokeLater(fireReaderRunnable);

	}

	/**
	 * Builds a new combo from the reader's page names and reattaches the shared listener; the
	 * caller must add it to the panel.
	 */
	private void rebuildCombo() {
		comboBox = new JComboBox(datareader.getPageNames());
		comboBox.addActionListener(comboListener);
	}

	/**
	 * The header checkbox state is passed to the reader each time, so the model always follows the
	 * current header choice.
	 */
	private void populateDataTable(DataReadable reader) {
		table.setModel(reader.getTableModel(headerCheckBox.isSelected()));
	}

	public void setHeader(boolean b) {
		headerCheckBox.setSelected(b);
	}

	public boolean isHeaderSelected() {
		return headerCheckBox.isSelected();
	}

	/**
	 * Standalone run that previews a CSV file in a plain dialog, outside the wizard.
	 */
	public static void main(String[] args) {
		DataReadable reader = DataReaderRegistry.getReader("CSV");
		reader.setFileName("d:\\code\\test.csv");
		JDialog dialog = new JDialog();
		dialog.setLayout(new BorderLayout());
		DataPreviewPanel panel = new DataPreviewPanel();
		panel.setDataReader(reader);
		reader.addListener(panel);
		dialog.add(panel, BorderLayout.CENTER);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	/**
	 * Reader events are received but not acted on.
	 */
	public void raiseEvent(DataReaderEvent evt) {

	}

	@Override
	public void onExit(TraversableContext ctx) throws TraversalException {
		ctx.put("HEADER", isHeaderSelected() ? Boolean.TRUE : Boolean.FALSE);
		ctx.put("FILENAME", filename);
		ctx.put("IMPORT_TYPE", type);
		ctx.put("PAGEID", pageId);
		// LOCALE is the JVM default locale; this page sets none of its own.
		ctx.put("LOCALE", Locale.getDefault());

		TableColumnModel model = table.getTableHeader().getColumnModel();
		List<Column> list = new ArrayList<Column>();
		Column col = null;
		// Columns are read from the header's column model, which follows the user's on-screen
		// column order, while getWidth takes the column's model index, its place in the file.
		for (int i = 0; i < model.getColumnCount(); i++) {
			col = new Column();
			col.setSourceColumnName(model.getColumn(i).getHeaderValue().toString());
			col.setName(col.getSourceColumnName());
			// The source ID is looked up by header text, so with duplicate names each column gets
			// the index of the first match.
			col.setSourceColID(getSourceID(col.getSourceColumnName()));
			col.setPrecision(datareader.getWidth(model.getColumn(i).getModelIndex()));
			// Since the list already holds i items, adding at index i appends.
			list.add(i, col);
		}
		ctx.put("DATA_COLUMNS", list.toArray(new Column[list.size()]));
		// A preview reload since entry may have changed the column set, so selections made on
		// later pages are discarded.
		if (resetData) {
			ctx.remove("SELECTABLE_COLUMNS");
			ctx.remove("SELECTED_COLUMNS");
		}
	}

	@Override
	public void onEntry(final TraversableContext ctx) {
		validate();
		// Finish stays disabled on this page.
		ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
		IDelayedProgressRunnable work = new IDelayedProgressRunnable() {

			public void cancel() {
			}

			public Object doWork() {
				m_ctx = ctx;
				filename = (String) ctx.get("FILENAME");
				// A missing HEADER is treated as false.
				header = (ctx.get("HEADER")) == null ? false : (Boolean) ctx.get("HEADER");
				setHeader(header);

				if (filename != null) {
					// the import type is the file extension
					type = filename.substring((filename.lastIndexOf(".", filename.length()) + 1), filename.length());
					DataReadable reader = DataReaderRegistry.getReader(type);
					reader.setFileName(filename);
					// The saved page is restored before setDataReader, so the first preview shows
					// the page that was picked earlier.
					if (ctx.get("PAGEID") != null)
						reader.setPage((Integer) ctx.get("PAGEID"));
					setDataReader(reader);
				}

				if (ctx.get("HEADER") != null)
					setHeader((Boolean) ctx.get("HEADER"));

				// Rebuilds the layout and table with the header choice just reapplied from the
				// context.
				fireReaderChanged();
				// Reset after loading, once the queued rebuilds have run, so the reload done on entry
				// does not by itself count as a change that clears later selections.
				SwingUtilities.invokeLater(() -> resetData = false);
				return null;
			}

			public void finish(Object result) {
			}

			public void preWork() {
			}

		};
		DelayedProgressRunnable dpr = new DelayedProgressRunnable(Messages.getString("DataPreviewPanel.3"), null, 200,
				work, null);
		dpr.setCancellable(true);
		dpr.start();
	}

	/**
	 * Returns the chosen URL's path when showOpenDialog returns 0, and an empty string for any
	 * other result.
	 */
	private String getFileName() {
		URLChooser fdlg = DialogUtil.newURLChooser();
		if (fdlg.showOpenDialog(this) == 0) {
			return fdlg.getSelectedURL().getPath();
		}
		return "";
	}

	/**
	 * A row holding a label, a file text field and a browse button; browsing fills the field with
	 * the file part of the chosen URL.
	 */
	class FilePanel extends JPanel implements ActionListener {

		private JButton _browse;
		private JTextField _file;

		public FilePanel() {
			setLayout(new GridBagLayout());
			add(new JLabel(Messages.getString("DataPreviewPanel.5")),
					new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(2, 5, 0, 5), 0, 0));

			_file = new JTextField();
			add(_file, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(2, 1, 0, 5), 0, 0));
			_browse = new JButton(Messages.getString("DataPreviewPanel.6"));
			_browse.addActionListener(this);
			add(_browse, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(2, 1, 0, 0), 0, 0));
			_file.requestFocus();
		}

		public String getFileName() {
			return _file.getText();
		}

		public void actionPerformed(ActionEvent ae) {
			URLChooser fdlg = DialogUtil.newURLChooser();
			fdlg.setSelectionScope(2);
			fdlg.setSelectionMode(0);
			// When showSaveDialog returns 0, the field gets getFile of the URL, which is its path
			// plus any query.
			if (fdlg.showSaveDialog(Ide.getMainWindow()) == 0)
				_file.setText(fdlg.getSelectedURL().getFile());
		}

	}

	/**
	 * Sets the reader's header flag from the checkbox, then returns the index of the first column
	 * name equal to name, or -1 if there is none or the names are null. Example: with names
	 * {"ID","NAME"}, "NAME" gives 1. The reader keeps the header flag set here.
	 */
	private int getSourceID(String name) {
		int val = -1;
		String[] cols = null;
		if (isHeaderSelected()) {
			getDataReader().setHeader(true);
			cols = getDataReader().getColumnNames();
		} else {
			getDataReader().setHeader(false);
			cols = getDataReader().getColumnNames();
		}

		for (int i = 0; cols != null && i < cols.length; i++) {
			if (cols[i].equals(name)) {
				val = i;
				break;
			}
		}
		return val;
	}
}
