/*
 * Builds database DDL export scripts for a chosen set of objects and gives a text summary of the
 * chosen settings (getSummary). A script can be returned as a string (getExport), streamed to a
 * file (writeExport), or streamed in a background task behind a progress dialog
 * (writeExportWithDialog). Setup lives in static fields filled by the full constructor or
 * setupApi, so all instances share it, and checkSetup must pass before any output is built. Each
 * export first collects DBObjects per type in the order of the DDLTypes map, then emits the
 * optional drop script, then each object's DDL from DDLGenerator. A volatile cancel flag is
 * checked between objects.
 */
package oracle.dbtools.raptor.export;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;

/**
 * The purpose of this class is to make it easy to incorporate Export Objects
 * into any utiility (or other extensions.
 * 
 * The Expected workflow is to instantaite this, use any setup methods, and then call
 * <br>1. getSummary() - Which returns the summary of what will be exported. 
 *    <br> and/or
 *    <br>2. writeExport(String encoding) - Write the export to the specificed file with the given charset encoding
 *    <br>-- or --
 *    <br>2. getExport()
 *    <br>3. writeExportWithDialog() - Create a Progrees Dailog for the export
 */
public class ExportAPI {

	private static final long serialVersionUID = 1L;
	/**
	 * The setup fields are static, so a second constructor or setupApi call replaces them for
	 * every ExportAPI instance.
	 */
	private static String _fName = null;
	/**
	 * Used for the user name behind the exported schema and for every dictionary query in this
	 * class.
	 */
	private static java.sql.Connection _conn = null;
	/**
	 * Display name of the connection, shown only in the summary.
	 */
	private static String _cName = null;
	private static DDLFormat _ddlFormat = null;
	private static DDLTypes _ddlType = null;
	/**
	 * Selected object URLs, filtered per type by getTypeList. When no URL of a type is selected,
	 * the exports fall back to every object of that type in the user's schema. The list must not
	 * be null, because getTypeList iterates it without a check.
	 */
	private static ArrayList<URL> _objectList = null;
	/**
	 * Maps a selected table URL to the row filter handed to getScriptDDL for its data. An empty
	 * map means data of every selected table, without a filter. It must not be null, because its
	 * size is read without a check.
	 */
	private static HashMap<URL, String> _dataList = null;
	/**
	 * Kept in a field so the anonymous progress runner can read the encoding later on the worker
	 * thread.
	 */
	private static String _encode = null;
	/**
	 * Cached line terminator. Lines that append _EOL directly rely on getTerm having filled it,
	 * which the lineSep initializer does for every new instance.
	 */
	private static String _EOL;
	/**
	 * Volatile because the dialog's cancel runs on another thread than the export loop that reads
	 * the flag.
	 */
	private static volatile boolean _cancel = false;
	/**
	 * Initialising this field calls getTerm, so _EOL is set as soon as any instance exists.
	 */
	private String lineSep = "-----------------------------------------------------------------" + getTerm();
	/**
	 * Always the most recently constructed instance, since both constructors assign it.
	 */
	private static ExportAPI INSTANCE = null;
	/**
	 * Holds the messages from the last checkSetup call; it is the empty string when that check
	 * passed.
	 */
	private static String badSetup = null;
	private boolean _open;
	private SqlNode _exp;
	/**
	 * Writer opened by writeExport(String). Both write and the DDL generator write to it.
	 */
	OutputStreamWriter _out;
	/**
	 * Created on the Swing thread by writeExportWithDialog. It stays null in the other paths,
	 * which setProg allows for.
	 */
	DelayedProgressRunnable dpr;
	
	/**
	 * Sets no setup fields, so checkSetup keeps failing until setupApi has been called, unless an
	 * earlier instance already filled the static fields.
	 */
	public ExportAPI() {
		INSTANCE = this;
	}

	public ExportAPI(String fileName,
			java.sql.Connection conn, DDLFormat format, DDLTypes types,
			ArrayList<URL> objects, HashMap<URL, String> data) {
		super();
		_fName = fileName;
		_conn = conn;
		// Resolves the display name through the registered connection name, so the connection is
		// expected to be one known to Connections.
		_cName = Connections.getDisplayName(Connections.getInstance().getConnectionName(_conn));
		_ddlFormat = format;
		_ddlType = types;
		_objectList = objects;
		_dataList = data;
		INSTANCE = this;
	}

	/**
	 * Same assignments as the full constructor, without changing INSTANCE.
	 */
	public void setupApi( String fileName, java.sql.Connection conn,
			DDLFormat format, DDLTypes types, ArrayList<URL> objects,
			HashMap<URL, String> data) {
		_fName = fileName;
		_conn = conn;
		_cName = Connections.getDisplayName(Connections.getInstance().getConnectionName(_conn));
		_ddlFormat = format;
		_ddlType = types;
		_objectList = objects;
		_dataList = data;
	}

	/**
	 * Constructors always set INSTANCE, so when this is called on any instance it returns the most
	 * recently built one rather than creating a new one.
	 */
	public ExportAPI getInstance(){
		if (INSTANCE == null)
			INSTANCE = new ExportAPI();
		return INSTANCE;
	}
	
	/**
	 * Checks only the file name, connection, format and types. Each missing one adds its message
	 * and a line terminator, so all gaps are reported at once. The object list and data map are
	 * not part of this check.
	 */
	private boolean checkSetup() {
		StringBuilder b = new StringBuilder();
		boolean result = true;
		if (_fName ==  null) {
			b.append(ExportWizArb.getString(83) + getTerm());
			result = false;
		}
		if(_conn == null) {
			b.append( ExportWizArb.getString(84) +getTerm());
			result = false;
		}
		if(_ddlFormat == null) {
			b.append( ExportWizArb.getString(85) +getTerm());
			result = false;
		}
		if(_ddlType == null) {
			b.append( ExportWizArb.getString(86) +getTerm());
			result = false;
		}
		badSetup = b.toString();
		return result;
	}
	
	/**
	 * Returns, in selection order, the selected URLs whose base type equals the given type. Null
	 * entries are skipped. The match is exact, so "PACKAGE" does not pick up "PACKAGE BODY".
	 */
	private ArrayList<URL> getTypeList(String type) {
		ArrayList<URL> result = new ArrayList<URL>();
		for (URL item : _objectList) {
			if (item != null) {
				if (DBURLFormatHelper.getBaseType(item).equals(type)) {
					result.add(item);
				}
			}
		}
		return result;
	}

	private String getTerm(){
		// The terminator is decided once and then reused, so later changes to the IDE option do
		// not affect this process.
		if (_EOL == null) {
			// Outside a running IDE, or for an unknown option value, the platform line separator
			// is used.
			if (Ide.isRunning()) {
				EnvironOptions environmentOptions = (EnvironOptions)Ide.getSettings().getData("environment-options");
				int lineTerminator = environmentOptions.getLineTerminator();
				// 1 = DOS, 3 = Mac, 2 = Unix
				if (lineTerminator == 1) 
					_EOL = "\r\n";
				else if (lineTerminator == 3)
					_EOL = "\r";
				else if (lineTerminator == 2)
					_EOL = "\n";
				else
					_EOL = System.getProperty("line.separator");
			}	
			else
				_EOL = System.getProperty("line.separator");			
		}
		return _EOL;
	}

	/**
	 * Returns a readable summary of the export settings and the objects
	 * that will be exported, or the setup errors if the setup is incomplete.
	 */
	public String getSummary(  ) {
		// On incomplete setup the caller gets the list of missing items instead of a summary.
		if (!checkSetup())
			return badSetup;
		StringBuilder output = new StringBuilder();
		output.append("Export Summary");
		output.append(getTerm() + getTerm());
		output.append(ExportWizArb.getString(2) + _fName + getTerm());
		output.append(lineSep);
		output.append(ExportWizArb.getString(3) + _cName + getTerm());
		output.append(lineSep);
		output.append(ExportWizArb.getString(60) + getTerm());
		// One tabbed line is added for each enabled format option, in a fixed order, between the
		// two separator lines.
		if (_ddlFormat.getSchema())
			output.append("\t" + ExportWizArb.getString(12) + getTerm());
		if (_ddlFormat.getSegments())
			output.append("\t" + ExportWizArb.getString(13) + getTerm());
		if (_ddlFormat.getTerminator())
			output.append("\t" + ExportWizArb.getString(14) + getTerm());
		if (_ddlFormat.getPretty())
			output.append("\t" + ExportWizArb.getString(15) + getTerm());
		if (_ddlFormat.getByte())
			output.append("\t" + ExportWizArb.getString(16) + getTerm());
		if (_ddlFormat.getForce())
			output.append("\t" + ExportWizArb.getString(17) + getTerm());
		if (_ddlFormat.getDrop())
			output.append("\t" + ExportWizArb.getString(19) + getTerm());
		if (_ddlFormat.getDep())
			output.append("\t" + ExportWizArb.getString(45) + getTerm());
		output.append(lineSep);
		// The heading for tables depends on whether table dependencies are exported with them.
		// Below it come the selected tables, or a "none" message when none are selected.
		if (_ddlType.getTable()) {
			if (_ddlType.getTableDeps())
				output.append(ExportWizArb.getString(61) + getTerm());
			else
				output.append(ExportWizArb.getString(43) + getTerm());
			ArrayList<URL> tableList = getTypeList("TABLE");
			if (tableList.size() == 0) 
				output.append(ExportWizArb.getString(62) + getTerm());
			else
				for (URL table : tableList)
					output.append("\t" + DBURLFormatHelper.getName(table) + getTerm());
			output.append(lineSep);
		}
		if (_ddlType.getView()) {
			output.append(ExportWizArb.getString(51) + getTerm());
			ArrayList<URL> viewList = getTypeList("VIEW");
			if (viewList.size() == 0)
				output.append(ExportWizArb.getString(63) + getTerm());
			else
				for (URL view : viewList) {
					output.append("\t" + DBURLFormatHelper.getName(view) + getTerm());
				}
			output.append(lineSep);
		}
		// With no index selected but tables selected, the tables are listed, because writeExport
		// then exports the indexes found on those tables. For example, 0 indexes and 2 tables give
		// two table names; 0 and 0 give the "none" message.
		if (_ddlType.getIndex()) {
			output.append(ExportWizArb.getString(41) + getTerm());
			ArrayList<URL> indexList = getTypeList("INDEX");
			ArrayList<URL> tableList = getTypeList("TABLE");
			if ((indexList.size() == 0) && (tableList.size() == 0))
				output.append(ExportWizArb.getString(69) + getTerm());
			else if ((indexList.size() == 0) && (tableList.size() > 0))
				for (URL table : tableList)
					output.append("\t" + DBURLFormatHelper.getName(table) + getTerm());
			else
				for (URL index : indexList)
					output.append("\t" + DBURLFormatHelper.getName(index) + getTerm());

			output.append(lineSep);
		}
		if (_ddlType.getPackSpec()) {
			output.append(ExportWizArb.getString(49) + getTerm());
			ArrayList<URL> packList = getTypeList("PACKAGE");
			if (packList.size() == 0)
				output.append(ExportWizArb.getString(65) + getTerm());
			else
				for (URL pack : packList)
					output.append("\t" + DBURLFormatHelper.getName(pack) + getTerm());
			output.append(lineSep);
		}
		if (_ddlType.getPackBody()) {
			output.append(ExportWizArb.getString(48) + getTerm());
			ArrayList<URL> packList = getTypeList("PACKAGE BODY");
			if (packList.size() == 0)
				output.append(ExportWizArb.getString(66) + getTerm());
			else
				for (URL pack : packList)
					output.append("\t" + DBURLFormatHelper.getName(pack) + getTerm());
			output.append(lineSep);
		}
		if (_ddlType.getProcedure()) {
			output.append(ExportWizArb.getString(46) + getTerm());
			ArrayList<URL> procList = getTypeList("PROCEDURE");
			if (procList.size() == 0)
				output.append(ExportWizArb.getString(67) + getTerm());
			else
				for (URL proc : procList)
					output.append("\t" + DBURLFormatHelper.getName(proc) + getTerm());
			output.append(lineSep);
		}
		if (_ddlType.getFunction()) {
			output.append(ExportWizArb.getString(50) + getTerm());
			ArrayList<URL> functionList = getTypeList("FUNCTION");
			if (functionList.size() == 0)
				output.append(ExportWizArb.getString(68) + getTerm());
			else
				for (URL func : functionList)
					output.append("\t" + DBURLFormatHelper.getName(func) + getTerm());
			output.append(lineSep);
		}
		// Same fallback as indexes: with no trigger selected, the selected tables are listed,
		// since writeExport then looks up their triggers.
		if (_ddlType.getTrigger()) {
			output.append(ExportWizArb.getString(52) + getTerm());
			ArrayList<URL> triggerList = getTypeList("TRIGGER");
			ArrayList<URL> tableList = getTypeList("TABLE");
			if ((triggerList.size() == 0) && (tableList.size() == 0))
				output.append(ExportWizArb.getString(69) + getTerm());
			else if ((triggerList.size() == 0) && (tableList.size() > 0))
				for (URL table : tableList)
					output.append("\t" +DBURLFormatHelper.getName(table) + getTerm());
			else
				for (URL trigger : triggerList)
					output.append("\t" + DBURLFormatHelper.getName(trigger) + getTerm());

			output.append(lineSep);
		}
		if (_ddlType.getType()) {
			output.append(ExportWizArb.getString(42) + getTerm());
			ArrayList<URL> typeList = getTypeList("TYPE");
			if (typeList.size() == 0)
				output.append(ExportWizArb.getString(70) + getTerm());
			else
				for (URL type : typeList) 
					output.append("\t" + DBURLFormatHelper.getName(type) + getTerm());
			output.append(lineSep);
		}
		if (_ddlType.getSequence()) {
			output.append(ExportWizArb.getString(47) + getTerm());
			ArrayList<URL> sequenceList = getTypeList("SEQUENCE");
			if (sequenceList.size() == 0)
				output.append(ExportWizArb.getString(71) + getTerm());
			else
				for (URL sequence : sequenceList)
					output.append("\t" + DBURLFormatHelper.getName(sequence) + getTerm());
			output.append(lineSep);
		}
		if (_ddlType.getMatView()) {
			output.append(ExportWizArb.getString(38) + getTerm());
			ArrayList<URL> matViewList = getTypeList("MATERIALIZED VIEW");
			if (matViewList.size() == 0)
				output.append(ExportWizArb.getString(72) + getTerm());
			else
				for (URL matView : matViewList)
					output.append("\t" + DBURLFormatHelper.getName(matView) + getTerm());
			output.append(lineSep);

		}
		if (_ddlType.getMatViewLog()) {
			output.append(ExportWizArb.getString(35) + getTerm());
			ArrayList<URL> matViewList = getTypeList("MATERIALIZED VIEW LOG");
			if (matViewList.size() == 0)
				output.append(ExportWizArb.getString(73) + getTerm());
			else
				for (URL matView : matViewList)
					output.append("\t" + DBURLFormatHelper.getName(matView) + getTerm());
			output.append(lineSep);

		}
		if (_ddlType.getSynonymn()) {
			output.append(ExportWizArb.getString(37) + getTerm());
			ArrayList<URL> synList = getTypeList("SYNONYM");
			if (synList.size() == 0)
				output.append(ExportWizArb.getString(74) + getTerm());
			else
				for (URL syn : synList)
					output.append("\t" + DBURLFormatHelper.getName(syn) + getTerm());
			output.append(lineSep);
		}
		
		if (_ddlType.getQueue()) {
			output.append(ExportWizArb.getString(53) + getTerm());
			ArrayList<URL> queueList = getTypeList("QUEUE");
			if (queueList.size() == 0)
				output.append(ExportWizArb.getString(76) + getTerm());
			else
				for (URL queue : queueList)
					output.append("\t" + DBURLFormatHelper.getName(queue) + getTerm());
			output.append(lineSep);
		}
		if (_ddlType.getQueueTable()) {
			output.append(ExportWizArb.getString(54) + getTerm());
			ArrayList<URL> queueList = getTypeList("QUEUE TABLE");
			if (queueList.size() == 0)
				output.append(ExportWizArb.getString(77) + getTerm());
			else
				for (URL queue : queueList)
					output.append("\t" + DBURLFormatHelper.getName(queue) + getTerm());
			output.append(lineSep);
		}
		if (_ddlType.getDbLink()) {
			output.append(ExportWizArb.getString(36) + getTerm());
			ArrayList<URL> dbLinkList = getTypeList("DATABASE LINK");
			if (dbLinkList.size() == 0)
				output.append(ExportWizArb.getString(75) + getTerm());
			else
				for (URL dbLink : dbLinkList)
					output.append("\t" + DBURLFormatHelper.getName(dbLink) + getTerm());
			output.append(lineSep);
		}
		
		// With an empty data map the section lists the selected tables whose data will be exported
		// in full. Otherwise it lists each table in the map with its row filter.
		if (_ddlType.getData()) {
			if (_dataList.size() == 0) {
				ArrayList<URL> tableList = getTypeList("TABLE");
				if (tableList.size() == 0)
					output.append(ExportWizArb.getString(79) + getTerm());
				else {
					output.append(ExportWizArb.getString(80) + getTerm());
					for (URL table : tableList) 
						output.append("\t"+DBURLFormatHelper.getName(table) + getTerm());
				}
			}
			else {
				output.append(ExportWizArb.getString(81) + getTerm());
				Set<URL> s = _dataList.keySet();
				for (URL urlValue : s) {
					// Null keys are skipped. If a key cannot be turned into a DBObject, the
					// warning is logged and the raw URL is printed instead.
					if (urlValue != null)
						try {
							DBObject obj = new DBObject(urlValue);
							output.append(ExportWizArb.getString(43));
							output.append(" "+obj.getObjectName() + getTerm());
							output.append(ExportWizArb.getString(82));
							output.append(" " + _dataList.get(urlValue)+ getTerm());
						} catch (Exception ex) {
							Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
							output.append("Error unable to evaluate URL to Object.");
							output.append(urlValue.toString() + getTerm());
						}		            				
				}
			}
		}
		return output.toString();
	}
	
	/**
	 * Opens the file, writes the full script through _out, then flushes and closes the writer and
	 * the streams under it. The file is closed also when the encoding or the inner writeExport
	 * fails.
	 */
	public void writeExport(String encoding) throws Exception {
		// The file is opened before the try, so if opening fails the exception reaches the caller
		// and there is nothing to close.
		OutputStream wos = new FileOutputStream(_fName);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(wos);
			// An unsupported encoding name throws here; the finally block still closes the file
			// stream.
			_out = new OutputStreamWriter(bos, encoding);
			writeExport();
			_out.flush();
			// Closing the writer first flushes and closes the buffered stream and file beneath it;
			// the closes that follow act on streams already closed through it.
			_out.close();
			bos.close();
		} finally {
			wos.close();
		}
	}

	/**
	 * Every piece is flushed at once, so the file grows while the export runs. An IOException is
	 * dropped, so the export continues and the caller is not told of it.
	 */
	private void write(String line) {
		try {
			_out.write(line);
			_out.flush();
		} catch (IOException e) {
        }
	}
	
	/**
	 * Only sets the flag. The export loops stop at their next object, and each new export resets
	 * the flag when it starts.
	 */
	public void cancelExport() {
		_cancel = true;
	}
	
	/**
	 * Builds the DROP statements that precede the create script. It returns an empty string when
	 * the drop option is off, and the setup messages when setup is incomplete.
	 */
	private String getDropScript() {
		if (!checkSetup())
			return badSetup;
		String newLine = getTerm();
		StringBuilder sql = new StringBuilder();
		if (_ddlFormat.getDrop()){
			LinkedHashMap<String,String> dropMap = _ddlType.getDropTypes();
			ArrayList<DBObject> allObjects = new ArrayList<DBObject>();
			try{
				// Objects are looked up in the schema of the connection's user, not in the schema
				// of the selected URLs.
				String username = _conn.getMetaData().getUserName();
				for(String dropType : dropMap.keySet()){
					String catalogType = dropMap.get(dropType);
					ArrayList<DBObject> typeObjects = DDLGenerator.getInstance().getSchemaObjects(_conn, username, dropType, catalogType);
					ArrayList<URL> typeListFiltered = getTypeList(dropType);
					if(typeObjects != null){
						// A selection of this type replaces the full schema list. For example, 10
						// tables in the schema and 2 selected give 2 DROP TABLE statements. When
						// getSchemaObjects returns null, nothing is added for that type, even if
						// objects were selected.
						if (typeListFiltered.size() == 0)
							for (DBObject object : typeObjects)
								allObjects.add(object);
						else
							for (URL selected : typeListFiltered)
								allObjects.add(new DBObject(selected));
					}
				}
			} catch(SQLException sqle){
				// On a dictionary error the message is embedded as a SQL comment. Objects gathered
				// before the error are still dropped.
				sql.append("/*ERROR" + newLine + sqle.getMessage() +newLine+"*/"+newLine);
			}
			// Cancellable loop building the drop statements
			for(DBObject obj : allObjects){
				// A cancel stops adding statements, so the drop part ends early without a marker
				// of its own.
				if(_cancel) break;
				// Names are double quoted, and prefixed with the quoted schema when the schema
				// option is on, for example "HR"."EMP".
				String name = "\""+obj.getObjectName()+"\"";
		        if( _ddlFormat.getSchema() ) {
		            name = "\""+obj.getSchemaName()+"\"."+"\""+obj.getObjectName()+"\"";
		        }
				// Four types need their own form: logs are dropped on their master, tables cascade
				// their constraints, and queues and queue tables are dropped through DBMS_AQADM
				// calls in anonymous blocks. Those blocks use _EOL, which getTerm has filled
				// above.
				if ( obj.getObjectType().equals("MATERIALIZED VIEW LOG") )
				    sql.append("  DROP "+obj.getObjectType()+" on "+name+";"+newLine);
				else if ( obj.getObjectType().equals("TABLE") ) 
                    sql.append("  DROP "+obj.getObjectType()+" "+name+" cascade constraints;"+newLine);
				else if ( obj.getObjectType().equals("QUEUE") ) 
					sql.append("begin"+_EOL+"DBMS_AQADM.DROP_QUEUE(queue_name=>'"+obj.getObjectName()+"', auto_commit=>TRUE);"+_EOL+"end;"+_EOL);
				else if ( obj.getObjectType().equals("QUEUE TABLE") ) 
					sql.append("begin"+_EOL+"DBMS_AQADM.DROP_QUEUE_TABLE(queue_table=>'"+obj.getObjectName()+"', force=>TRUE);"+_EOL+"end;"+_EOL);
				else
                    sql.append("  DROP "+obj.getObjectType()+" "+name+";"+newLine);
			}
		}
		return sql.toString();
	}
	
	
	/**
	 * Shows the current object in the progress dialog; it does nothing when no dialog exists.
	 */
	private void setProg(String message) {
	if (dpr != null)
		dpr.getProgressPanel().setMessage(message);		
	}

	
	/**
	 * Builds the whole export script in memory. As this can take a while, run it
	 * outside the Swing event thread.
	 * @return the export script, the setup errors, or null if the file name is empty
	 * @throws Exception if the database access fails
	 */
	public String getExport() throws Exception {
		// Unlike writeExport, this path adds no dependencies. It also does not derive triggers or
		// indexes from selected tables or drop duplicate objects.
		if (!checkSetup())
			return badSetup;
		// Reset at the start, so a cancel from a previous export does not stop this one.
		_cancel=false;
		StringBuilder sql = new StringBuilder();
		// An empty file name yields null even though no file is written here.
		if (_fName.equals(""))
			return null;
		DDLGenerator generator = DDLGenerator.getInstance();
		// The format has to be set before any DDL is generated, since the generator is a shared
		// instance.
		generator.setFormating(_ddlFormat);
		String username = _conn.getMetaData().getUserName();

		// The map's insertion order fixes the order of sections in the script.
		LinkedHashMap<String,String> specTypes = _ddlType.getTypes();
		ArrayList<DBObject> allObjects = new ArrayList<DBObject>();
		
		// Header date, for example Monday-March-04-2024.
		SimpleDateFormat df = new SimpleDateFormat("EEEE-MMMM-dd-yyyy");
		java.util.Date d =new Date();
		
		sql.append("--------------------------------------------------------" + getTerm());
		sql.append("--  File created - "+df.format(d)+"   " + getTerm());
		sql.append("--------------------------------------------------------" + getTerm());
		
		String connName = Connections.getInstance().getConnectionName(_conn);
		for(String obType : specTypes.keySet()) {
			String catType = specTypes.get(obType);
			// With row filters, one DATA object is made per filtered table. Its navigator URL is
			// built from the table's schema and name with the type DATA.
			if (obType.equals("DATA") && _dataList.size()>0) {
				Set<URL> s = _dataList.keySet();
				for (URL urlValue : s) {
					if (urlValue != null) {
						DBObject obj = new DBObject(urlValue);
						URL dataURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, obj.getSchemaName(), "DATA"), obj.getObjectName());
						allObjects.add(new DBObject(dataURL));
					}
				}
			}
			else if( obType.equals("DATA") && _dataList.size() ==0 && getTypeList("TABLE").size()>0) {
				Iterator<URL> it = getTypeList("TABLE").iterator();
				while(it.hasNext()) {
					DBObject obj = new DBObject(it.next());
					URL dataURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, obj.getSchemaName(), obType), obj.getObjectName());
					allObjects.add(new DBObject(dataURL));
				}
			}
			else if ((obType.equals("CONSTRAINT") || obType.equals("REFCONSTRAINT")) && getTypeList("TABLE").size() > 0 ) {
				Iterator<URL> it = getTypeList("TABLE").iterator();
				while(it.hasNext()) {
					DBObject obj = new DBObject(it.next());
					URL constraintURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, obj.getSchemaName(), obType), obj.getObjectName());
					allObjects.add(new DBObject(constraintURL));
				}
			}
			else if (getTypeList(obType).size()>0) {
				Iterator<URL> it = getTypeList(obType).iterator();
				while(it.hasNext()) {
					DBObject obj = new DBObject(it.next());
	            	allObjects.add(obj);
                }
			}
			else {
				// With nothing selected for this type, every schema object of it is exported; a
				// null result adds nothing.
				ArrayList<DBObject> typeObjects = DDLGenerator.getInstance().getSchemaObjects(_conn, username, obType, catType);
				if( typeObjects != null ) {
					for(DBObject obj : typeObjects) {
						allObjects.add(obj);
					}
				}
			}
		}
		
		// The drop statements come before all create statements.
		sql.append(this.getDropScript());
		
		// Cancellable process that logs the progress to the output
		for(DBObject obj : allObjects) {
			setProg(obj.getObjectName());
			// The progress message is set before the cancel check, so the dialog shows the object
			// at which the export stopped.
			if( _cancel ) {
				sql.append(" ----------------------------"+getTerm());
				sql.append(" -- EXPORT TERMINATED BY USER"+getTerm());
				sql.append(" ----------------------------"+getTerm());
				break;
			}
			if (obj.getObjectType().equals("DATA") && _dataList.size()>0) {
				String tablURL = obj.getURL().toString();
				// Reverses the DATA URL built above back to the TABLE URL key of _dataList so the
				// row filter can be looked up. Only the type part before the name is replaced, so a
				// schema or table name containing "DATA" keeps its key.
				tablURL = tablURL.replaceFirst("/DATA/([^/]*)$", "/TABLE/$1");
				URL tableURL = new URL(tablURL);
				// The lookup gives null when the rebuilt URL is not a key, and that null is passed
				// on as the filter.
				String filter = _dataList.get(tableURL);
				String dataSql = "";
				try {
					dataSql = generator.getScriptDDL(obj, filter);
					if( !_ddlFormat.getSchema() ) {
	                    // Without the schema option the quoted prefix is removed: with schema HR,
	                    // "HR"."EMP" becomes "EMP".
	                    dataSql = dataSql.replace("\""+obj.getSchemaName()+"\".", "");
	                }
					sql.append(dataSql);
				} catch (Exception e) {
					Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				}				
			}
			else if(obj.getObjectType().equals("TABLE") && _ddlType.getTableDeps()){
				sql.append(getTerm()+"--------------------------------------------------------" + getTerm());
	    		sql.append("--  DDL for Table "+obj.getObjectName() + getTerm());
	    		sql.append("--------------------------------------------------------" + getTerm());
	    		String tempDDL = generator.getDDL(obj,"DEP");
	    		if( _ddlFormat.getGrant() ) {
	    			tempDDL += generator.getGrants(obj);
	    		}
	            if( !_ddlFormat.getSchema() ) {
	            	tempDDL = tempDDL.replace("\""+obj.getSchemaName()+"\".", "");
	            }
	    		sql.append(tempDDL + _EOL);
	        }
	        else {
				try {
					String tempDDL = generator.getScriptDDL(obj);
					tempDDL = tempDDL.trim();
					// With the terminator option, a trailing slash is put on its own line. For
					// example, "END;" + newline + "/" after trim becomes "END;" + newline + EOL +
					// "/" + EOL.
					if ((_ddlFormat.getTerminator()) && (tempDDL.length() > 0) && (tempDDL.lastIndexOf("/") == tempDDL.length()-1)) {
						tempDDL = tempDDL.substring(0,tempDDL.lastIndexOf("/"));
						tempDDL += getTerm() + "/" + getTerm();
					}
					if( _ddlFormat.getGrant() ) {
						tempDDL += generator.getGrants(obj);
					}
		            if( !_ddlFormat.getSchema() ) {
		            	// Queue DDL names its objects inside string literals, so the schema prefix
		            	// is removed after a quote: 'HR.Q1' becomes 'Q1'.
		            	if (obj.getObjectType().equals("QUEUE TABLE") || obj.getObjectType().equals("QUEUE"))
							tempDDL = tempDDL.replaceAll("\'"+obj.getSchemaName()+".", "\'");
		            	else
		            		tempDDL = tempDDL.replace("\""+obj.getSchemaName()+"\".", "");
		            }
					sql.append(tempDDL+_EOL);
				} catch (Exception e) {
					// A failed object is logged and left out, and the export carries on with the
					// next one.
					Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				}
	        }
		}
	
		return sql.toString();
	}
	
	/**
	 * Returns the objects a given object needs. The union covers dictionary dependencies outside
	 * SYS (queues are looked up as type UNDEFINED), parent tables of its foreign keys when it is a
	 * table, the master of a materialized view log, and the base of an index. That base is typed
	 * TABLE or MATERIALIZED VIEW by how many same-named objects the owner has.
	 */
	private ArrayList<DBObject> getObjectDeps(java.sql.Connection conn, String owner, String baseName, String baseType) {
		String query = "\tselect referenced_owner, referenced_name, referenced_type from ALL_DEPENDENCIES" +
		" where owner = :OWNER and name = :NAME" + 
		" and type = decode(:TYPE,'QUEUE','UNDEFINED',:TYPE) and referenced_owner != 'SYS' " + 
		" union " + 
		" select b.owner, b.table_name,'TABLE' type from ALL_CONSTRAINTS a, all_constraints b " + 
		" where a.owner = :OWNER " + 
		" and a.table_name = :NAME " + 
		" and a.constraint_type = 'R' " + 
		" and a.r_constraint_name = b.constraint_name " + 
		" and a.owner = b.owner " + 
		" and :TYPE='TABLE' " +
		" union " +
		" select log_owner,master,'TABLE' from all_snapshot_logs where master = :NAME and :TYPE='MATERIALIZED VIEW LOG' " +
		" union " +
		" select table_owner owner,table_name name,  case (select count(*) from all_objects where object_name = table_name and owner = :OWNER)"+
		" when 1 then 'TABLE' " + 
		" when 2 then 'MATERIALIZED VIEW' "+
		" else 'UNKNOWN' "+
		" end as type "+
		" from all_indexes where index_name = :NAME and owner = :OWNER and :TYPE = 'INDEX' " ;
		ArrayList<DBObject> result = new ArrayList<DBObject>();
		HashMap<String, String> map = new HashMap<String, String>();
		ResultSet rs = null;
        map.put("OWNER", owner);
        map.put("NAME", baseName);
        map.put("TYPE", baseType);

		// Binds are named, so each :OWNER, :NAME and :TYPE takes its value from the map.
		rs = DBUtil.getInstance().executeQuery(conn,query,map);
		String connName = Connections.getInstance().getConnectionName(conn);
		try {
			// An error while reading ends the loop, and the rows read so far are returned.
			while (rs.next()){
				URL dependencyURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, rs.getString(1), rs.getString(3)), rs.getString(2));
				result.add(new DBObject(dependencyURL));
			}
		} catch (Exception e) {
		} finally {
			// The statement is closed with the result set; if that fails, the result set alone is
			// closed.
			try {
				rs.getStatement().close();
				rs.close();
			} catch (Exception e) {
				try {
					rs.close();
				} catch (Exception e1) {
				}
			}
		}
		return result;
	}

	/**
	 * Finds the triggers defined on one table and returns them as TRIGGER objects under the
	 * table's owner.
	 */
	private ArrayList<DBObject> getTriggerFilter(java.sql.Connection conn, String owner, String table) {
		String query = "Select trigger_name from all_triggers where table_owner = :OWNER and table_name = :NAME";
		ArrayList<DBObject> result = new ArrayList<DBObject>();
		HashMap<String, String> map = new HashMap<String, String>();
		ResultSet rs = null;
        map.put("OWNER", owner);
        map.put("NAME", table);

		rs = DBUtil.getInstance().executeQuery(conn,query,map);
		String connName = Connections.getInstance().getConnectionName(conn);
		try {
			while (rs.next()){
				URL triggerURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, owner, "TRIGGER"), rs.getString(1));
				result.add(new DBObject(triggerURL));
			}
		} catch (Exception e) {
		} finally {
			try {
				rs.getStatement().close();
				rs.close();
			} catch (Exception e) {
				try {
					rs.close();
				} catch (Exception e1) {
				}

			}
		}
		return result;
	}

	/**
	 * Finds the indexes on one table and returns them as INDEX objects under the table's owner.
	 */
	private ArrayList<DBObject> getIndexFilter(java.sql.Connection conn, String owner, String table) {
		String query = "Select index_name from all_indexes where table_owner = :OWNER and table_name = :NAME";
		ArrayList<DBObject> result = new ArrayList<DBObject>();
		HashMap<String, String> map = new HashMap<String, String>();
		ResultSet rs = null;
        map.put("OWNER", owner);
        map.put("NAME", table);

		rs = DBUtil.getInstance().executeQuery(conn,query,map);
		String connName = Connections.getInstance().getConnectionName(conn);
		try {
			while (rs.next()){
				URL indexURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, owner, "INDEX"), rs.getString(1));
				result.add(new DBObject(indexURL));
			}
		} catch (Exception e) {
		} finally {
			try {
				rs.getStatement().close();
				rs.close();
			} catch (Exception e) {
				try {
					rs.close();
				} catch (Exception e1) {
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the dependencies of obj that are not yet in the current list. Nothing is returned
	 * when the dependency option is off or no object was selected, so exports of whole schemas add
	 * no dependencies. Duplicates within the returned list are not removed.
	 */
	private ArrayList<DBObject> addDependents(ArrayList<DBObject> objListCurrent, DBObject obj){
		ArrayList<DBObject> depObjList = new ArrayList<DBObject>();
		if (!_ddlFormat.getDep())
			return depObjList;
		if (_objectList.size() == 0)
			return depObjList;
		ArrayList<DBObject> dependents = getObjectDeps(_conn, obj.getSchemaName(), obj.getObjectName(), obj.getObjectType());		
		for (DBObject i : dependents ) {
			// wasFound stays true only when no listed entry has the same name, type and schema.
			boolean wasFound = true;
			for (DBObject exists : objListCurrent) {
				if(exists.getObjectName().equals(i.getObjectName()) 
						&& exists.getObjectType().equals(i.getObjectType())
						&& exists.getSchemaName().equals(i.getSchemaName()))
					wasFound = false;
			}
			if (wasFound) 
				depObjList.add(i);			
		}
		return depObjList;
	}
	
	/**
	 * Two objects count as the same when name, type and schema all match.
	 */
	private boolean shouldAdd(ArrayList<DBObject> objListCurrent, DBObject obj) {
		for (DBObject exists : objListCurrent) {
			if(exists.getObjectName().equals(obj.getObjectName()) 
					&& exists.getObjectType().equals(obj.getObjectType())
					&& exists.getSchemaName().equals(obj.getSchemaName()))
				return false;
		}
		return true;
	}
	
	/**
	 * Writes the export script to the current output writer.
	 */
	private void writeExport() throws Exception {
		// On incomplete setup the missing-item messages are written into the output file.
		if (!checkSetup()) {
			write( badSetup);
			return;
		}
		_cancel=false;
		// An empty file name writes nothing after the setup check.
		if (_fName.equals(""))
			return;
		DDLGenerator generator = DDLGenerator.getInstance();
		generator.setFormating(_ddlFormat);
		String username = _conn.getMetaData().getUserName();

		LinkedHashMap<String,String> specTypes = _ddlType.getTypes();
		ArrayList<DBObject> allObjects = new ArrayList<DBObject>();
		
		SimpleDateFormat df = new SimpleDateFormat("EEEE-MMMM-dd-yyyy");
		java.util.Date d =new Date();
		
		write("--------------------------------------------------------" + getTerm());
		write("--  File created - "+df.format(d)+"   " + getTerm());
		write("--------------------------------------------------------" + getTerm());
		
		String connName = Connections.getInstance().getConnectionName(_conn);
		for(String obType : specTypes.keySet()) {
			String catType = specTypes.get(obType);
			if (obType.equals("DATA") && _dataList.size()>0) {
				Set<URL> s = _dataList.keySet();
				for (URL urlValue : s) {
					if (urlValue != null) {
						DBObject obj = new DBObject(urlValue);
						URL dataURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, obj.getSchemaName(), "DATA"), obj.getObjectName());
						allObjects.add(new DBObject(dataURL));
					}
				}
			}
			else if( obType.equals("DATA") && _dataList.size() ==0 && getTypeList("TABLE").size()>0) {
				Iterator<URL> it = getTypeList("TABLE").iterator();
				while(it.hasNext()) {
					DBObject obj = new DBObject(it.next());
					URL dataURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, obj.getSchemaName(), obType), obj.getObjectName());
					allObjects.add(new DBObject(dataURL));
				}
			}
			else if ((obType.equals("CONSTRAINT") || obType.equals("REFCONSTRAINT")) && getTypeList("TABLE").size() > 0 ) {
				Iterator<URL> it = getTypeList("TABLE").iterator();
				while(it.hasNext()) {
					DBObject obj = new DBObject(it.next());
					URL constraintURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", connName, null, obj.getSchemaName(), obType), obj.getObjectName());
					DBObject con = new DBObject(constraintURL);
					if (shouldAdd(allObjects, con))
						allObjects.add(con);
				}
			}
			else if (obType.equals("TRIGGER") && getTypeList("TABLE").size() > 0 && getTypeList("TRIGGER").size()==0) {
				Iterator<URL> it = getTypeList("TABLE").iterator();
				while(it.hasNext()) {
					DBObject obj = new DBObject(it.next());
					ArrayList<DBObject> triggerFiltered = getTriggerFilter(_conn, obj.getSchemaName(), obj.getObjectName());
					for ( DBObject triggerAdd : triggerFiltered ) {
						if (shouldAdd(allObjects, triggerAdd))
							allObjects.add(triggerAdd);
						ArrayList<DBObject> deps = addDependents(allObjects, triggerAdd);
						if (deps.size() > 0)
							allObjects.addAll(allObjects.size()-1, deps);
					}
				}
			}
			else if (obType.equals("INDEX") && getTypeList("TABLE").size() > 0 && getTypeList("INDEX").size()==0) {
				Iterator<URL> it = getTypeList("TABLE").iterator();
				while(it.hasNext()) {
					DBObject obj = new DBObject(it.next());
					ArrayList<DBObject> indexFiltered = getIndexFilter(_conn, obj.getSchemaName(), obj.getObjectName());
					for ( DBObject indexAdd : indexFiltered ) {
						if (shouldAdd(allObjects, indexAdd))
							allObjects.add(indexAdd);
						ArrayList<DBObject> deps = addDependents(allObjects, indexAdd);
						if (deps.size() > 0)
							allObjects.addAll(allObjects.size()-1, deps);
					}
				}
			}
			else if (getTypeList(obType).size()>0) {
				Iterator<URL> it = getTypeList(obType).iterator();
				while(it.hasNext()) {
					DBObject obj = new DBObject(it.next());
					if (shouldAdd(allObjects, obj))
						allObjects.add(obj);
					ArrayList<DBObject> deps = addDependents(allObjects, obj);
					if (deps.size() > 0)
						allObjects.addAll(allObjects.size()-1, deps);
                }
			}
			else {
				// With nothing selected for this type, every schema object of it is taken.
				// Dependencies are still asked for, but addDependents returns none when no object
				// was selected at all.
				ArrayList<DBObject> typeObjects = DDLGenerator.getInstance().getSchemaObjects(_conn, username, obType, catType);
				if( typeObjects != null ) {
					for(DBObject obj : typeObjects) {
						if (shouldAdd(allObjects, obj))
							allObjects.add(obj);
						ArrayList<DBObject> deps = addDependents(allObjects, obj);
						if (deps.size() > 0)
							allObjects.addAll(allObjects.size()-1, deps);

					}
				}
			}
		}
		// The drop statements are written before any create statement.
		this.write(this.getDropScript());
		// Cancellable process that logs the progress to the output
		for(DBObject obj : allObjects) {
			setProg(obj.getObjectName());
			if( _cancel ) {
				write(" ----------------------------"+getTerm());
				write(" -- EXPORT TERMINATED BY USER"+getTerm());
				write(" ----------------------------"+getTerm());
				break;
			}
			if (obj.getObjectType().equals("DATA") && _dataList.size()>0) {
				String tablURL = obj.getURL().toString();
				tablURL = tablURL.replaceFirst("/DATA/([^/]*)$", "/TABLE/$1");
				URL tableURL = new URL(tablURL);
				// The filter is looked up under the TABLE URL rebuilt from the DATA URL; a missing
				// key gives null.
				String filter = _dataList.get(tableURL);
				String dataSql = "";
				try {
					// The generator is handed the current writer before each script call.
					generator.setWriter(_out);
					dataSql = generator.getScriptDDL(obj, filter);
					if( !_ddlFormat.getSchema() ) {
						dataSql = dataSql.replace("\""+obj.getSchemaName()+"\".", "");
					}
					this.write(dataSql);
				} catch (Exception e) {
					Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				}				
			}
			else if(obj.getObjectType().equals("TABLE") && _ddlType.getTableDeps()){
				write(getTerm()+"--------------------------------------------------------" + getTerm());
				write("--  DDL for Table "+obj.getObjectName() + getTerm());
				write("--------------------------------------------------------" + getTerm());
				String tempDDL = generator.getDDL(obj,"DEP");
				if( _ddlFormat.getGrant() ) {
					tempDDL += generator.getGrants(obj);
				}
				if( !_ddlFormat.getSchema() ) {
					tempDDL = tempDDL.replace("\""+obj.getSchemaName()+"\".", "");
				}
				write(tempDDL + _EOL);
			}
			else {
				try {
					generator.setWriter(_out);
					String tempDDL = generator.getScriptDDL(obj);
					tempDDL = tempDDL.trim();
					if ((_ddlFormat.getTerminator()) && (tempDDL != null) && (tempDDL.length() > 0) && (tempDDL.lastIndexOf("/") == tempDDL.length()-1)) {
						tempDDL = tempDDL.substring(0,tempDDL.lastIndexOf("/"));
						tempDDL += getTerm() + "/" + getTerm();
					}
					if( _ddlFormat.getGrant() ) {
						tempDDL += generator.getGrants(obj);
					}
					if( !_ddlFormat.getSchema() ) {
						if (obj.getObjectType().equals("QUEUE TABLE") || obj.getObjectType().equals("QUEUE"))
							tempDDL = tempDDL.replaceAll("\'"+obj.getSchemaName()+".", "\'");
						else
							tempDDL = tempDDL.replace("\""+obj.getSchemaName()+"\".", "");
					}
					write(tempDDL+_EOL);
				} catch (Exception e) {
					Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				}
			}
		}
	}
	
	/**
	 * Exports without opening the file afterwards.
	 */
	public void writeExportWithDialog(String encoding) {
		writeExportWithDialog(encoding, false);
	}
	
	/**
	 * Create a progress dialog and write the export with a progress status dialog. Open the file at end will open a new editor with the contents of the file.
	 * @param encoding
	 * @param open
	 */
	public void writeExportWithDialog(String encoding, boolean open) {
		// Stored in fields because the runner below reads them later, on the worker thread.
		_encode = encoding;
		_open = open;
		final IDelayedProgressRunnable runner = new IDelayedProgressRunnable() {
			public void cancel() {
				// Called from the dialog's cancel, while the export loop reads the flag on the
				// worker thread.
				_cancel = true;
			}
			public Object doWork() {
				try {
					// Failures are logged and not rethrown, because doWork runs in the progress
					// task, not in the caller.
					writeExport(_encode);
				} catch (Exception e) {
					try {
						// The writer is closed here too; it is null when the file could not be
						// opened.
						if (_out != null)
							_out.close();
					} catch (IOException e1) {
					}
					Logger
							.getLogger(this.getClass().getName())
							.log(Level.SEVERE, e.getStackTrace()[0].toString(), e);
				}
				// The file is opened even after a failed export, as long as opening was requested.
				if (_open){
					final File file = new File(_fName);
					try {
						URL url = file.toURL();
						_exp = new SqlNode(url);
						// The editor is opened on the Swing thread, since doWork runs outside it.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
				                Context context = Context.newIdeContext( _exp );
				                OpenEditorOptions openOptions = new OpenEditorOptions(context);
				                openOptions.setFlags(1);
				                EditorManager.getEditorManager().openEditor(openOptions);								
							}
						});
					} catch (Exception e) {
						Logger
								.getLogger(this.getClass().getName())
								.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
					}
				}
				return null;
			}
			public void finish(Object obj) {
			}
			public void preWork() {
			}
		};
		// The dialog is built and started on the Swing thread. dpr is assigned there, so setProg
		// finds it only once this has run.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dpr = new DelayedProgressRunnable("Exporting", null, 500, runner, new JLabel());
				((JLabel)dpr.getDetailComponent()).setText(ExportWizArb.getString(87));
				dpr.setCancellable(true);
				dpr.start();
			}
		});
	}
	
}
