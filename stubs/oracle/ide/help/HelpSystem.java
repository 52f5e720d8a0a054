package oracle.ide.help;

import java.awt.Component;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.javatools.dialogs.MessageDialog;

/**
 * Host stand-in: the IDE's help. Components are tied to topic ids; the stand-in has no help
 * pages, so asking for help names the topic.
 */
public class HelpSystem {
    private static final HelpSystem s_instance = new HelpSystem();
    private final Map<Component, String> m_topics = new WeakHashMap<Component, String>();

    public static HelpSystem getHelpSystem() {
        return s_instance;
    }

    public void registerTopic(Component c, String topicId) {
        m_topics.put(c, topicId);
    }

    public String getTopic(Component c) {
        return m_topics.get(c);
    }

    public void showHelp(Component c) {
        MessageDialog.information(c, "No help pages are installed (topic " + getTopic(c) + ").", "Help", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
