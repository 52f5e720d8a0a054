/*
 * Starts the IDE debugger listening for a remote JPDA connection from the selected database
 * connection. launch first checks that a connection can be opened. It then builds a project named
 * RemoteDebug.jpr beside the default project and gives it one active run configuration, marked for
 * remote debugging with the jpdaListen protocol and the connection's name. After saving the
 * project it starts a DebuggingProcess on that project's context.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.runner.DBStarterFactory;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Project;
import oracle.ide.runner.Runner;
import oracle.javatools.data.HashStructure;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.RunConfigurations;
import oracle.jdevimpl.runner.debug.DebugConfiguration;
import oracle.jdevimpl.runner.debug.DebuggingProcess;

public class RemoteDebug extends AbstractMenuAction {
	@Override
	public void launch() {
		// If no connection can be opened an error is shown and nothing else is set up.
		try {
			// TODO Check returned conn is correctly setup to debug? If its not connected will throw exception
			getDBObject().getConnection();
		} catch (Exception ex) {
			MessageDialog.error(Ide.getMainWindow(), Messages.getString("RemoteDebug.0"), Messages.getString("RemoteDebug.1"), null); //$NON-NLS-1$
			return;
		}

		/*
		 * Builds a throwaway "RemoteDebug" project next to the default project and
		 * gives it a remote debugging run configuration, so the debugger can be
		 * started in listening mode.
		 */
		
		if ( !init) { // TODO- Work out when we need to do this again
			// The static init flag makes this registration happen once for the class rather than
			// on every launch.
			Runner.getRunner().registerStarterFactory(DatabaseConnection.class, new DBStarterFactory());
			init = true;
		}

		URL url = null;
		try {
			String urlStr = Ide.getDefaultProject().getURL().toString();
			// Drops the last path segment, so a default project at .../work/Default.jpr yields
			// .../work/RemoteDebug.jpr.
			urlStr = urlStr.substring(0, urlStr.lastIndexOf("/")); //$NON-NLS-1$
			url = new URL(urlStr+"/RemoteDebug.jpr"); //$NON-NLS-1$
		} catch (MalformedURLException e) {
           	// On a malformed URL the warning is logged and the project gets a null URL.
           	Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);
		}
		Project project = new Project();
		project.setURL(url);
		// One HashStructure holding remoteProtocol and activeName is stored under both the
		// project's run configuration key and the configuration's debug key.
		HashStructure hs = HashStructure.newInstance();
		hs.putString("remoteProtocol", "jpdaListen");
		Context projectContext=Context.newIdeContext(project);
		projectContext.setWorkspace(Ide.getActiveWorkspace());
		projectContext.setProject(project);
		hs.putString("activeName", "Remote Debug"); //$NON-NLS-1$
		project.getUserPropertiesOnly().putHashStructure(RunConfigurations.class.getName(), hs);
		project.getSharedPropertiesOnly().putString("remoteProtocol", "jpdaListen");
		
		RunConfiguration rc = new RunConfiguration();
		rc.setName("Remote Debug"); //$NON-NLS-1$
		rc.setRemoteDebuggingProfiling(true);
		rc.setConnectionName(getDBObject().getConnectionName());
		rc.setRunActiveFile(false);
		rc.getProperties().putBoolean("remoteDebuggingProfiling", true); //$NON-NLS-1$
		rc.getProperties().putString("remoteProtocol", "jpdaListen");
		rc.getProperties().putString("RUN_PROPS", "RUN_PROPS");
		rc.getProperties().putHashStructure(DebugConfiguration.class.getName(),hs);
		RunConfiguration[] enabledConfigs = new RunConfiguration [] {rc};
		RunConfigurations rcs = RunConfigurations.getInstance(project);
		rcs.setRunConfigurations(enabledConfigs, false);
	    RunConfigurations.setActiveRunConfiguration(project, rc);
	    rc.getProperties().putHashStructure(RunConfigurations.class.getName(),hs);
	    rc = RunConfigurations.getActiveRunConfiguration(project);
	    
	    // The active configuration is looked up again by its active name, and the debug settings
	    // are written onto the one the project returns.
	    rc = RunConfigurations.getRunConfigurationByName(project,RunConfigurations.getActiveName(project));
	    rc.getProperties().putHashStructure(DebugConfiguration.class.getName(),hs);
	    rc.getProperties().putBoolean("remoteDebuggingProfiling", true); //$NON-NLS-1$
		rc.getProperties().putString("remoteProtocol", "jpdaListen");
		rc.getProperties().putString("RUN_PROPS", "RUN_PROPS");
	    
		try {
			// A failed save is ignored and debugging starts anyway.
			project.save();
		} catch (IOException e) {
		}
		DebuggingProcess debugproc = new DebuggingProcess(projectContext);
		debugproc.setLabelOverride(Messages.getString("RemoteDebug.19")); //$NON-NLS-1$
		debugproc.setStopInChrome(false);
		debugproc.start();

	}

	@Override
	public void setArgs(String args) {
	}

	private static boolean init = false;
}
