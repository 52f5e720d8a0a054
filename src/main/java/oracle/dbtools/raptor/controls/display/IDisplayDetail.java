package oracle.dbtools.raptor.controls.display;

import java.util.HashMap;

/**
 * A form of display options for a report: its settings are read and written as a map of named
 * values.
 */
public interface IDisplayDetail {

    /**
     * Returns the form's settings by name.
     */
    HashMap<String, String> getValues();

    /**
     * Fills the form from the named values.
     */
    void setValues(HashMap<String, String> values);
}
