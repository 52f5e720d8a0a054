package oracle.ide.component;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.ide.net.URLPath;

/**
 * Host stand-in: edits a URLPath: a labelled list of jar files or folders with Add (a file
 * chooser) and Remove.
 */
public class URLPathEditPanel extends JPanel {
    private final JLabel m_label = new JLabel();
    private final DefaultListModel<URL> m_model = new DefaultListModel<URL>();
    private final JList<URL> m_list = new JList<URL>(m_model);

    public URLPathEditPanel() {
        super(new BorderLayout(5, 5));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(m_label, BorderLayout.NORTH);
        add(new JScrollPane(m_list), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
        JButton add = new JButton("Add Entry..."); //$NON-NLS-1$
        add.addActionListener(e -> addEntries());
        JButton remove = new JButton("Remove"); //$NON-NLS-1$
        remove.addActionListener(e -> {
            for (URL u : m_list.getSelectedValuesList()) {
                m_model.removeElement(u);
            }
        });
        buttons.add(add);
        buttons.add(remove);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(east, BorderLayout.EAST);
    }

    public void setPathLabel(String label) {
        m_label.setText(label);
    }

    public void setPath(URLPath path) {
        m_model.clear();
        for (URL u : path.getEntries()) {
            m_model.addElement(u);
        }
    }

    public URLPath getPath() {
        URLPath path = new URLPath();
        for (int i = 0; i < m_model.size(); i++) {
            path.add(m_model.get(i));
        }
        return path;
    }

    private void addEntries() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setFileFilter(new FileNameExtensionFilter("Java archives (*.jar, *.zip)", "jar", "zip")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            for (File f : chooser.getSelectedFiles()) {
                try {
                    URL u = f.toURI().toURL();
                    if (!m_model.contains(u)) {
                        m_model.addElement(u);
                    }
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
