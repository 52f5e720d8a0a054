package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;

/**
 * Host stand-in: remembers a dialog's size in the settings under a key, and gives it that size
 * the next time it is shown.
 */
public final class DialogSizeKeeper {
    private DialogSizeKeeper() {
    }

    public static void attachToComponent(final JEWTDialog dialog, final String key) {
        final HashStructure hs = Preferences.getPreferences().getProperties();
        String saved = hs.getString(key, null);
        if (saved != null && saved.matches("\\d+x\\d+")) { //$NON-NLS-1$
            String[] wh = saved.split("x"); //$NON-NLS-1$
            dialog.setSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
        }
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                Component c = e.getComponent();
                if (c == dialog.getWindow()) {
                    Dimension d = c.getSize();
                    hs.putString(key, d.width + "x" + d.height); //$NON-NLS-1$
                }
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                Preferences.getPreferences().save();
            }
        });
    }
}
