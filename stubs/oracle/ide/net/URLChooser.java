package oracle.ide.net;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFileChooser;

/** Host stand-in: the IDE's file chooser, over a JFileChooser; 0 means a file was chosen. */
public class URLChooser {
    private final JFileChooser m_chooser = new JFileChooser();

    /** 2 lets files and folders be chosen, else files only. */
    public void setSelectionScope(int scope) {
        m_chooser.setFileSelectionMode(scope == 2 ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY);
    }

    /** 0 chooses one file, else several. */
    public void setSelectionMode(int mode) {
        m_chooser.setMultiSelectionEnabled(mode != 0);
    }

    public int showOpenDialog(Component parent) {
        return m_chooser.showOpenDialog(parent);
    }

    public int showSaveDialog(Component parent) {
        return m_chooser.showSaveDialog(parent);
    }

    public URL getSelectedURL() {
        try {
            return m_chooser.getSelectedFile() == null ? null : m_chooser.getSelectedFile().toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
