package oracle.ide.config;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
 * Host stand-in: Tools > Preferences. It lists the registered pages by title; a page gets onEntry
 * when it is first shown, with a copy of the settings. OK calls onExit on each page shown, then
 * puts the copy back and saves it; Cancel drops the copy.
 */
public class PreferencesDialog {
    private static final Map<String, Supplier<? extends DefaultTraversablePanel>> s_pages =
        new LinkedHashMap<String, Supplier<? extends DefaultTraversablePanel>>();

    public static synchronized void register(String title, Supplier<? extends DefaultTraversablePanel> page) {
        s_pages.put(title, page);
    }

    public static synchronized List<String> getTitles() {
        return new ArrayList<String>(s_pages.keySet());
    }

    public static void showDialog(Frame owner) {
        final HashStructure copy = Preferences.getPreferences().getProperties().copy();
        final TraversableContext context = new TraversableContext(new PropertyStorage() {
            public HashStructure getProperties() {
                return copy;
            }
        });
        final JDialog dialog = new JDialog(owner, "Preferences", true); //$NON-NLS-1$
        final JList<String> titles = new JList<String>(getTitles().toArray(new String[0]));
        final CardLayout cards = new CardLayout();
        final JPanel pages = new JPanel(cards);
        final Map<String, DefaultTraversablePanel> shown = new LinkedHashMap<String, DefaultTraversablePanel>();
        titles.addListSelectionListener(e -> {
            String title = titles.getSelectedValue();
            if (title == null || e.getValueIsAdjusting()) {
                return;
            }
            if (!shown.containsKey(title)) {
                DefaultTraversablePanel page = s_pages.get(title).get();
                page.onEntry(context);
                shown.put(title, page);
                pages.add(page, title);
            }
            cards.show(pages, title);
        });
        JButton ok = new JButton("OK"); //$NON-NLS-1$
        ok.addActionListener(e -> {
            for (Map.Entry<String, DefaultTraversablePanel> page : shown.entrySet()) {
                try {
                    page.getValue().onExit(context);
                } catch (TraversalException ex) {
                    titles.setSelectedValue(page.getKey(), true);
                    ex.showMessageDialog(dialog);
                    return;
                }
            }
            Preferences.getPreferences().getProperties().copyFrom(copy);
            Preferences.getPreferences().save();
            dialog.dispose();
        });
        JButton cancel = new JButton("Cancel"); //$NON-NLS-1$
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(titles), pages);
        split.setDividerLocation(220);
        dialog.getContentPane().add(split, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(900, 600);
        dialog.setLocationRelativeTo(owner);
        if (!s_pages.isEmpty()) {
            titles.setSelectedIndex(0);
        }
        dialog.setVisible(true);
    }
}
