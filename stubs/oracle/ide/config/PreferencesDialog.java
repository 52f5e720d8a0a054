package oracle.ide.config;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * Host stand-in: Tools > Preferences. It lists the registered pages by title; all pages work on one
 * copy of the settings: a page gets onEntry each time it is shown and onExit when it is left (a
 * TraversalException keeps it). OK leaves the page shown, then puts the copy back and saves it;
 * Cancel drops the copy. Without a screen nothing is shown: a test's handler gets the dialog's content.
 */
public class PreferencesDialog {
    private static final Map<String, Supplier<? extends DefaultTraversablePanel>> s_pages =
        new LinkedHashMap<String, Supplier<? extends DefaultTraversablePanel>>();
    private static Consumer<JPanel> s_headlessHandler;

    public static synchronized void register(String title, Supplier<? extends DefaultTraversablePanel> page) {
        s_pages.put(title, page);
    }

    public static synchronized List<String> getTitles() {
        return new ArrayList<String>(s_pages.keySet());
    }

    /** For tests: what a headless showDialog does with the dialog's content in place of the user. */
    public static void setHeadlessHandler(Consumer<JPanel> handler) {
        s_headlessHandler = handler;
    }

    public static void showDialog(Frame owner) {
        final HashStructure copy = Preferences.getPreferences().getProperties().copy();
        final TraversableContext context = new TraversableContext(new PropertyStorage() {
            public HashStructure getProperties() {
                return copy;
            }
        });
        final JDialog dialog = GraphicsEnvironment.isHeadless() ? null : new JDialog(owner, "Preferences", true); //$NON-NLS-1$
        final JPanel content = new JPanel(new BorderLayout());
        final JList<String> titles = new JList<String>(getTitles().toArray(new String[0]));
        final CardLayout cards = new CardLayout();
        final JPanel pages = new JPanel(cards);
        final Map<String, DefaultTraversablePanel> shown = new LinkedHashMap<String, DefaultTraversablePanel>();
        final String[] current = new String[1];
        final BooleanSupplier leave = () -> {
            try {
                if (current[0] != null) {
                    shown.get(current[0]).onExit(context);
                }
                return true;
            } catch (TraversalException ex) {
                titles.setSelectedValue(current[0], true);
                ex.showMessageDialog(content);
                return false;
            }
        };
        titles.addListSelectionListener(e -> {
            String title = titles.getSelectedValue();
            if (title == null || e.getValueIsAdjusting() || title.equals(current[0]) || !leave.getAsBoolean()) {
                return;
            }
            if (!shown.containsKey(title)) {
                shown.put(title, s_pages.get(title).get());
                pages.add(shown.get(title), title);
            }
            current[0] = title;
            shown.get(title).onEntry(context);
            cards.show(pages, title);
        });
        JButton ok = new JButton("OK"); //$NON-NLS-1$
        ok.addActionListener(e -> {
            if (leave.getAsBoolean()) {
                Preferences.getPreferences().getProperties().copyFrom(copy);
                Preferences.getPreferences().save();
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });
        JButton cancel = new JButton("Cancel"); //$NON-NLS-1$
        cancel.addActionListener(e -> {
            if (dialog != null) {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(titles), pages);
        split.setDividerLocation(220);
        content.add(split, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        if (!s_pages.isEmpty()) {
            titles.setSelectedIndex(0);
        }
        if (dialog == null) {
            if (s_headlessHandler != null) {
                s_headlessHandler.accept(content);
            }
            return;
        }
        dialog.setContentPane(content);
        dialog.setSize(900, 600);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }
}
