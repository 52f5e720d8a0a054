/*
 * Lets the user name an XML file and pick connections for the connection import or export dialogs.
 * setMode chooses the behaviour. In export mode the list is filled once from the current store,
 * and typing a path changes nothing else. In import mode every edit of the path field reparses the
 * named file and relists its connections. All rows start selected. The file's root tag decides
 * whether it is read as a store file or as an old CM file.
 */
package oracle.dbtools.raptor.connections;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.jdeveloper.db.migration.CMConnectionsReader;

/**
 * The page of the connection import and export dialogs: the XML file and the connections to take.
 * For export they are the connections of the current store; for import those of the chosen file,
 * which is either a connection store file or, when its root is not "connections", an old
 * connection manager (CM) file (then oldCM is set).
 */
public class ImportExportPanel extends JPanel {
    /** Accepts XML files. */
    public static final XMLFilter XML_FILTER = new XMLFilter();

    /**
     * Recomputed on each path edit in import mode and false whenever the file is missing or fails
     * to parse; stays false in export mode.
     */
    public boolean oldCM;

    private final JTextField m_file = new JTextField(30);
    private final DefaultListModel m_names = new DefaultListModel();
    private final JList m_list = new JList(m_names);
    private String m_mode;

    public ImportExportPanel() {
        super(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel top = new JPanel(new BorderLayout(5, 5));
        JLabel lblFile = new JLabel();
        ResourceUtils.resLabel(lblFile, m_file, ConnectionArb.getString(26));
        JButton browse = new JButton();
        ResourceUtils.resButton(browse, ConnectionArb.getString(27));
        browse.addActionListener(e -> browse());
        top.add(lblFile, BorderLayout.WEST);
        top.add(m_file, BorderLayout.CENTER);
        top.add(browse, BorderLayout.EAST);
        JLabel lblList = new JLabel();
        ResourceUtils.resLabel(lblList, m_list, ConnectionArb.getString(28));
        top.add(lblList, BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(m_list), BorderLayout.CENTER);
        // Both typing and a Browse result change the text, so either one refreshes the list;
        // changedUpdate reports only attribute changes, which leave the text as it was.
        m_file.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fileChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                fileChanged();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /** ConnectionGrinder.IMPORT or EXPORT. */
    public void setMode(String mode) {
        m_mode = mode;
        // Import leaves the list empty until a file is named.
        if (ConnectionGrinder.EXPORT.equals(mode)) {
            fill(DatabaseConnectionStores.getInstance().getCurrentStore().listConnections());
        }
    }

    public Component getDefaultFocus() {
        return m_file;
    }

    public URL getSelectedURL() {
        try {
            // A relative path resolves against the working directory, so "a.xml" becomes a file
            // URL under it.
            return new File(m_file.getText().trim()).getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The names of the chosen connections. */
    public Object[] getSelectedValues() {
        return m_list.getSelectedValuesList().toArray();
    }

    private void browse() {
        JFileChooser fc = new JFileChooser(m_file.getText());
        fc.setFileFilter(XML_FILTER);
        // Export uses a save dialog because the target file may not exist yet; import needs an
        // existing file.
        boolean ok = ConnectionGrinder.EXPORT.equals(m_mode) ? fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION
                                                           : fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION;
        if (ok) {
            m_file.setText(fc.getSelectedFile().getPath());
        }
    }

    /** On import, lists the connections of the file named. */
    private void fileChanged() {
        // In export mode the typed path is only the target, so the store's list must stay.
        if (!ConnectionGrinder.IMPORT.equals(m_mode)) {
            return;
        }
        List<String> names = new ArrayList<String>();
        File f = new File(m_file.getText().trim());
        // Reset first so a missing or unreadable file does not keep the flag of the previous one.
        oldCM = false;
        if (f.isFile()) {
            try {
                // The whole file is parsed only to get its root tag: "connections" means a store
                // file, and any other root, such as "foo", is read as a CM file.
                String root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement().getTagName();
                oldCM = !"connections".equals(root); //$NON-NLS-1$
                if (oldCM) {
                    for (Object p : new CMConnectionsReader(f.getPath(), true).read()) {
                        names.add(((Properties) p).getProperty("ConnectionName")); //$NON-NLS-1$
                    }
                } else {
                    names.addAll(DatabaseConnections.getPrivateInstance(f.toURI().toURL()).listConnections());
                }
            } catch (Exception e) {
                Logger.getLogger(getClass().getName()).log(Level.FINE, e.getMessage(), e);
            }
        }
        fill(names);
    }

    private void fill(Iterable<String> names) {
        m_names.clear();
        for (String n : names) {
            m_names.addElement(n);
        }
        // Every connection starts selected, so by default all are taken. An empty list is skipped,
        // which avoids setSelectionInterval(0, -1).
        if (m_names.size() > 0) {
            m_list.setSelectionInterval(0, m_names.size() - 1);
        }
    }

    /** A file filter for XML files, of files and of URLs. */
    public static class XMLFilter extends FileFilter {
        public boolean accept(File f) {
            // Directories are accepted so the chooser can open them. The test ignores case, so
            // "A.XML" passes.
            return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml"); //$NON-NLS-1$
        }

        public boolean accept(URL url) {
            // Only the URL's path is tested, so a query after ".xml" still passes; null gives
            // false.
            return url != null && url.getPath().toLowerCase().endsWith(".xml"); //$NON-NLS-1$
        }

        public String getDescription() {
            return "XML (*.xml)"; //$NON-NLS-1$
        }
    }
}
