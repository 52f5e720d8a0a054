/*
 * Flips PL/Scope identifier collection for the current session of the selected object's
 * connection. It reads plscope_settings from v$parameter, shows the current state, then sets
 * IDENTIFIERS:NONE if it was IDENTIFIERS:ALL and IDENTIFIERS:ALL otherwise.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.dbtools.raptor.Messages;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class TogglePLScope extends AbstractMenuAction {
	@Override
	public void launch() {
		try {
			final Connection conn;
			try {
				conn = getDBObject().getConnection();
			}
			catch (Exception e) {
				MessageDialog.error(Ide.getMainWindow(),
						Messages.getString("TogglePLScope.0"),Messages.getString("TogglePLScope.1"),
						null);
				return;
			}
			
			// Releases before major version 11 are rejected before any query runs.
			if (conn.getMetaData().getDatabaseMajorVersion() < 11){
				MessageDialog.error(Ide.getMainWindow(),
						Messages.getString("TogglePLScope.2"),Messages.getString("TogglePLScope.3"),
						null);
				return;
			}
				
			Statement s = conn.createStatement();
			ResultSet rs = null;
			
			try {
				// If the parameter query fails, an error is shown and the statement is closed
				// before returning.
				rs = s.executeQuery("select value from v$parameter where lower(name) = 'plscope_settings'");
			}
			catch (Exception e){
				MessageDialog.error(Ide.getMainWindow(),
						Messages.getString("TogglePLScope.15"),Messages.getString("TogglePLScope.6"),
						null);
				s.close();
				return;
			}
			
			rs.next();
			// Any value other than exactly IDENTIFIERS:ALL, including null, counts as off.
			boolean on = "IDENTIFIERS:ALL".equals(rs.getString("value"));
			rs.close();
						
			MessageDialog.information(Ide.getMainWindow(),
					Messages.getString("TogglePLScope.9") + (on ? Messages.getString("TogglePLScope.10")
					: Messages.getString("TogglePLScope.11")), "PLSCOPE_SETTINGS",
					null);
			if (on)
				s.execute("alter session set PLSCOPE_SETTINGS='IDENTIFIERS:NONE'");
			else
				s.execute("alter session set PLSCOPE_SETTINGS='IDENTIFIERS:ALL'");
			s.close();
		}
			
		catch (Exception e) {
			// Any other failure, such as in the alter session, is rethrown unchecked.
			throw new RuntimeException(e);
		}


	}

	@Override
	public void setArgs(String args) {
		//no args needed
	}
}
