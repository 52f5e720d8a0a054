/*
 * Checks the three report detail forms through IDisplayDetail. It covers their default values,
 * that values set with setValues come back unchanged from getValues, and how the gauge form locks
 * its text fields. Values are string maps built by the map helper from alternating key and value
 * arguments.
 */
package oracle.dbtools.raptor.controls.display;

import static org.junit.Assert.*;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTextField;

import org.junit.Test;

public class DisplayDetailsTest {

    /**
     * Arguments must come in key, value pairs, for example map("TYPE", "DIAL") gives {TYPE=DIAL}.
     * An odd count would index past the end of kv.
     */
    private static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2)
            m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Counts only the direct children that are editable JTextFields; fields nested in sub-panels
     * are not counted.
     */
    private static int editableFields(DisplayGaugeDetails g) {
        int n = 0;
        for (Component c : g.getComponents())
            if (c instanceof JTextField && ((JTextField)c).isEditable())
                n++;
        return n;
    }

    @Test
    public void defaults() {
        assertEquals(map("TYPE", "horizontal"), new DisplayTableDetails().getValues());
        // Gauge defaults are a dial type, limits 0 to 100 with thresholds 33 and 66, and QUERY
        // false.
        assertEquals(map("TYPE", "DIAL", "QUERY", "false", "MIN", "0", "MAX", "100", "LOW", "33", "HIGH", "66"),
                     new DisplayGaugeDetails().getValues());
        assertEquals(map("TYPE", "PIE_MULTI", "THREED", "true", "GRADIENT", "true", "STYLE", "Default",
                         "GRID", "true", "LEGEND", "true"), new DisplayChartDetails().getValues());
    }

    @Test
    public void valuesSetChangedAndReadBack() {
        IDisplayDetail[] forms = { new DisplayTableDetails(), new DisplayChartDetails(), new DisplayGaugeDetails() };
        // values[i] is the map for forms[i]: table, chart, then gauge.
        HashMap<String, String>[] values = new HashMap[] { map("TYPE", "vertical"),
            map("TYPE", "BAR_VERT_STACK", "THREED", "false", "GRADIENT", "false", "STYLE", "Earth", "GRID", "false",
                "LEGEND", "true"),
            map("TYPE", "STATUSMETER", "QUERY", "false", "MIN", "1", "MAX", "9", "LOW", "3", "HIGH", "6") };
        for (int i = 0; i < forms.length; i++) {
            forms[i].setValues(values[i]);
            assertEquals(values[i], forms[i].getValues());
            // A second round sets TYPE back to each form's default, showing that a value can be
            // changed and not just set once.
            values[i].put("TYPE", i == 0 ? "horizontal" : i == 1 ? "PIE_MULTI" : "DIAL");
            forms[i].setValues(values[i]);
            assertEquals(values[i], forms[i].getValues());
        }
        // a missing key clears the choice, and a text field becomes empty
        forms[2].setValues(map("QUERY", "false"));
        assertNull(forms[2].getValues().get("TYPE"));
        assertEquals("", forms[2].getValues().get("MIN"));
    }

    @Test
    public void gaugeFieldsReadOnlyWhenValuesComeFromTheQuery() {
        DisplayGaugeDetails g = new DisplayGaugeDetails();
        // With QUERY false four text fields are editable. QUERY true makes all of them read-only,
        // and setting it false again brings the four back.
        assertEquals(4, editableFields(g));
        g.setValues(map("TYPE", "DIAL", "QUERY", "true", "MIN", "0", "MAX", "100", "LOW", "33", "HIGH", "66"));
        assertEquals(0, editableFields(g));
        g.setValues(map("TYPE", "DIAL", "QUERY", "false"));
        assertEquals(4, editableFields(g));
    }
}
