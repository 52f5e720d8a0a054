package oracle.jdeveloper.runner;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;

/**
 * Host stand-in: the run configurations of a project. The active one is named by the value
 * "activeName" of the project's user settings under this class's name.
 */
public class RunConfigurations {
    private static final Map<Project, RunConfigurations> s_instances = new WeakHashMap<Project, RunConfigurations>();
    private final Project m_project;
    private RunConfiguration[] m_configs = new RunConfiguration[0];

    private RunConfigurations(Project project) {
        m_project = project;
    }

    public static synchronized RunConfigurations getInstance(Project project) {
        return s_instances.computeIfAbsent(project, RunConfigurations::new);
    }

    public void setRunConfigurations(RunConfiguration[] configs, boolean notify) {
        m_configs = configs.clone();
    }

    private static HashStructure settings(Project project) {
        return project.getUserPropertiesOnly().getHashStructure(RunConfigurations.class.getName(), true);
    }

    public static void setActiveRunConfiguration(Project project, RunConfiguration rc) {
        settings(project).putString("activeName", rc.getName()); //$NON-NLS-1$
    }

    public static String getActiveName(Project project) {
        return settings(project).getString("activeName"); //$NON-NLS-1$
    }

    public static RunConfiguration getActiveRunConfiguration(Project project) {
        return getRunConfigurationByName(project, getActiveName(project));
    }

    /** The configuration of that name, or null. */
    public static RunConfiguration getRunConfigurationByName(Project project, String name) {
        for (RunConfiguration rc : getInstance(project).m_configs) {
            if (rc.getName() != null && rc.getName().equals(name)) {
                return rc;
            }
        }
        return null;
    }
}
