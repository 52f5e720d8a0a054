package oracle.ide.panels;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.data.PropertyStorage;

/** Host stand-in: what the pages of a dialog or wizard share: named values and the settings they edit. */
public class TraversableContext {
    private final Map<String, Object> m_values = new HashMap<String, Object>();
    private final PropertyStorage m_storage;

    public TraversableContext(PropertyStorage storage) {
        m_storage = storage;
    }

    public Object find(String key) {
        return m_values.get(key);
    }

    public void put(String key, Object value) {
        m_values.put(key, value);
    }

    public PropertyStorage getPropertyStorage() {
        return m_storage;
    }
}
