package oracle.ide.panels;

import java.awt.Component;

import javax.swing.JPanel;

/** Host stand-in: a page of the Preferences dialog or of a wizard. */
public class DefaultTraversablePanel extends JPanel {
    private String m_helpID;

    public void onEntry(TraversableContext context) {
    }

    public void onExit(TraversableContext context) throws TraversalException {
    }

    public void setHelpID(String helpID) {
        m_helpID = helpID;
    }

    public String getHelpID() {
        return m_helpID;
    }

    public Component getDefaultFocusComponent() {
        return null;
    }
}
