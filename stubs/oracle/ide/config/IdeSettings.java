package oracle.ide.config;

import oracle.ide.Ide;

/** Host stand-in: the IDE's settings, each kept under a name. */
public class IdeSettings {
    /** The settings of that name: "environment-options" gives the EnvironOptions; others null. */
    public Object getData(String name) {
        return "environment-options".equals(name) ? Ide.getEnvironOptions() : null; //$NON-NLS-1$
    }
}
