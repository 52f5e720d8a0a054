/*
 * Reacts to connection lifecycle events for the IDE's database connections. When a connection
 * closes, database editors bound to it receive a connection-closed action and other editors
 * showing database URLs are closed. When a connection opens, a background thread sets up the
 * session: it applies autocommit, records the preferred fetch size, and for Oracle databases
 * checks the version, may enable PL/Scope, stores session id, SID and APEX version as connection
 * properties, runs a login script, initializes NLS settings and sets row prefetch. An SQL or DB
 * failure is logged and skips every later setup step.
 */
package oracle.dbtools.raptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.nls.DefaultNLSProvider;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleConnection;

public class InitializeConnectionListener implements ConnectionListener {

	public InitializeConnectionListener() {
		super();
	}

	/**
	 * Adding a connection needs no action; setup happens only once it is opened.
	 */
	@Override
	public void connectionAdded(ConnectionEvent e) {
		
	}


	private Connections _conns;

	private static final String INIT =  Messages.getString("InitializeConnectionListener.0"); //$NON-NLS-1$

	/**
	 * Used by runLoginSql; Logger.getLogger returns this same named logger, so the lookups in
	 * initConnection log to it too.
	 */
	private Logger logger = Logger.getLogger(getClass().getName()); 
	/**
	 * Matches editors by connection name only for IDBEditor instances, which are told through
	 * their controller rather than closed.
	 */
	@Override
	public void connectionClosed(final ConnectionEvent ce) {
		String connName = ce.getConnectionName();
		List<Editor> eds = EditorManager.getEditorManager().getAllEditors();
		// collect the editors to close and close them after the loop
		List<Editor> toClose = new ArrayList<Editor>();
		for(Editor ed : eds) {
		    if (ed instanceof IDBEditor) {
		        // Editors with no connection name are skipped, so equals is never called on null.
		        if (((IDBEditor) ed).getConnectionName() != null && ((IDBEditor) ed).getConnectionName().equals(
						connName)) {
					ed.getController().handleEvent(getConnClosedAction(),ed.getContext());
				}
			} else {
			    // Non-database editors showing a database URL are closed whichever connection was
			    // closed.
			    if (DBURLFormatHelper.isDBURL(ed.getContext().getNode().getURL())) {
			        toClose.add(ed);
			    }
		    }
		}
		EditorManager.getEditorManager().closeEditors(toClose);
	}

	// action sent to editors whose connection has been closed
	public IdeAction getConnClosedAction() {
		return IdeAction.get(IDBEditor.CONN_CLOSED_CMD_ID);
	}

	@Override
	public void connectionModified(ConnectionEvent e) {
	}

	/**
	 * Runs setup on a new thread named InitConnection, so the event caller returns without waiting
	 * for database round trips.
	 */
	@Override
	public void connectionOpened(final ConnectionEvent event) {
		Thread t = new Thread() {
			@Override
			public void run() {
				initConnection(event);
			}
		};
		t.setName("InitConnection");
		t.start();
	}

	public void initConnection(ConnectionEvent event) {
		
		String connName = event.getConnectionName();
		Connections conns = Connections.getInstance();		
		Connection con = null;
		try {
			con = conns.getConnection(connName);
			ConnectionTypeDetails details = ConnectionTypeDetails.getTypeDetails(connName, con);
			// apply the configured autocommit setting where the connection type supports it
			if(details.isSupportsAutocommit()) {
				con.setAutoCommit(DBConfig.getInstance().getBoolean("AUTOCOMMIT")); //$NON-NLS-1$
			}

			// Fetch size is stored as a string, or null when the connection type has no preferred
			// size.
			java.util.Properties props = conns.getConnectionInfo(connName);						
			Integer fetchSize = details.getPreferredFetchSize();
			Connections.safePropertySetter(props, "PreferfedFetchSize", fetchSize!=null?fetchSize.toString():null); //$NON-NLS-1$
			
			// Every later step applies only to Oracle connections.
			if (Connections.getInstance().isOracle(connName)) {
				int majorVersion = con.getMetaData().getDatabaseMajorVersion();
				// Versions below 9 get an information dialog, but setup still continues.
				if (majorVersion < 9) {
					MessageDialog.information(Ide.getMainWindow(),
							Messages.getString("InitializeConnectionListener.2"), //$NON-NLS-1$
							Messages.getString("InitializeConnectionListener.3"), //$NON-NLS-1$
							"f1_nonsupporteddb_html"); //$NON-NLS-1$
				}
				// PL/Scope is enabled only when PLSQLSCOPE trims to exactly All, so " All "
				// matches but "all" does not.
				if (majorVersion >= 11) {
					String plscope = DBConfig.getInstance().getString("PLSQLSCOPE"); //$NON-NLS-1$
					if ((plscope != null) && ("All".equals(plscope.trim()))) { //$NON-NLS-1$
						Statement stmt = con.createStatement();
						stmt.execute("alter session set PLSCOPE_SETTINGS='identifiers:all'"); //$NON-NLS-1$
						stmt.close();

					}
					// store the session id and SID from the userenv context on the connection
					Connections.getInstance().putProperty(con,
							"SESSIONID", DBUtil.getInstance().executeReturnOneCol(con,"select sys_context('USERENV','SESSIONID') from dual",new ArrayList())); //$NON-NLS-1$ //$NON-NLS-2$
					Connections.getInstance().putProperty(con,
							"SID", DBUtil.getInstance().executeReturnOneCol(con,"select sys_context('USERENV','SID') from dual",new ArrayList())); //$NON-NLS-1$ //$NON-NLS-2$

				}
				// if APEX_RELEASE exists, store the APEX version on the connection
				ArrayList bind = new ArrayList();
				bind.add("APEX_RELEASE"); //$NON-NLS-1$
				// Any nonzero count of objects named APEX_RELEASE triggers reading version_no and
				// storing it as a Version.
				String hit = DBUtil.getInstance().executeReturnOneCol(con,"select count(1) from all_objects where object_name = ?",bind); //$NON-NLS-1$
				if (!hit.equals("0")) { //$NON-NLS-1$
					String versionNo = DBUtil.getInstance().executeReturnOneCol(con,"select  version_no from apex_release",new ArrayList()); //$NON-NLS-1$
					Connections.getInstance().putProperty(con,
							"APEX_VERSION", new Version(versionNo)); //$NON-NLS-1$
				}
				// The login script runs after the session properties are stored and before NLS
				// initialization.
				runLoginSql(connName);
				// With no NLS provider for this connection, the NLS defaults are not applied.
				DefaultNLSProvider nls = NLSProvider.getProvider(connName);
				if (nls!=null) {
					nls.updateDefaults(DBConfig.getInstance().getNLSMap());
					nls.initConnection();
				}
				
				// Row prefetch from ARRAYFETCHSIZE is set only when the driver connection is an
				// OracleConnection.
				if (con instanceof OracleConnection) {
					((OracleConnection)con).setDefaultRowPrefetch(DBConfig.getInstance().getInt("ARRAYFETCHSIZE"));
				}
			}
		} catch (SQLException e) {
			// Logs at WARNING with the first stack frame as the message; the setup thread then
			// ends.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		} catch (DBException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	/**
	 * Runs only when GLOGIN is true; a null configured path becomes an empty path, and a file that
	 * does not exist is silently skipped. A FileNotFoundException, such as one from a file removed
	 * between the check and the open, is logged at FINE.
	 */
	private void runLoginSql(String connName) {
	     DBConfig config = DBConfig.getInstance();
	     if (config.getBoolean("GLOGIN")) {
	     String loginsql = config.getString("");
	     File f = new File(loginsql != null ? loginsql : "");
	     if (f.exists()) {
	         try {
	            ScriptUtils.runAsScript(new FileInputStream(f), connName);
	        } catch (FileNotFoundException e) {
	            logger.fine(Messages.getString("InitializeConnectionListener.16")+config.getString("")+Messages.getString("InitializeConnectionListener.17"));
	        }
	     }
	     }
    }

    /**
     * Removing, renaming or modifying a connection triggers nothing here.
     */
    @Override
	public void connectionRemoved(ConnectionEvent e) {
	}

	@Override
	public void connectionRenamed(ConnectionEvent e) {
	}

}
