package oracle.javatools.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * Host stand-in: the editor settings every editor of the IDE shares (such as "show-line-numbers",
 * on unless set off), for this run; editors listen for their changes.
 */
public class EditorProperties {
    private static final EditorProperties s_instance = new EditorProperties();
    private final Map<String, Boolean> m_booleans = new HashMap<String, Boolean>();
    private final PropertyChangeSupport m_support = new PropertyChangeSupport(this);

    private EditorProperties() {
        m_booleans.put("show-line-numbers", Boolean.TRUE); //$NON-NLS-1$
    }

    public static EditorProperties getProperties() {
        return s_instance;
    }

    public synchronized boolean getBooleanProperty(String name) {
        return Boolean.TRUE.equals(m_booleans.get(name));
    }

    public void putBooleanProperty(String name, boolean value) {
        boolean old;
        synchronized (this) {
            old = getBooleanProperty(name);
            m_booleans.put(name, value);
        }
        m_support.firePropertyChange(name, old, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        m_support.addPropertyChangeListener(l);
    }
}
