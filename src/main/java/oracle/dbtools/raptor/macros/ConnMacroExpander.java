/*
 * Expands the sqldev.conn macro to the customUrl property of the connection info found for the IDE
 * context, or to an empty string when there is no connection info.
 */
package oracle.dbtools.raptor.macros;

import java.util.Properties;

import oracle.dbtools.raptor.Messages;
import oracle.ide.Context;

public class ConnMacroExpander extends AbstractRaptorExpander {

	public String expand(Context context) {
		String url="";
		Properties props = getConnectionInfo(context);
		if (props!=null) {
		     // getProperty returns null when the key is absent, so expand can return null as well
		     // as "".
		     url = props.getProperty("customUrl");
		}
		return url;
	}
	
	public String getMacro() {
		return "sqldev.conn";
	}

	public String getLongLabel() {
		return Messages.getString("ConnMacroExpander.2"); //$NON-NLS-1$
	}
	
	public String getShortLabel() {
		return Messages.getString("ConnMacroExpander.3"); //$NON-NLS-1$
	}

}
