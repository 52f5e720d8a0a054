/*
 * Shows one URL path editor for third-party jar files inside a traversable preferences panel.
 * onEntry copies the path that DBConfig holds for the traversal context into the editor, and
 * onExit writes the editor's path back, so the stored value changes only when the panel is left.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.component.URLPathEditPanel;
import oracle.ide.net.URLPath;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class TPPanel extends DefaultTraversablePanel {
    private URLPathEditPanel m_pnlPath = new URLPathEditPanel();
    private BorderLayout borderLayout1 = new BorderLayout();

    public TPPanel() {
        setHelpID("f1_thirdpartydrivers_html");
        try {
            jbInit();
        } catch (Exception ex) {
            // A layout failure is logged at WARNING, with the top stack frame as the message, and
            // construction still finishes.
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                            ex.getStackTrace()[0].toString(), ex);
        }


    }

    public void onEntry(TraversableContext tc) {
        // Prepare UI for navigation to the Third Party Jar Files Panel
        URLPath thirdPartyPath = DBConfig.getInstance(tc).getThirdPartyPath();
        // When no path is stored, the editor keeps whatever it already shows.
        if (thirdPartyPath != null)
            m_pnlPath.setPath(thirdPartyPath);
    }

    public void onExit(TraversableContext tc) throws TraversalException {
        // Save the user specified Third Party Jar Files
        DBConfig.getInstance(tc).setThirdPartyPath(m_pnlPath.getPath());
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        m_pnlPath.setPathLabel(PreferencesArb.getString(69));
        this.add(m_pnlPath, BorderLayout.CENTER);
    }

}
