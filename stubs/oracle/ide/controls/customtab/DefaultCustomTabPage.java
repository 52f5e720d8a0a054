package oracle.ide.controls.customtab;

import javax.swing.Icon;

/** Host stand-in: one tab of a custom tabbed pane: its name, icon and the object it shows. */
public class DefaultCustomTabPage {
    private final String m_name;
    private final Icon m_icon;
    private final Object m_userObject;

    public DefaultCustomTabPage(String name, Icon icon, Object userObject) {
        m_name = name;
        m_icon = icon;
        m_userObject = userObject;
    }

    public String getName() {
        return m_name;
    }

    public Icon getIcon() {
        return m_icon;
    }

    public Object getUserObject() {
        return m_userObject;
    }
}
