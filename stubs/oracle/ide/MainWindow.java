package oracle.ide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import oracle.ide.config.PreferencesDialog;

/**
 * Host stand-in: the IDE's main window. A menu bar (File, View, Tools), the Connections navigator
 * on the left and the editor area, one tab an editor, on the right.
 */
public class MainWindow extends JFrame {
    private final JMenuBar m_menuBar = new JMenuBar();
    private final JSplitPane m_split;
    private final JTabbedPane m_editorArea = new JTabbedPane();

    MainWindow(String title) {
        super(title);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setJMenuBar(m_menuBar);
        JMenuItem exit = new JMenuItem("Exit"); //$NON-NLS-1$
        exit.addActionListener(e -> System.exit(0));
        getMenu("File").add(exit); //$NON-NLS-1$
        getMenu("View"); //$NON-NLS-1$
        JMenuItem prefs = new JMenuItem("Preferences..."); //$NON-NLS-1$
        prefs.addActionListener(e -> PreferencesDialog.showDialog(this));
        getMenu("Tools").add(prefs); //$NON-NLS-1$
        JLabel empty = new JLabel("Connections", SwingConstants.CENTER); //$NON-NLS-1$
        m_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(empty), m_editorArea);
        m_split.setDividerLocation(300);
        getContentPane().add(m_split, BorderLayout.CENTER);
        setSize(new Dimension(1100, 750));
    }

    /** The menu of the menu bar with this name, added after the others when it is new. */
    public JMenu getMenu(String name) {
        for (int i = 0; i < m_menuBar.getMenuCount(); i++) {
            if (name.equals(m_menuBar.getMenu(i).getText())) {
                return m_menuBar.getMenu(i);
            }
        }
        JMenu menu = new JMenu(name);
        m_menuBar.add(menu);
        return menu;
    }

    /** Adds an item to a menu; in Tools it goes before Preferences. */
    public void addMenuItem(String menuName, JMenuItem item) {
        JMenu menu = getMenu(menuName);
        if ("Tools".equals(menuName) || "File".equals(menuName)) { //$NON-NLS-1$ //$NON-NLS-2$
            menu.insert(item, menu.getItemCount() - 1);
        } else {
            menu.add(item);
        }
    }

    /** Puts the navigator's component in the left pane. */
    public void setNavigator(Component navigator) {
        m_split.setLeftComponent(new JScrollPane(navigator));
        m_split.setDividerLocation(300);
    }

    public JTabbedPane getEditorArea() {
        return m_editorArea;
    }
}
