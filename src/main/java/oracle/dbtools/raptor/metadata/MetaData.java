/*
 * Extracts DDL for a queue of database objects and writes it as text to an output stream. Callers
 * queue objects with addObject, set a connection and optionally a stream and options, then call
 * printDDL. setup pushes the seven transform options into the session through DBMS_METADATA. Each
 * queued object, in weight order, is then turned into a query by MetaDataSql, and every returned
 * row is written between REM START and REM END lines. The drop and data options are handled in
 * Java rather than by the session, and getDDL wraps the whole sequence for one object and returns
 * the text.
 */
package oracle.dbtools.raptor.metadata;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.format.InsertFormatter;
import oracle.dbtools.raptor.format.SQLFormatterWrapper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

/**
 * Retrieve object DDL from database using metadata api
 */
public class MetaData<T> {

	public static Logger logger = Logger.getLogger(MetaData.class.toString());

	/**
	 * Builds the per-object query from the database version, type, name and schema.
	 */
	private MetaDataSql metaDataSql = new MetaDataSql();
	/**
	 * Checked before each object and each row, so setting it stops printDDL before the next row or
	 * object.
	 */
	private boolean _cancel = false;

	/**
	 * The seven bind markers are bound by position, 1 to 7 in this order, so setup must set them
	 * in the same order.
	 */
	private static String META_SETUP = "begin "
			+ "  DBMS_METADATA.SET_TRANSFORM_PARAM(dbms_metadata.SESSION_TRANSFORM, 'SEGMENT_ATTRIBUTES', :SEGMENTS); "
			+ "  dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'SQLTERMINATOR', :TERMINATOR); "
			+ " dbms_metadata.set_transform_param(dbms_metadata.SESSION_TRANSFORM,'PRETTY', :PRETTY); "
			+ " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'SIZE_BYTE_KEYWORD', :BYTE); "
			+ " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'FORCE', :FORCE); "
			+ " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'CONSTRAINTS_AS_ALTER', :ALTER); "
			+ " DBMS_METADATA.SET_TRANSFORM_PARAM( dbms_metadata.SESSION_TRANSFORM, 'EMIT_SCHEMA', :SHOWSCHEMA);"
			+ "end;";

	// when set, the transform options are read from the preferences
	private static boolean _usePrefs = false;

	// settings
	private boolean _segments = true;
	private boolean _terminiator = true;
	private boolean _pretty = true;
	private boolean _byte = true;
	private boolean _force = true;
	private boolean _alter = false;
	private boolean _schema = true;
	/**
	 * Not transform parameters: printDDL reads _data to append insert statements for tables and
	 * views, and _drop to emit DROP lines.
	 */
	private boolean _data = false;
	private boolean _drop = false;

	/**
	 * Buffered wrapper around the caller's stream; _dataOut writes its UTF-8 text into it.
	 */
	private BufferedOutputStream _out;

	private OutputStreamWriter _dataOut;

	private Connection _conn;

	/**
	 * Version passed to MetaDataSql. setup sets it as major.minor (e.g. 12 and 1 give 12.1), while
	 * setConnection stores only the major number.
	 */
	private double _dbVer;

	// setters for options
	public void setSegments(boolean pref) {
		_segments = pref;
	}

	public void setByte(boolean pref) {
		_byte = pref;
	}

	public void setforce(boolean pref) {
		_force = pref;
	}

	public void setTerminator(boolean pref) {
		_terminiator = pref;
	}

	public void setPretty(boolean pref) {
		_pretty = pref;
	}

	public void setAlter(boolean pref) {
		_alter = pref;
	}

	public void setData(boolean pref) {
		_data = pref;
	}

	public void setDrop(boolean pref) {
		_drop = pref;
	}

	public void setShowSchema(boolean pref) {
		_schema = pref;
	}

	// send DDL to the output stream
	public void setOutputStream(OutputStream out) {
		// Replaces any earlier streams without closing them.
		_out = new BufferedOutputStream(out);
		// write as UTF-8, falling back to the platform encoding
		try {
			_dataOut = new OutputStreamWriter(_out, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			_dataOut = new OutputStreamWriter(_out);
		}

	}
	/**
	 * Needs setOutputStream or printDDL to have run first, since _out starts null. An IOException
	 * is logged as a warning, not thrown.
	 */
	public void closeOutputStream() {
		try {
			_out.flush();
			_dataOut.flush();
			_out.close();
			_dataOut.close();
		} catch (IOException e) {
			Logger.getLogger(getClass().getName()).log(
					Level.WARNING,
					e.getStackTrace()[0].toString(), e);
		}
	}

	// set the DBMS_METADATA transform parameters for the session
	private void setup() {
		// Without a stream, output goes to System.out.
		if (_out == null) {
			this.setOutputStream(System.out);
		}
		CallableStatement stmt = null;
		try {
			_dbVer = Double
					.parseDouble(this._conn.getMetaData()
							.getDatabaseMajorVersion()
							+ "."
							+ this._conn.getMetaData().getDatabaseMinorVersion());
			stmt = _conn.prepareCall(META_SETUP);
			// _usePrefs is static, so once it is set, the preference values replace this
			// instance's setter values for every instance.
			if (_usePrefs) {
				stmt.setBoolean(1,
						DBConfig.getInstance().getBoolean("DDL_SEGMENTS"));
				stmt.setBoolean(2,
						DBConfig.getInstance().getBoolean("DDL_TERMINATOR"));
				stmt.setBoolean(3, DBConfig.getInstance().getBoolean(
						"DDL_PRETTY"));
				stmt.setBoolean(4, DBConfig.getInstance().getBoolean("DDL_BYTE"));
				stmt.setBoolean(5,
						DBConfig.getInstance().getBoolean("DDL_FORCE"));
				stmt.setBoolean(6,
						DBConfig.getInstance().getBoolean("DDL_ALTER"));
				stmt.setBoolean(7,
						DBConfig.getInstance().getBoolean("DDL_SCHEMA"));
			} else {
				stmt.setBoolean(1, _segments);
				stmt.setBoolean(2, _terminiator);
				stmt.setBoolean(3, _pretty);
				stmt.setBoolean(4, _byte);
				stmt.setBoolean(5, _force);
				stmt.setBoolean(6, _alter);
				stmt.setBoolean(7, _schema);
			}
			stmt.execute();
		} catch (SQLException e) {
		
		} finally {
			try {
				if (stmt!=null)
				stmt.close();
			} catch (SQLException e) {
			}
		}
	}

	public void setConnection(Connection conn) {
		_conn = conn;
		try {
			// Stores only the major version, e.g. 19 becomes 19.0; setup later replaces it with
			// major.minor.
			this._dbVer = _conn.getMetaData().getDatabaseMajorVersion();
		} catch (SQLException e) {

		}
	}

	/**
	 * Queue of objects to extract; printDDL sorts it in place, and reset empties it.
	 */
	private java.util.ArrayList<MetaObject> _metaObjects = new java.util.ArrayList<MetaObject>();
	
	public void addObject(String schema, String type, String name) {
		_metaObjects.add(new MetaObject(schema, type, name));
	}

	public void addObject(String type, String name) {
		_metaObjects.add(new MetaObject(type, name));
	}
	
	/**
	 * Flushes the writer after each message so the text reaches _out at once; _out keeps it
	 * buffered until printDDL flushes at the end.
	 */
	private void write(String msg) throws IOException {
		this._dataOut.write(msg);	
		this._dataOut.flush();
	}

	public void printDDL() throws IOException {
		setup();
		long start = System.currentTimeMillis();
		
		HashMap<String, Object> binds = new HashMap<String, Object>();
	
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// unique store of "OWNER:NAME:TYPE" identifiers, so each object is written only once
		ArrayList<String> objectIdentifiers = new ArrayList<String>();		
		// Sorts by ascending weight; Collections.sort is stable, so objects of equal weight keep
		// the order they were added in.
		Comparator<MetaObject> comp = new Comparator<MetaObject>() {
			public int compare(MetaObject a, MetaObject b) {
				if (a.getWeight() < b.getWeight())
					return -1;
				else if (a.getWeight() > b.getWeight())
					return 1;
				else
					return 0;
			}
		};
		Collections.sort(_metaObjects, comp);
		Iterator<MetaObject> i = _metaObjects.iterator();
		while (i.hasNext() && !_cancel) {
			MetaObject info = i.next();
			logger.info(Messages.getString("MetaData.11") + info.getName());
			long objectStart = System.currentTimeMillis();
			InsertFormatter ins = new InsertFormatter();
			// Binds are rebuilt for each object; NAME is bound as null when info.isAll() is true,
			// and to the object name otherwise.
			binds.clear();			
			try {
				binds.put("OWNER", info.getSchema());
				binds.put("TYPE", info.getType());
				if (!info.isAll())
					binds.put("NAME", info.getName());
				else
					binds.put("NAME", null);
				String select = this.metaDataSql.getSelect(_dbVer, info
						.getType(), info.getName(), info.getSchema());
				// Newlines in the generated query are turned into spaces before it is prepared.
				select = select.replace("\n", " ");
				stmt = _conn.prepareStatement(select);
				DBUtil.getInstance().bind(stmt, binds);
				rs = stmt.executeQuery();
				logger.info("--------------------------------------------------------------------------");
				logger.info(select);
				logger.info("type - " + info.getType() + " name -"
						+ info.getName() + " schema -" + info.getSchema());
				// Columns are read as 1 DDL text, 2 owner, 3 name and 4 object type; rows lacking
				// owner or type are skipped.
				while (rs.next() && !_cancel) {
					if (rs.getBytes(2) == null || rs.getString(4) == null) {
						continue;
					}
					// For example, owner HR, name EMP and type TABLE give HR:EMP:TABLE. The list
					// lives for the whole call, so an object returned again by a later queued
					// entry is written only once.
					String testIdentifier = rs.getString(2) + ":" +rs.getString(3)
							+ ":" + rs.getString(4);
					testIdentifier.intern();
					if (objectIdentifiers.contains(testIdentifier)) {						
						logger.fine(Messages.getString("MetaData.10") + testIdentifier);
						continue;
					}
					objectIdentifiers.add(testIdentifier);
					logger.fine(Messages.getString("MetaData.25") + testIdentifier);
					// write to the output document 
					write("\nREM START " + rs.getString(2) + " " + rs.getString(3) + "\n");
					// With the schema option this writes e.g. DROP TABLE "HR"."EMP"; without it,
					// DROP TABLE "EMP".
					if (_drop && rs.getString(4) != null) {
						if (_schema) {
							write("  DROP " + rs.getString(4) + " \""+ rs.getString(2) + "\".\""
									+ rs.getString(3) + "\";\n");
						} else {
							write("  DROP " + rs.getString(4)
									+ " \"" + rs.getString(3)
									+ "\";\n");
						}
					}
					// Writes the DDL text of column 1 unchanged.
					printDDL(info.getType(), rs.getString(1));
					// Data is exported only for TABLE and VIEW rows, read with an owner.name select
					// that quotes the names where they need it.
					if (_data
							&& rs.getString(4) != null
							&& (rs.getString(4).equals("TABLE") || rs.getString(4)
									.equals("VIEW"))) {
						// The table is read by a separate select through the connection name of
						// _conn. The insert formatter writes straight into _dataOut, between the
						// DDL and the REM END line.
						ins.setTableName(rs.getString(3));
						ins.setDataProvider(new SQLFormatterWrapper(Connections.getInstance()
								.getConnectionName(_conn), "select * from "
								+ DBUtil.enquote(rs.getString(2)) + "." + DBUtil.enquote(rs.getString(3))));
						ins.setOutWriter(this._dataOut);
						ins.print();
					}
					write("\nREM END " + rs.getString(2) + " " + rs.getString(3)
							+ "\n");
				}
			} catch (SQLException e1) {
				// A SQL failure ends only the current object; it is logged and the loop moves on
				// to the next queued object.
				Logger.getLogger(getClass().getName()).log(
						Level.WARNING,
						e1.getStackTrace()[0].toString(), e1);
			} finally {
				try {
					if (stmt!=null)
					stmt.close();
					

				} catch (SQLException e1) {
				}
				try {
					if (rs!=null)
					rs.close();
				} catch (SQLException e1) {
				}
			}
			logger.info("	Finished:" + info.getName());
			logger.info("	Elapsed:" + (System.currentTimeMillis() - objectStart)
					+ Messages.getString("MetaData.45")); //$NON-NLS-1$
		}
		// Pushes buffered bytes to the caller's stream; the stream stays open.
		this._out.flush();
		logger.info(Messages.getString("MetaData.46") + (System.currentTimeMillis() - start) + "ms"); //$NON-NLS-1$
	}

	private void printDDL(String type, String ddl) throws IOException {
		write(ddl);
	}

	/**
	 * Sets the static flag for all later calls too, including getDDL(object) without the flag. A
	 * null usePrefs throws on unboxing.
	 */
	public static String getDDL(DBObject object, Boolean usePrefs) {
		MetaData._usePrefs = usePrefs;
		return getDDL(object);
	}

	/**
	 * Runs a one-object extraction into memory and decodes the bytes as UTF-8, matching the writer
	 * set up in setOutputStream. An IOException during extraction is ignored, and whatever was
	 * written so far is returned.
	 */
	public static String getDDL(DBObject object) {
		// setup a new output stream for the request
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

		// setup a new metadata request for the required objects - this goes to
		// the qeue
		MetaData ddl = new MetaData();
		ddl.addObject(object.getSchemaName(), object.getObjectType(), object
				.getObjectName());
		// set the connection
		ddl.setConnection(object.getConnection());
		// The stream must be set before printDDL; otherwise setup falls back to System.out and the
		// returned string is empty.
		ddl.setOutputStream(byteOut);

		// extract the DDL
		try {
			ddl.printDDL();
		} catch (IOException e) {
			
		}

		// flush stream
		try {
			byteOut.flush();
		} catch (IOException e1) {
			Logger.getLogger(MetaData.class.getClass().getName()).log(
					Level.WARNING,
					e1.getStackTrace()[0].toString(), e1);
		}
		// return as string
		String ddlStr = null;
		try {
			// ddlStr stays null only if decoding fails.
			ddlStr = byteOut.toString("utf8");
		} catch (UnsupportedEncodingException e) {
			Logger.getLogger(MetaData.class.getClass().getName()).log(
					Level.WARNING,
					e.getStackTrace()[0].toString(), e);
		}
		return ddlStr;

	}


	/**
	 * Counts queued objects, including ones already printed, since printDDL does not remove them.
	 */
	public int getQueuedCount() {
		return _metaObjects.size();
	}
	
	public void reset(){
		_metaObjects.clear();
	}

	/**
	 * @param cancel the cancel flag to set
	 */
	public void setCancel(boolean cancel) {
		// The flag stays set until cleared, so a cancelled instance skips every object on later
		// printDDL calls.
		this._cancel = cancel;
	}
}
