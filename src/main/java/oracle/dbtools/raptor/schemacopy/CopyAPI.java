package oracle.dbtools.raptor.schemacopy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.export.data.DataMover;
import oracle.dbtools.raptor.schemacopy.wizard.CopyWizArb;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.TextNode;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.db.ConnectionException;

public class CopyAPI {

	// object types that can be copied
	/**
	 * Obtain an LinkedHashMap of object types that the CopyAPI can copy. The
	 * object types are returned in the logical order for constructing a new
	 * object.
	 * 
	 * @return Map of LinkedHashMap representing object types that may be
	 *         copied.
	 */
	private static synchronized LinkedHashMap<String, String> getOrderedTypes() {
		// Insertion order is the creation order: sequences and types before tables, tables before
		// DATA, CONSTRAINT and INDEX, then REFCONSTRAINT, and code objects after the tables they
		// may use. A new type must be inserted at the position where its dependencies already
		// exist.
		LinkedHashMap<String, String> types = new LinkedHashMap<String, String>();
		types.put("DATABASE_LINK", "Oracle#DATABASE_LINK");
		types.put("SEQUENCE", "Oracle#SEQUENCE");
		types.put("TYPE", "Oracle#TYPE");
		types.put("TABLE", "Oracle#TABLE");
		types.put("DATA", "Oracle#DATA");
		types.put("CONSTRAINT", "Oracle#CONSTRAINT");
		types.put("INDEX", "Oracle#INDEX");
		// foreign keys after all other constraints exist
		types.put("REFCONSTRAINT", "Oracle#REFCONSTRAINT");
		types.put("TRIGGER", "Oracle#TRIGGER");
		types.put("MATERIALIZED VIEW", "Oracle#MATERIALIZED_VIEW");
		types.put("MATERIALIZED VIEW LOG", "Oracle#MATERIALIZED_VIEW_LOG");
		types.put("VIEW", "Oracle#VIEW");
		types.put("FUNCTION", "Oracle#FUNCTION");
		types.put("PACKAGE", "Oracle#PACKAGE");
		types.put("PACKAGE BODY", "Oracle#PACKAGE_BODY");
		types.put("PROCEDURE", "Oracle#PROCEDURE");
		types.put("SYNONYM", "Oracle#SYNONYM");

		types.put("QUEUE TABLE", "Oracle#QUEUE_TABLE");
		types.put("QUEUE", "Oracle#QUEUE");
		
		
		return types;
	}

	private Context context;

	private String copyLogName;

	private Connection _fromConn;

	private Connection _toConn;

	private String fromName = null;

	public CopyAPI(Connection fromConn, Connection toConn, String type) {
		_type = type;
		_fromConn = fromConn;
		fromName = Connections.getInstance().getConnectionName(_fromConn);
		_toConn = toConn;
	}

	private volatile boolean _cancel = false;

	private String _type = null;

	/**
	 * Obtain an LinkedHashMap of object types that the CopyAPI can drop. The
	 * object types are returned in the logical order for dropping an object.
	 * 
	 * @return Map of LinkedHashMap representing object types that may be
	 *         dropped.
	 */
	private static synchronized LinkedHashMap<String, String> getDropTypes() {
		// Insertion order is the drop order. It differs from getOrderedTypes and has no DATA,
		// CONSTRAINT, INDEX or TRIGGER entries, since those go away with their tables.
		LinkedHashMap<String, String> types = new LinkedHashMap<String, String>();
		types.put("TABLE", "Oracle#TABLE");
		types.put("SYNONYM", "Oracle#SYNONYM");
		types.put("DATABASE_LINK", "Oracle#DATABASE_LINK");
		types.put("SEQUENCE", "Oracle#SEQUENCE");
		types.put("MATERIALIZED VIEW", "Oracle#MATERIALIZED_VIEW");
		types.put("MATERIALIZED VIEW LOG", "Oracle#MATERIALIZED_VIEW_LOG");
		types.put("VIEW", "Oracle#VIEW");
		types.put("FUNCTION", "Oracle#FUNCTION");
		types.put("PACKAGE", "Oracle#PACKAGE");
		types.put("PROCEDURE", "Oracle#PROCEDURE");
		types.put("QUEUE", "Oracle#QUEUE");
		types.put("QUEUE TABLE", "Oracle#QUEUE_TABLE");
		types.put("TYPE", "Oracle#TYPE");
		
		return types;
	}

	private File _file;

	private String encoding = "UTF-8";

	private String _EOL = null;

	private OutputStream fout;

	private BufferedOutputStream bout;

	private OutputStreamWriter _out;

	/**
	 * The setting is read once and cached in _EOL. Values 1, 2 and 3 map to CRLF, LF and CR, and
	 * any other value, or running outside the IDE, uses the JVM line separator.
	 */
	private String getTerm() {
		if (_EOL == null) {
			if (Ide.isRunning()) {
				EnvironOptions eoptions = (EnvironOptions) Ide.getSettings()
						.getData("environment-options");

				// map the IDE line terminator setting to its characters
				int iterm = eoptions.getLineTerminator();
				if (iterm == 1) {
					_EOL = "\r\n";
				} else if (iterm == 3) {
					_EOL = "\r";
				} else if (iterm == 2) {
					_EOL = "\n";
				} else {
					_EOL = System.getProperty("line.separator");
				}
			} else {
				_EOL = System.getProperty("line.separator");
			}
		}

		return _EOL;
	}

	DelayedProgressRunnable dpr;

	/**
	 * Starts the copy on a progress dialog that appears only when the work runs longer than 500
	 * ms. When it finishes, the log file opens in an editor.
	 */
	public void copyWithDialog() {
		dpr = new DelayedProgressRunnable(
				Messages.getString("CopyAPI.0"), null, 500, null, new JLabel()); 

		((JLabel)dpr.getDetailComponent()).setText(CopyPanelArb.getString(30));

		
		final IDelayedProgressRunnable runner = new IDelayedProgressRunnable() {
			public void cancel() {
				// This only sets a flag. doCopy checks it between objects, so the statement
				// already running completes.
				_cancel = true;
			}

			public void finish(Object param) {
				try {

					// Obtain the media for the URL (i.e. a file to open)
					TextNode tn = new TextNode(_file.toURL());

					// Define a context containing the files to open
					CopyAPI.this.context = Context.newIdeContext(tn);

					// Define options for opening the editor
					OpenEditorOptions options = new OpenEditorOptions(
							CopyAPI.this.context);

					// setting the property on the options here propagates to
					// the editor
					options.setFlags(1);

					// Open with the editor manager
					EditorManager.getEditorManager().openEditor(options);
				} catch (Exception ex) {
					Logger.getLogger(getClass().getName()).log(Level.WARNING,
							ex.getStackTrace()[0].toString(), ex);
				}

			}

			public void preWork() {
			}

			public Object doWork() {
				doCopy();
				return true;
			}
		};

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dpr.setRunnable(runner);
				dpr.setCancellable(true);

				dpr.start();
			}
		});
	}

	private void setProg(String text) {
		if (dpr != null) {
			dpr.getProgressPanel().setMessage(text);
		}
	}
	public void doCopy() {
		openLog();
		DDLGenerator ddl = DDLGenerator.getInstance();

		java.util.LinkedHashMap<String, String> types = getOrderedTypes();
		ArrayList<DBObject> objs = new ArrayList<DBObject>();
		
		setProg(Messages.getString("CopyAPI.1")); 
		try {
			// The schema name is taken from the source connection's user, so only the connected
			// user's own objects are listed.
			String fromSchema = _fromConn.getMetaData().getUserName();

			for (String type : types.keySet()) {
				String catalogType = types.get(type);
				ArrayList<DBObject> objlist = DDLGenerator.getInstance()
						.getSchemaObjects(_fromConn, fromSchema, type, catalogType);
				if (objlist != null) {
					for (DBObject o : objlist) {
						objs.add(o);
					}
				}
			}
		} catch (SQLException e) {
			// If the source objects cannot be listed, nothing is dropped or created and the log is
			// closed.
			lineError();
			log(CopyPanelArb.getString(28) + getTerm() + e.getMessage()
					+ getTerm());
			closeLog();
			return;
		}
		LinkedHashMap<String, String> drtypes = null;
		// In DROP mode, the objects named like the source schema are dropped on the target before
		// anything is created. Drop failures are only logged and do not stop the copy.
		if (_type.equals("DROP")) {
			drtypes = this.getDropTypes();
			ArrayList<DBObject> dbobs = new ArrayList<DBObject>();
			try {
				String fromSchema = _fromConn.getMetaData().getUserName();

				// TABLE is first in getDropTypes, so cascade drops clear foreign keys before later
				// types are handled.
				for (String type : drtypes.keySet()) {
					String catalogType = drtypes.get(type);
					ArrayList<DBObject> objlist = DDLGenerator.getInstance()
							.getSchemaObjects(_fromConn, fromSchema, type,
									catalogType);
					if (objlist != null) {
						for (DBObject o : objlist) {
							dbobs.add(o);
						}
					}
				}
			} catch (SQLException e) {
				lineError();
				log(CopyPanelArb.getString(28) + getTerm()
						+ e.getMessage() + getTerm());
			}
			
			
			for (DBObject o : dbobs) {
				if (_cancel) {
					closeLog();
					return;

				}
				String ddlstr;
				// materialized view logs are dropped on their table
				if (o.getObjectType().equals("MATERIALIZED VIEW LOG")) {
					ddlstr = "  DROP " + o.getObjectType() + " on " + "\""
							+ o.getObjectName() + "\";";
				}// drop tables together with their constraints
				else if (o.getObjectType().equals("TABLE")) {
					// CASCADE CONSTRAINTS lets a table be dropped while other tables still refer
					// to it.
					ddlstr = "  DROP " + o.getObjectType() + " " + "\""
							+ o.getObjectName() + "\"" + " cascade constraints;";
				}// queues and queue tables are dropped through DBMS_AQADM
				else if (o.getObjectType().equals("QUEUE")) {
					// Queues cannot be dropped with plain DDL. The anonymous block uses _EOL,
					// which holds a value only after getTerm has been called once.
					ddlstr = "begin" + _EOL+ "DBMS_AQADM.DROP_QUEUE("
							+ "queue_name=>'" + o.getObjectName()
							+ "', auto_commit=>TRUE);"+ _EOL+"end;";
				}else if (o.getObjectType().equals("QUEUE TABLE")) {
					// force=>TRUE also stops and drops any queues still in the queue table.
					ddlstr = "begin" + _EOL+ "DBMS_AQADM.DROP_QUEUE_TABLE("
							+ "queue_table=>'" + o.getObjectName()
							+ "', force=>TRUE);"+ _EOL+"end;";
				}else {
					ddlstr = "  DROP " + o.getObjectType() + " " + "\""
							+ o.getObjectName() + "\"" + ";";
				}
				setProg("Dropping " + o.getObjectName());
				lineStart();
				log(ddlstr + getTerm());
				String res = ScriptUtils.runSqlReturnResult(ddlstr, _toConn);
				log(res);
				lineEnd();
			}
		}// end Drop process
		// disable constraints before truncate, list of constraints to add back:
		ArrayList<String> enable_constraints = new ArrayList<String>();
        ArrayList<String> disable_constraints = new ArrayList<String>();

		// truncation must disable all foreign keys
        if (_type.equals("TRUNC")){

        	// Foreign keys are read from the source connection but disabled on the target, so this
        	// assumes both schemas have the same constraint names.
        	ResultSet disConstraintsRS=DBUtil.getInstance().executeQuery(fromName, "select table_name,constraint_name from user_constraints where constraint_type = 'R'", new ArrayList());

        	try {
				while(disConstraintsRS.next()){
					// Names are double-quoted so mixed-case or special names match exactly. The
					// disable and enable lists are filled in step, so every disabled key has a
					// matching enable.
					disable_constraints.add(("alter table \"" + disConstraintsRS.getString(1) + "\" " + "disable constraint \""+ disConstraintsRS.getString(2) + "\""));
	                enable_constraints.add("alter table \""+ disConstraintsRS.getString(1) + "\" " + "enable constraint \"" + disConstraintsRS.getString(2) + "\"");
				}
				disConstraintsRS.getStatement().close();
			} catch (SQLException e) {
				try {
                    disConstraintsRS.getStatement().close();
				} catch (SQLException e1) {
					//silently close
				}

				// Log the failure
				lineError();
				log(CopyPanelArb.getString(28) + getTerm() + e.getMessage() + getTerm());
				closeLog();
				return;		

			}
        for (String s: disable_constraints) {
	               if (_cancel) {
       		            closeLog();
			             break;
       
	               }			
		       setProg("Disabling constraints");
			lineStart();
			log(s + getTerm());
			String res = ScriptUtils.runSqlReturnResult(s, _toConn);
			log(res);
			lineEnd();
		}
            }

		for (DBObject o : objs) {
			if (_cancel) {
				// re-enable the constraints before stopping
				if (_type.equals("TRUNC")) {
			         for (String s: enable_constraints) {
				        setProg("Enabling Constraints");
					log(s + getTerm());
				    String res = ScriptUtils.runSqlReturnResult(s, _toConn);
				   log(res);
			}
                }
				lineError();
				log(CopyPanelArb.getString(19) + getTerm());
				closeLog();
				return;
			}
			// copy table data
			if (o.getObjectType().equals("DATA")) {
				try {
					setProg("Moving Data " + o.getObjectName());
					DataMover dmover = new DataMover(_fromConn, _toConn);
					dmover.setLogFile(bout);
					lineStart();
					log(CopyPanelArb.getString(20) + o.getObjectName()
							+ getTerm());
					lineEnd();
					// DataMover logs into bout directly; lineEnd flushed this class's lines
					// before, so the two keep their order.
					dmover.move(o, true);
				} catch (ConnectionException e) {
					log(CopyPanelArb.getString(21) + e.getMessage()
							+ getTerm());
				}

				continue;
			}

			// skip constraint types that are not tables on truncate
			// truncate does not create tables & only tables
			// so skip all constraint types but tables on truncate
			if (_type.equals("TRUNC")
					&& ( !_type.equals("TRUNC") ||
					     (o.getObjectType().equals("TABLE") ||
					     o.getObjectType().equals("REFCONSTRAINT") ||
					     o.getObjectType().equals("CONSTRAINT")) )) {

				if (_type.equals("TRUNC") && o.getObjectType().equals("TABLE")) {
					setProg("Truncating "+ o.getObjectName());
					String ddlstr = "  truncate " + o.getObjectType() + " "
							+ "\"" + o.getObjectName() + "\"";
					lineStart();
					log(ddlstr + getTerm());
					String res = ScriptUtils.runSqlReturnResult(ddlstr, _toConn);
					log(res);
					lineEnd();
				}
				continue;
			}

			
			try {
				setProg("Creating "+ o.getObjectName());
				String copyDDL = ddl.getCopyDDL(o);
				// Removes the source schema qualifier, for example "\"SCOTT\".\"EMP\"" becomes
				// "\"EMP\"", so the object is created in the schema of the target connection.
				String ddlstr = copyDDL.replace("\""
						+ o.getSchemaName() + "\".", "");
				// queue DDL names the schema inside quoted strings
				if (o.getObjectType().equals("QUEUE TABLE") || o.getObjectType().equals("QUEUE")) {
					// Queue DDL is rebuilt from the original copyDDL, not from the string above,
					// and only the "'SCHEMA." prefix inside literals is removed.
					ddlstr = copyDDL.replaceAll("'"
							+ o.getSchemaName() + ".", "'");
				}

				
				// An empty string means nothing was generated for this object, so nothing is run
				// or logged.
				if (!ddlstr.equals("")) { // something was generated
					lineStart();
					log(ddlstr + getTerm());
					String res = ScriptUtils.runSqlReturnResult(ddlstr, _toConn);
					log(res);
					lineEnd();
				}
			} catch (Exception e) {
				log(CopyPanelArb.getString(28) + getTerm()
						+ o.getObjectName() + getTerm() + e.getMessage()
						+ getTerm());
			}
		}
      // enable constraints after truncating
      if (_type.equals("TRUNC")) {
         for (String s: enable_constraints) {
            setProg("Enabling Constraints");
            lineStart();
            log(s + getTerm());
            String res = ScriptUtils.runSqlReturnResult(s, _toConn);
            log(res);
            lineEnd();
			}               }

		closeLog();

	}


	int _step = 0;

	/**
	 * Numbers continue across the calls made by one getSummary run.
	 */
	private String getStep() {
		_step++;
		return Integer.toString(_step);
	}

	private void clearStep() {
		_step = 0;
	}

	/**
	 * Builds the same plan as doCopy without running it, with keys "1", "2" and so on in execution
	 * order. clearStep restarts the numbering on each call.
	 */
	public LinkedHashMap<String, String> getSummary() {
		clearStep();
		LinkedHashMap<String, String> summ = new LinkedHashMap<String, String>();

		// get ddl and create summary for each object needing to be created
		LinkedHashMap<String, String> types = getOrderedTypes();
		ArrayList<DBObject> objs = new ArrayList<DBObject>();
		try {
			String fromSchema = _fromConn.getMetaData().getUserName();

			for (String type : types.keySet()) {
				String catalogType = types.get(type);
				ArrayList<DBObject> objlist = DDLGenerator.getInstance()
						.getSchemaObjects(_fromConn, fromSchema, type, catalogType);
				if (objlist != null) {
					for (DBObject o : objlist) {
						objs.add(o);
					}
				}
			}
		} catch (SQLException e) {
			// Here failures are only logged and the summary goes on with whatever objects were
			// found.
			log(CopyPanelArb.getString(28) + getTerm() + e.getMessage()
					+ getTerm());
		}

		// if running for drop type that loop first
		if (_type.equals("DROP")) {
			LinkedHashMap<String, String> drtypes = this.getDropTypes();
			ArrayList<DBObject> dbobs = new ArrayList<DBObject>();
			try {
				String fromSchema = _fromConn.getMetaData().getUserName();

				for (String type : drtypes.keySet()) {
					String catalogType = drtypes.get(type);
					ArrayList<DBObject> objlist = DDLGenerator.getInstance()
							.getSchemaObjects(_fromConn, fromSchema, type,
									catalogType);
					if (objlist != null) {
						for (DBObject o : objlist) {
							dbobs.add(o);
						}
					}
				}
			} catch (SQLException e) {
				log(CopyPanelArb.getString(28) + getTerm()
						+ e.getMessage() + getTerm());
			}
			for (DBObject o : dbobs) {
				summ.put(getStep(), " DROP " + o.getObjectType() + " "
						+ o.getObjectName());
			}
		}// end Drop process
		
		//disable constraint start
		LinkedList<String> disable_constraints = new LinkedList<String>();
		LinkedList<String> enable_constraints = new LinkedList<String>();

		// truncation must disable all foreign keys
        if (_type.equals("TRUNC")){

		ResultSet disConstraintsRS=DBUtil.getInstance().executeQuery(fromName, "select table_name,constraint_name from user_constraints where constraint_type = 'R'", new ArrayList());
		            		try {
				while(disConstraintsRS.next()){
					// These are display texts, not SQL statements.
					disable_constraints.add("DISABLE constraint \""+ disConstraintsRS.getString(2) + " on Table "+ "\"" + disConstraintsRS.getString(1));
					enable_constraints.add("ENABLE constraint \""+ disConstraintsRS.getString(2) + " on Table "+ "\"" + disConstraintsRS.getString(1));
				}			
			} catch (SQLException e) {
				log(CopyPanelArb.getString(28) + getTerm() + e.getMessage() + getTerm());
			} finally {
				try {
					disConstraintsRS.getStatement().close();
				} catch (SQLException e) {
				}
			}
        }
			for (String s:disable_constraints)
				summ.put(getStep(), s);

		// now create objects
		for (DBObject o : objs) {
			// table data
			if (o.getObjectType().equals("DATA")) {
				summ.put(getStep(), CopyWizArb.getString(12)+ o.getObjectName());
				continue;
			}
			if (_type.equals("TRUNC")
					&& (!_type.equals("TRUNC") || 
					     (o.getObjectType().equals("TABLE") ||
					     o.getObjectType().equals("REFCONSTRAINT") ||
					     o.getObjectType().equals("CONSTRAINT")) )) {
// skip constraint types that are not tables on truncate
// truncate does not create tables & only tables
				// so skip all constraint types but tables on truncate
				// just a table sent to the truncate process. Add if its there
				if (_type.equals("TRUNC") && o.getObjectType().equals("TABLE")) {
					summ.put(getStep(), "TRUNCATE " + o.getObjectName());
				}

				continue;
			}

			summ.put(getStep(), "CREATE " + o.getObjectType() + " "
					+ o.getObjectName());

		}

		for (String s:enable_constraints)
			summ.put(getStep(), s);
		return summ;
	}

	/**
	 * Requests that a running copy stops.
	 */
	public void cancel() {
		_cancel = true;
	}

	private void openLog() {
		try {

			// append timestamp to file name so can compare
			SimpleDateFormat fmt = new SimpleDateFormat("MM.dd.yyyy-HH.mm.ss");
			StringBuilder sb = new StringBuilder(fmt.format(new Date()));
			// The log name carries a timestamp with second precision, for example
			// "SchemaCopy.03.14.2024-09.05.07.log", so each run writes a new file that can be
			// compared with earlier ones.
			copyLogName = Ide.getProductHomeDirectory() + "SchemaCopy." + sb + ".log";
			_file = new File(copyLogName);
			// The three streams are kept so that DataMover can write through the same buffered
			// stream as this writer; closeLog only flushes and closes the writer.
			this.fout = new FileOutputStream(_file.getPath());
			this.bout = new BufferedOutputStream(fout);
			// If opening fails, _out stays null and every later log call writes nothing, but the
			// copy still runs.
			_out = new OutputStreamWriter(bout, encoding);
		} catch (java.io.IOException ioex) {
			MessageDialog.information(Ide.getMainWindow(), Messages.getString("CopyAPI.2"),
					_file.getPath() + _file.getName(), null);
		}

	}

	private void lineStart() {
		try {
			if (this._out != null) {
				_out.write(Messages.getString("CopyAPI.3") + getTerm());
			}
		} catch (IOException e) {
		}
	}

	private void lineEnd() {
		try {
			if (this._out != null) {
				_out.write(Messages.getString("CopyAPI.4") + getTerm());
				_out.flush();
			}
		} catch (IOException e) {
		}
	}

	private void lineError() {
		try {
			if (this._out != null) {
				_out.write(Messages.getString("CopyAPI.5") + getTerm());
			}
		} catch (IOException e) {
		}
	}

	private void log(String text) {
		try {
			if (this._out != null) {
				_out.write(text + getTerm());

			}
		} catch (java.io.IOException ex) {
		}

	}

	private void closeLog() {
		try {
			if (_out != null) {
				_out.flush();
				_out.close();
			}
		} catch (java.io.IOException ex) {
		}
	}
}
