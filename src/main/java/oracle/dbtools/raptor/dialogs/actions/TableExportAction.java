/*
 * Builds and runs a data-export dialog, either for a database object (launch) or for the query
 * behind a grid or supplied SQL (setTable or setSql/setConn, then launchDlg, also reached from the
 * getMenu items). Both entry points wrap the source SQL in an outer select and pass it through
 * scrubColList. showPanels then opens a tabbed dialog whose format, column and predicate panels
 * share _sql, _from, _cols and _predicate. Checking columns or switching to the third tab rebuilds
 * the predicate panel's SQL from the selected columns plus _from. On confirm, actionPerformed
 * picks a data source and formatter and writes to a file or the clipboard. clearData wipes the
 * per-export fields after showPanelAsTabbedDialog returns or scrubbing fails, so setArgs and a
 * source must be supplied again before each launch.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.parser.TabCol;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.NonUserConfigOptions;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.dialogs.export.ColumnPanel;
import oracle.dbtools.raptor.dialogs.export.ExportFormatPanel;
import oracle.dbtools.raptor.dialogs.export.PredicatePanel;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.ResultsFormatter;
import oracle.dbtools.raptor.format.SQLFormatterWrapper;
import oracle.dbtools.raptor.format.ui.TableFormatterWrapper;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Ide;
import oracle.ide.controls.tree.TreeCellCheckedEvent;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;

public class TableExportAction extends AbstractMenuAction implements ActionListener, ChangeListener {
	private String _format;
	private ColumnPanel _cols;
	private PredicatePanel _predicate; 
	private ExportFormatPanel _formatPanel;
	private JMenu _menu; 
	/**
	 * Query being exported; rewritten by launch, launchDlg and scrubColList, and set to the empty
	 * string when scrubbing fails so the callers show a "nothing to export" dialog instead.
	 */
	private String _sql; 
	private Connection _conn = null;
	private String _connName;
	private String _name;
	private String _schema;
	private String _tName; 
	/**
	 * Suffix " from (...)" that is appended to the selected column list to rebuild the predicate
	 * panel's SQL; null when the SQL is not extendable.
	 */
	private String _from; 
	private java.util.List _bindList = null;
	private Map _bindMap = null;
	private JTable _table; 
	private JEWTDialog dlg; 
	/**
	 * Static, so shared by every instance: showPanels sets it to true, and it goes back to false
	 * when no columns are found or clearData runs.
	 */
	private static boolean isExportInProgress = false;
	private boolean _isOracle=true;
	private boolean _isTimesTen = false;
	/**
	 * False only when launchDlg sees the --notextendable marker; then showPanels builds no column
	 * or predicate panel and shows only the format tab.
	 */
	private boolean _isSQLExtendable=true;

	/**
	 * Resets the per-export state, including _format, so setArgs must run again; _predicate,
	 * _formatPanel, _menu, dlg and the database-type flags keep their last values.
	 */
	private void clearData(){
		_format = null;
		_cols = null;
		_sql = null;
		_conn = null;
		_connName = null;
		_name = null;
		_schema = null;
		_tName = null;
		_from = null; 
		_bindList = null; 
		_bindMap = null; 
		_table = null; 
		setDBObject(null);
		setContext(null);
		isExportInProgress = false; 
	}

	@Override
	public void launch(){
		_table = null;
		_connName = getDBObject().getConnectionName();
		_isOracle = Connections.getInstance().isOracle(_connName);
		_isTimesTen = Connections.getInstance().isTimesTen(_connName);	
		setBindMap(getDBObject().getDictionary());
		if (getDBObject().getSchemaName() != null)
			_schema = DBUtil.getInstance().addQuotes(_conn, getDBObject().getSchemaName());
		_tName = DBUtil.getInstance().addQuotes(_conn, getDBObject().getObjectName());
		// Oracle and TimesTen wrap without an alias. Other databases give the derived table the
		// alias t, and if there is no schema they use the enquoted bare object name, e.g. select *
		// from (select * from "EMP") as t.
		if (_isOracle || _isTimesTen)
			_sql = "select * from ("+"select * from " + _schema + "." + _tName+")";
		else if(_schema != null){ 
			_sql = "select * from (select * from " + _schema + "." + _tName + ") as t";
		} else {
			_sql = "select * from (select * from " + DBUtil.enquote(getDBObject().getObjectName()) + ") as t";
		}
		// No table is passed here, so for non-Oracle connections scrubColList always runs the
		// query itself.
		scrubColList(_table); 
		if(_sql.equals("")){
			PropertyPanel p = new PropertyPanel();
			String title = Translate.translate(Messages.getString("TableExportAction.0"));
			p.addSingleComp(new JLabel(Translate.translate(Messages.getString("TableExportAction.1"))));
			p.setBackground(UIManager.getColor("EWTDialog.background"));
			dlg = OnePageWizardDialogFactory.createJEWTDialog(p, null, title, 1);
			dlg.addActionListener(new ActionListener(){ 
				public void actionPerformed(ActionEvent e){ 
					dlg.dispose();
				}
			});
			Dimension dim = p.getPreferredSize();
			int h = (int)dim.getHeight() + 100;
			int w = (int)dim.getWidth() + 100; 
			dlg.setSize(w, h); 
			dlg.setPreferredSize(w, h); 
			IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
			dlg.setVisible(true);
			return; 
		}
		_name = getDBObject().getObjectName(); 
		// _from wraps _sql one more level, so the predicate SQL becomes select <cols> from (select
		// * from (...)).
		if (_isOracle || _isTimesTen)
			_from = " from (" + _sql + ")";
		else
			_from = " from (" + _sql + ") as t"; 
		showPanels(_table); 
	}

	/**
	 * Entry point for supplied SQL: it expects setSql and setConn, or setTable, to have been
	 * called first, because _sql is dereferenced immediately.
	 */
	public void launchDlg(){
		//test if the sql is extendable (ie., you want to allow the user to modify the sql by excluding columns and applying predicates), 
		//if they pass in --notextendable as the first line of the inputted sql. 
		if(_sql.trim().toLowerCase().startsWith("--notextendable")){
			_isSQLExtendable=false;
		} else { 
			_isSQLExtendable=true;
		}
		//resolve the connection name and db type from the connection
		_connName = Connections.getInstance().getConnectionName(_conn); 
		// The grid's default export name becomes the file name when the table is a ResultSetTable;
		// otherwise "Export" is used.
		_isOracle = Connections.getInstance().isOracle(_connName);
		if(_table instanceof ResultSetTable){ 
			_name = ((ResultSetTable)_table).getDefaultExportName(); 
		}else{ 
			_name = "Export";
		}
		scrubColList(_table); 
		if(_sql.equals("")){
			PropertyPanel p = new PropertyPanel();
			String title = Translate.translate(Messages.getString("TableExportAction.2"));
			p.addSingleComp(new JLabel(Translate.translate(Messages.getString("TableExportAction.3"))));
			p.setBackground(UIManager.getColor("EWTDialog.background"));
			dlg = OnePageWizardDialogFactory.createJEWTDialog(p, null, title, 1);
			dlg.addActionListener(new ActionListener(){ 
				public void actionPerformed(ActionEvent e){ 
					dlg.dispose();
				}
			});
			Dimension dim = p.getPreferredSize();
			int h = (int)dim.getHeight() + 100;
			int w = (int)dim.getWidth() + 100; 
			dlg.setSize(w, h); 
			dlg.setPreferredSize(w, h); 
			IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
			dlg.setVisible(true);
			return; 
		}
		// The newlines put the wrapped SQL on its own lines, so a trailing line comment in it
		// cannot swallow the closing parenthesis; e.g. "select a from t -- x" becomes "select *
		// from (\nselect a from t -- x\n)".
		if(!_isSQLExtendable){
			_sql = "\n"+_sql+"\n"; 
			_from = null; 
		}else if (_isOracle || _isTimesTen) {
			_sql = "select * from ("+"\n"+_sql+"\n"+")";
			_from = " from (" + _sql + "\n" + ")"; 
		} else {
			_sql = "select * from (" + "\n" + _sql + "\n" + ") as t";
			_from = " from (" + _sql + "\n" + ") as t"; 
		}
		showPanels(_table); 
	}

	// take out columns that would be impossible to display
	private void scrubColList(JTable table){
		// Oracle path: parses the query's columns and regenerates the SQL without BLOB and CLOB
		// columns or the ORA_ROWSCN and ROWID pseudo-columns.
		if(_isOracle){ 
			try {
				TabCol colParser = new TabCol(_connName);
				ArrayList colInfo = colParser.fetchColumns(_sql);
				
				// The exclusion lists are filled after fetchColumns but before disambiguate, which
				// builds the new select from the fetched column info.
				colParser.colTypesToExclude = new ArrayList<String>();
				colParser.colTypesToExclude.add("BLOB");  
				colParser.colTypesToExclude.add("CLOB");  

				colParser.colNamesToExclude = new ArrayList<String>();
				colParser.colNamesToExclude.add("ORA_ROWSCN");  
				colParser.colNamesToExclude.add("ROWID");  

				String newSQL = colParser.disambiguate(colInfo);
				// If every column was excluded, the original _sql is kept rather than an empty
				// select list.
				if(!colParser.isEmptySelect())
					_sql = newSQL;
			} catch (Exception e){ 
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				// On failure all state is cleared and _sql is left empty, so the caller says that
				// there is nothing to export.
				clearData(); 
				_sql = "";
			}
		}else{ 
			// reuseConn stays true when the result set belongs to the grid's model; that result
			// set must not be closed here, or the grid loses its data.
			boolean reuseConn = true; 
			PreparedStatement stat=null; 
			ResultSet rs=null; 
			// clearData empties _conn on failure, so finally unlocks the connection kept here.
			Connection locked = _conn;

			// reuse the table's result set when available, otherwise run the query
			try{
				Connections.getInstance().lock(locked);
				if(table == null || !(table.getModel() instanceof ResultSetTableModel)){ 
					reuseConn = false; 
					// With a bind map, the values go into prepareNonOracleSql; otherwise the SQL
					// is prepared plainly and the bind list is bound positionally onto the
					// statement.
					if (_bindMap!=null) {
						_sql = DBUtil.getInstance().prepareNonOracleSql(_conn, _sql, _bindMap);
						stat = Connections.getInstance().getConnection(_connName).prepareStatement(_sql);
		        	}
					else {
						_sql = DBUtil.getInstance().prepareNonOracleSql(_sql);
			        	stat = Connections.getInstance().getConnection(_connName).prepareStatement(_sql);
			        	DBUtil.getInstance().bind(stat,_bindList);
					}
					rs=stat.executeQuery();
				} else { 
					rs = ((ResultSetTableModel) table.getModel()).getResultSet(); 
				}
			} catch (Exception e) { 
				Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				clearData(); 
				_sql = "";
			} finally {
				Connections.getInstance().unlock(locked);
				try {
					if(stat != null)
						stat.close();
				} catch (SQLException e) {}
				try { 
					if(!reuseConn && rs != null)
						rs.close(); 					
				} catch (SQLException e){} 
			}
		}
	}
	
	/**
	 * Builds the panels for the current _sql. The list-based constructors are chosen over the
	 * map-based ones when both bind sources are set.
	 */
	private void showPanels(JTable table) {
		isExportInProgress = true;
		if (_connName == null && _conn != null)
			_connName = Connections.getInstance().getConnectionName(_conn);

		if(_isSQLExtendable){ 
			if(_bindList != null) 
				_predicate = new PredicatePanel(_connName, _sql, _bindList);
			else if(_bindMap != null) 
				_predicate = new PredicatePanel(_connName, _sql, _bindMap);
			else
				_predicate = new PredicatePanel(_connName, _sql);
			if(_bindList != null)
				_cols = new ColumnPanel(_connName, _sql, _bindList, table);
			else if(_bindMap != null)
				_cols = new ColumnPanel(_connName, _sql, _bindMap, table);
			else 
				_cols = new ColumnPanel(_connName, _sql, table);
			// With no exportable columns it returns without a dialog and without calling
			// clearData.
			if(_cols.getColCount() == 0){
				isExportInProgress = false;
				return; 
			}
			_cols.addTreeCellCheckedListener(_colListener);
		}
		_formatPanel = new ExportFormatPanel(_format);
		if (_name == null) _name = "table_export";
		_formatPanel.setDefaultName(_name);
		String fileName = "";
		// The extension comes from the formatter registered for _format. The directory is taken
		// from the EXPORTDIR setting, then the last used DEFAULT_EXPORT directory, then user.home;
		// e.g. /home/u, EMP and csv give /home/u/EMP.csv.
		String ext = FormatRegistry.getFormatter(_format).getExt();
		File file=null;
		String sDefaultDir=null;         
		// first check the configured export directory, then NonUserConfigOptions
		sDefaultDir = DBConfig.getInstance().getString("EXPORTDIR");
		if (sDefaultDir==null||sDefaultDir.equals("")) {
			if(NonUserConfigOptions.get("DEFAULT_EXPORT") != null && !NonUserConfigOptions.get("DEFAULT_EXPORT").equals("")){
				file = new File(NonUserConfigOptions.get("DEFAULT_EXPORT"));
			} else{
				sDefaultDir = System.getProperty("user.home");
				file = new File(sDefaultDir);
			}
		} else {
			file = new File(sDefaultDir);
		}
		fileName = file.toString() + File.separator + _name + "." + ext;  
		_formatPanel.setFileName(fileName);
		JPanel[] panels = null; 
		String[] tabTitles = null; 
		if(_isSQLExtendable){ 
			// Tab order matters: stateChanged treats index 2 as the predicate tab.
			panels = new JPanel[]{_formatPanel, _cols, _predicate}; 
			tabTitles = new String[]{Messages.getString("TableExportAction.4"), Messages.getString("TableExportAction.5"), Messages.getString("TableExportAction.6")}; 
			HelpSystem.getHelpSystem().registerTopic(_cols, "f1_idedexporttabledata_html"); 
			HelpSystem.getHelpSystem().registerTopic(_predicate, "f1_idedexporttabledata_html"); 
		} else { 
			panels = new JPanel[]{_formatPanel}; 
			tabTitles = new String[]{Messages.getString("TableExportAction.4")}; 
		}
		HelpSystem.getHelpSystem().registerTopic(_formatPanel, "f1_idedexporttabledata_html"); 	
		// This object is passed both as the OK action listener (actionPerformed) and as the tab
		// change listener (stateChanged).
		UIUtils.showPanelAsTabbedDialog(panels,
				tabTitles, Messages.getString("TableExportAction.7"), this, null, this);
		clearData();
	}

	/**
	 * @param args the format ("CSV, etc");
	 */
	@Override
	public void setArgs(String args) {
		_format = args;
	}

	/**
	 * Runs when the dialog is confirmed. It first saves the chosen file's directory as
	 * DEFAULT_EXPORT; a backslash is searched first, so "C:\exp\a.csv" stores "C:\exp".
	 */
	public void actionPerformed(ActionEvent e) {
		String fileName = _formatPanel.getFileName();
		int lastIndOfSlash = fileName.lastIndexOf("\\");
		if(lastIndOfSlash == -1){
			lastIndOfSlash = fileName.lastIndexOf("/");
		} 
		if(lastIndOfSlash != -1){
			NonUserConfigOptions.put("DEFAULT_EXPORT",fileName.substring(0, lastIndOfSlash)); 
		}
		String format = _formatPanel.getFormat();
		ResultsFormatter formatter = null; 
		// chekc to make sure column panel has atleast 1 item 
		Boolean show = true; 
		try{
			// A false root state means no column is checked, so it shows an error and leaves the
			// dialog open.
			if(_isSQLExtendable && _cols.getRootState().isFalse()){
				MessageDialog.error(_formatPanel, Messages.getString("TableExportAction.8"), Messages.getString("TableExportAction.9"), null); 
				return;
			}
			ByteArrayOutputStream bos=null;                       
			BufferedOutputStream bos2 = null;
			OutputStreamWriter ow=null;
			String enc = null; 

			// The INSERT format needs a table name for its statements; without one, a message is
			// shown and show blocks the export.
			if(_formatPanel.getFormat().equals("INSERT") && (_formatPanel.getDefaultName()==null || _formatPanel.getDefaultName().equals(""))){
				show=false; 
				PropertyPanel p = new PropertyPanel();
				String title = Translate.translate(Messages.getString("TableExportAction.10"));
				p.addSingleComp(new JLabel(Translate.translate(Messages.getString("TableExportAction.11"))));
				p.setBackground(UIManager.getColor("EWTDialog.background"));
				dlg = OnePageWizardDialogFactory.createJEWTDialog(p, null, title, 1);
				dlg.addActionListener(new ActionListener(){ 
					public void actionPerformed(ActionEvent e){ 
						dlg.dispose();
					}
				});
				Dimension dim = p.getPreferredSize();
				int h = (int)dim.getHeight() + 100;
				int w = (int)dim.getWidth() + 100; 
				dlg.setSize(w, h); 
				dlg.setPreferredSize(w, h); 
				IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
				dlg.setVisible(true);
			} 

			// A refused INSERT opens no file, so an existing one is not emptied.
			if (show && _formatPanel.getDestination().equalsIgnoreCase("file")) {
				// An empty file name also sets show to false, so no formatter runs.
				if(!_formatPanel.getFileName().equals("")){  
					FileOutputStream fos = new FileOutputStream(_formatPanel.getFileName()); 
					// Create an output stream to the file.
					bos2 = new BufferedOutputStream (fos);
					try{
						enc = _formatPanel.getFilePanel().getEncoding();
						if (enc==null) {
							enc = IdeUtil.getIdeEncoding();
						}
						// If the encoding name is not supported, the writer falls back to the
						// platform default charset.
						ow=new OutputStreamWriter(bos2,enc);
					}catch (UnsupportedEncodingException enc_e){
						ow=new OutputStreamWriter(bos2);
					}
				}  else { 
					show = false; 
					PropertyPanel p = new PropertyPanel();
					String title = Translate.translate(Messages.getString("TableExportAction.12"));
					p.addSingleComp(new JLabel(Translate.translate(Messages.getString("TableExportAction.13"))));
					p.setBackground(UIManager.getColor("EWTDialog.background"));
					dlg = OnePageWizardDialogFactory.createJEWTDialog(p, null, title, 1);
					dlg.addActionListener(new ActionListener(){ 
						public void actionPerformed(ActionEvent e){ 
							dlg.dispose();
						}
					});
					Dimension dim = p.getPreferredSize();
					int h = (int)dim.getHeight() + 100;
					int w = (int)dim.getWidth() + 100; 
					dlg.setSize(w, h); 
					dlg.setPreferredSize(w, h); 
					IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
					dlg.setVisible(true);
				}
			} else {
				//put info in clip board
				enc = _formatPanel.getFilePanel().getEncoding();
				if (enc==null) {
					enc = IdeUtil.getIdeEncoding();
				}
				// Clipboard output is collected in memory and decoded with the same encoding once
				// the formatter finishes.
				bos=new ByteArrayOutputStream();
				bos2 = new BufferedOutputStream (bos);
				try{
					ow=new OutputStreamWriter(bos2,enc);

				}catch (UnsupportedEncodingException enc_e){
					Logger.getLogger(getClass().getName()).log(Level.WARNING, enc_e.getStackTrace()[0].toString(), enc_e);
					ow=new OutputStreamWriter(bos2);
				}
			}
			JTable activeTable = null; 
			// The grid's own rows are reused only with an empty predicate and all columns
			// selected. Otherwise the predicate panel's table is used, or, if that is null, _sql
			// is run again.
			// SQL that is not extendable has no predicate panel: it is run again as written.
			if(_isSQLExtendable && _table != null && _predicate.getPredicate() != null && _predicate.getPredicate().equals("") && _cols.getSelectedColumns().equals(" * ")){
				activeTable = _table;
			} else if (_isSQLExtendable) { 
				activeTable = _predicate.getTable();
			}
			// show is false when an INSERT name or a file name was missing; the dialog then stays
			// open.
			if(show) { //show if everything is correct
				if(activeTable != null){
					formatter = FormatRegistry.getFormatter(format);
					formatter.setEncode(enc);
					formatter.setDataProvider(new TableFormatterWrapper(activeTable));
					formatter.setOutputStream(bos2);
					formatter.setOutWriter(ow);
					formatter.setTableName(_formatPanel.getDefaultName());
				}else { 
					formatter = FormatRegistry.getFormatter(format);
					formatter.setEncode(enc);
					// With no table to read, the formatter runs _sql itself on the named
					// connection.
					formatter.setDataProvider(new SQLFormatterWrapper(_connName, _sql));
					formatter.setOutputStream(bos2);
					formatter.setOutWriter(ow);
					formatter.setTableName(_formatPanel.getDefaultName());
				}

				if(formatter != null){ 
					formatter.printWithDialog(); 
				}

				// The clipboard text is decoded with enc; if that name is unsupported, UTF8 is
				// used instead.
				if (!_formatPanel.getDestination().equalsIgnoreCase("file")) {
					try {
						try {
							if (enc!=null) {
								UIUtils.setClipboard(bos.toString(enc));
							} else {
								UIUtils.setClipboard( bos.toString("UTF8"));
							}
						} catch(UnsupportedEncodingException encCatch) {
							UIUtils.setClipboard( bos.toString("UTF8"));
						}
					} catch(UnsupportedEncodingException catchAll) {
						Logger.getLogger(getClass().getName()).log(Level.WARNING, catchAll.getStackTrace()[0].toString(), catchAll);
					}
				}
				// Only a confirm coming from the export dialog itself closes it.
				if(e.getSource() instanceof JEWTDialog){
					JEWTDialog dlg = (JEWTDialog)e.getSource(); 
					dlg.dispose();    	
				}
				try {
					// Closing the writer also closes the buffered stream and the file stream
					// beneath it.
					ow.close();
				} catch (IOException ioEx) {
				}
			}  //end show if everything is correct

		} catch (FileNotFoundException ex) {
			// Opening the target file failed, so the error names the path and links its help
			// topic.
			MessageDialog.error(_formatPanel, Messages.getString("TableExportAction.16") + _formatPanel.getFileName(), Messages.getString("TableExportAction.17"), 
			"f1_exportfilenotexist_html");
		}

	}

	/**
	 * Rebuilds the predicate panel's SQL whenever a column is checked or unchecked. The update is
	 * queued with invokeLater, so getSelectedColumns is read after the current event has finished.
	 * When all columns are selected this gives "select * from (...)".
	 */
	private TreeCellCheckedListener _colListener = new TreeCellCheckedListener (){ 
		public void cellChecked(TreeCellCheckedEvent e) {
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					_predicate.setSQL("select " + _cols.getSelectedColumns() + _from);                            
				}
			});
		}
		public void cellUnchecked(TreeCellCheckedEvent e) { 
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					_predicate.setSQL("select " + _cols.getSelectedColumns() + _from);                            
				}
			});
		}
	}; 

	public void stateChanged(ChangeEvent e) {
		// Index 2 is the predicate tab: its SQL and sample data are refreshed only when that tab
		// is shown.
		if (((CustomTabbedPane)e.getSource()).getSelectedIndex()==2) {
			_predicate.setSQL("select " + _cols.getSelectedColumns() + _from);
			_predicate.showSampleData();
		}
	}

	public JMenu getMenu() {
		if (_menu == null){
			_menu = new JMenu("Export");
		}
		// Each item stores its format through setArgs and then opens the dialog for the SQL
		// already set on this action.
		for (final String format : FormatRegistry.getTypes()){
			JMenuItem item = new JMenuItem(format);
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					setArgs(format);
					launchDlg(); 
				}
			});
			_menu.add(item);
		}
		return _menu;
	}

	public void setSql(String sql){ 
		_sql = sql; 
	}   

	public void setConn(Connection conn){ 
		_conn = conn; 
	}

	public void setBindList(java.util.List bindList){ 
		_bindList=bindList; 
	}

	public void setBindMap(Map bindMap){ 
		_bindMap=bindMap; 
	}
	/**
	 * Clears any previous export first. Only a ResultSetTableModel supplies the connection, SQL,
	 * binds and connection name; for other models only the table itself is kept.
	 */
	public void setTable(JTable table){ 
		clearData(); 
		_table = table; 
		if(_table.getModel() instanceof ResultSetTableModel){
			setConn(((ResultSetTableModel) _table.getModel()).getConnection());
			setSql(((ResultSetTableModel) _table.getModel()).getSQL()); 
			setBindMap(((ResultSetTableModel) _table.getModel()).getBindMap());
			setBindList(((ResultSetTableModel) _table.getModel()).getBindList());
			setConnName(((ResultSetTableModel) _table.getModel()).getConnName());
		}
	}
	
	public JTable getTable(){ 
		return _table;
	}

	private void setConnName(String name){
		_connName = name;
	}

	public String getConnName(){ 
		return _connName;
	}
	
	/**
	 * Reads the static flag, which reflects the most recent showPanels or clearData on any
	 * instance.
	 */
	public static boolean isExportInProgress() {
		return isExportInProgress; 
	}
	
}
