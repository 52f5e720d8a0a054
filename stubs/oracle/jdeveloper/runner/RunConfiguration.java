package oracle.jdeveloper.runner;

import oracle.javatools.data.HashStructure;

/** Host stand-in: a named way of running or debugging a project, with its settings. */
public class RunConfiguration {
    private final HashStructure m_props = HashStructure.newInstance();

    public String getName() {
        return m_props.getString("name"); //$NON-NLS-1$
    }

    public void setName(String name) {
        m_props.putString("name", name); //$NON-NLS-1$
    }

    public void setRemoteDebuggingProfiling(boolean remote) {
        m_props.putBoolean("remoteDebuggingProfiling", remote); //$NON-NLS-1$
    }

    /** The database connection debugged, or null. */
    public String getConnectionName() {
        return m_props.getString("connectionName"); //$NON-NLS-1$
    }

    public void setConnectionName(String name) {
        m_props.putString("connectionName", name); //$NON-NLS-1$
    }

    public void setRunActiveFile(boolean active) {
        m_props.putBoolean("runActiveFile", active); //$NON-NLS-1$
    }

    public HashStructure getProperties() {
        return m_props;
    }
}
