package oracle.dbtools.raptor.controls.display;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Example: shows each report display-option form filled from a values map and prints getValues()
 * after OK. Without a display the forms are not shown and the values are printed as set.
 */
public class DisplayDetailsExample {

    /**
     * Each form gets its values before it is shown, so the dialog opens filled from the map.
     */
    public static void main(String[] args) {
        show("Table", new DisplayTableDetails(), map("TYPE", "vertical")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        show("Chart", new DisplayChartDetails(), map("TYPE", "BAR_VERT_STACK", "THREED", "true", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                "GRADIENT", "false", "STYLE", "Earth", "GRID", "true", "LEGEND", "false")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
        show("Gauge", new DisplayGaugeDetails(), map("TYPE", "STATUSMETER", "QUERY", "false", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                "MIN", "10", "MAX", "90", "LOW", "40", "HIGH", "70")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
    }

    /**
     * The arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
     * the last key.
     */
    private static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> values = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2)
            values.put(keyValues[i], keyValues[i + 1]);
        return values;
    }

    /**
     * The form must also be a JComponent, because it is cast to one to be sized and shown.
     */
    private static void show(String title, IDisplayDetail form, HashMap<String, String> values) {
        form.setValues(values);
        // Headless, no dialog is shown and the values are printed just as setValues left them.
        if (!GraphicsEnvironment.isHeadless()) {
            ((JComponent)form).setPreferredSize(new Dimension(260, 240));
            // Cancel or closing the dialog returns without printing anything.
            if (JOptionPane.showConfirmDialog(null, form, title, JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
                return;
        }
        System.out.println(title + ": " + form.getValues()); //$NON-NLS-1$
    }
}
