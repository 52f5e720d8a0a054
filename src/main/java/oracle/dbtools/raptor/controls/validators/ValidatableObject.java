package oracle.dbtools.raptor.controls.validators;

import java.util.HashMap;
import java.util.Map;

/**
 * A value to check with what is known about it, by name: "value", "datatype", "typeAttrib" and
 * "selected_data_type" (the value of the action's "Data Type" prompt).
 */
public class ValidatableObject {
    private final Map<String, Object> m_values = new HashMap<String, Object>();

    public void putValue(String key, Object value) {
        // A null value is stored too, and reads back as null.
        m_values.put(key, value);
    }

    public Object getValue(String key) {
        return m_values.get(key);
    }
}
