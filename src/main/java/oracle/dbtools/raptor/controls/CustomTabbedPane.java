package oracle.dbtools.raptor.controls;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JTabbedPane;

import oracle.ide.controls.customtab.DefaultCustomTabPage;

/**
 * A tabbed pane that keeps a page object for each tab; the active panel is the selected tab's
 * component.
 */
public class CustomTabbedPane extends JTabbedPane {
    private final DefaultListModel m_pages = new DefaultListModel();

    /**
     * Pages and tabs stay index for index only through this overload; other addTab, insertTab and
     * remove calls do not update m_pages.
     */
    public void addTab(Icon icon, String title, Component comp) {
        m_pages.addElement(new DefaultCustomTabPage(title, icon, comp));
        addTab(title, icon, comp);
    }

    /** The pages, one DefaultCustomTabPage per tab in tab order. */
    public DefaultListModel getTabModel() {
        return m_pages;
    }

    public Component getActivePanel() {
        return getSelectedComponent();
    }
}
