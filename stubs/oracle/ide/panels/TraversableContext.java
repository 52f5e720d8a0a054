package oracle.ide.panels;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.data.PropertyStorage;

/** Host stand-in: what the pages of a dialog or wizard share: named values and the settings they edit. */
public class TraversableContext {
    private final Map<String, Object> m_values = new HashMap<String, Object>();
    private final PropertyStorage m_storage;
    private int m_direction = 1;
    private WizardCallbacks m_wizardCallbacks;

    public TraversableContext(PropertyStorage storage) {
        m_storage = storage;
    }

    public Object find(String key) {
        return m_values.get(key);
    }

    public Object get(String key) {
        return m_values.get(key);
    }

    public Object remove(String key) {
        return m_values.remove(key);
    }

    /** 1 while a wizard moves forward (Next, Finish), -1 while it moves back. */
    public int getDirection() {
        return m_direction;
    }

    public void setDirection(int direction) {
        m_direction = direction;
    }

    /** The wizard that shows the pages, or null outside a wizard. */
    public WizardCallbacks getWizardCallbacks() {
        return m_wizardCallbacks;
    }

    public void setWizardCallbacks(WizardCallbacks callbacks) {
        m_wizardCallbacks = callbacks;
    }

    public void put(String key, Object value) {
        m_values.put(key, value);
    }

    public PropertyStorage getPropertyStorage() {
        return m_storage;
    }
}
