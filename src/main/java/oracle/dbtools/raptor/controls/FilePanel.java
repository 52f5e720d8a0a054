/*
 * Shows a file path field that stretches to the panel's width, with a Browse button to its right.
 * Browse opens a file chooser over the given parent, starting in the folder of the current name,
 * and on approval puts the chosen path into the field.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.PreferencesArb;

/**
 * A file name field, wide enough for a typical path, with a Browse button that picks the file in a
 * file chooser over the parent.
 */
public class FilePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private final Component m_parent;
    private final JTextField m_fileName = new JTextField(30);

    public FilePanel(Component parent) {
        // 5-pixel horizontal gap between the field and the button.
        super(new BorderLayout(5, 0));
        m_parent = parent;
        JButton browse = new JButton(PreferencesArb.getString(7));
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String name = getFileName();
                // An empty field passes null, so the chooser opens in its default directory. For
                // "/home/u/a.sql" it opens in /home/u; a bare name with no parent also gives null.
                JFileChooser chooser = new JFileChooser(name.length() > 0 ? new File(name).getParentFile() : null);
                // Dismissing the chooser leaves the field unchanged.
                if (chooser.showDialog(m_parent, null) == JFileChooser.APPROVE_OPTION) {
                    setFileName(chooser.getSelectedFile().getPath());
                }
            }
        });
        add(m_fileName, BorderLayout.CENTER);
        add(browse, BorderLayout.EAST);
    }

    public String getFileName() {
        return m_fileName.getText();
    }

    public void setFileName(String fileName) {
        m_fileName.setText(fileName);
    }
}
