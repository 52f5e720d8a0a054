package oracle.dbtools.raptor.controls.display;

import java.awt.Point;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/**
 * Base of a report display: the query it shows, the connection it runs on and the bind values it
 * runs with. A subclass builds the view and fills it on refresh.
 */
public abstract class DisplayAdapter implements IDisplay {
	protected Query _query;
	private String _connName;
	private Map<String, Object> _binds = new HashMap<String, Object>();

	/** What to show: the query, the name of the connection it runs on and its bind values. */
	public void setQuery(String connName, Query query, Map<String, Object> binds) {
		_connName = connName;
		_query = query;
		// A null map becomes an empty one, so the bind map is never null. A given map is kept as
		// given, so the caller's later changes show here.
		_binds = binds != null ? binds : new HashMap<String, Object>();
	}

	public Query getQuery() {
		return _query;
	}

	public String getConnName() {
		return _connName;
	}

	public Map<String, Object> getBindMap() {
		return _binds;
	}

	/** The open connection of the display, opened when it is not yet; null when it cannot be. */
	public Connection getConnection() {
		try {
			// This may open the connection. A failure is logged and gives null, which callers must
			// allow for.
			return Connections.getInstance().getConnection(_connName);
		} catch (DBException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
			return null;
		}
	}

	/** The display's binds, whatever the point: a display of one text has one row. */
	public HashMap<String, Object> getBinds(Point here) {
		// The point is ignored. A copy is returned, so changes to it do not reach the display's
		// binds.
		return new HashMap<String, Object>(_binds);
	}

	public abstract JComponent getUI();

	public abstract void refresh(boolean force);

	public abstract void addActions(ArrayList<ObjectAction> actions);

	public abstract void clear();
}
