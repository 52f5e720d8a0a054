/*
 * Builds the export dialog's format tab as a property panel in which the format, table name,
 * destination and file fields all sit in rows added by the constructor. Two listeners tie them
 * together: one renames the file's extension when the format changes, the other turns the nested
 * file panel on or off as the file or clipboard button is picked. Callers read the choices through
 * the getters, and the outer class reads and writes the file field of the nested panel directly.
 */
package oracle.dbtools.raptor.dialogs.export;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.ResultsFormatter;
import oracle.ide.util.IdeUtil;

/**
 * Format tab of the export dialog: the format, the table name the INSERT format writes into, and
 * where the export goes: a file (with its encoding) or the clipboard. Choosing another format
 * gives the file name that format's extension.
 */
public class ExportFormatPanel extends PropertyPanel {
    /**
     * Filled with every type FormatRegistry lists; the constructor then selects the given format,
     * and because the box is not editable a name not in the list leaves the first entry selected.
     */
    private final JComboBox m_format = new JComboBox(FormatRegistry.getTypes().toArray());
    private final JTextField m_name = new JTextField(30);
    private final JRadioButton m_toFile = new JRadioButton(Messages.getString("ExportFormatPanel.4"), true); //$NON-NLS-1$
    private final JRadioButton m_toClipboard = new JRadioButton(Messages.getString("ExportFormatPanel.5")); //$NON-NLS-1$
    private final FilePanel m_filePanel = new FilePanel();

    public ExportFormatPanel(String format) {
        m_format.setSelectedItem(format);
        m_format.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ResultsFormatter f = FormatRegistry.getFormatter(getFormat());
                String name = getFileName();
                // The extension is swapped only when the last dot comes after the last path
                // separator: "/tmp/out.csv" becomes "/tmp/out." plus the new format's extension,
                // while "/tmp.d/out" and a name with no dot (-1 against -1) stay as they are; a
                // format with no formatter changes nothing.
                int dot = name.lastIndexOf('.');
                if (f != null && dot > name.lastIndexOf(File.separatorChar)) {
                    setFileName(name.substring(0, dot + 1) + f.getExt());
                }
            }
        });
        // The group keeps only one of the two destinations selected at a time.
        ButtonGroup group = new ButtonGroup();
        group.add(m_toFile);
        group.add(m_toClipboard);
        // A single listener serves both buttons and enables the file panel only while "file" is
        // picked; since m_toFile starts selected, the panel starts enabled.
        ActionListener dest = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_filePanel.setEnabled(m_toFile.isSelected());
            }
        };
        m_toFile.addActionListener(dest);
        m_toClipboard.addActionListener(dest);
        JPanel to = new JPanel();
        to.add(m_toFile);
        to.add(m_toClipboard);
        addComp(Messages.getString("ExportFormatPanel.1"), m_format); //$NON-NLS-1$
        addComp(Messages.getString("ExportFormatPanel.2"), m_name); //$NON-NLS-1$
        addComp(Messages.getString("ExportFormatPanel.3"), to); //$NON-NLS-1$
        addSingleComp(m_filePanel);
        addSingleComp(new JPanel());
    }

    public String getFormat() {
        return (String) m_format.getSelectedItem();
    }

    /** The table name (for the INSERT format). */
    public String getDefaultName() {
        return m_name.getText().trim();
    }

    public void setDefaultName(String name) {
        m_name.setText(name);
    }

    public String getFileName() {
        // Reads the nested panel's private field directly, trimmed, so the extension rewrite and
        // callers see no surrounding spaces.
        return m_filePanel.m_file.getText().trim();
    }

    public void setFileName(String fileName) {
        m_filePanel.m_file.setText(fileName);
    }

    /** "file", or "clipboard". */
    public String getDestination() {
        return m_toFile.isSelected() ? "file" : "clipboard"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public FilePanel getFilePanel() {
        return m_filePanel;
    }

    /** The file to write, with a Browse button, and its encoding. */
    public static class FilePanel extends PropertyPanel {
        private final JTextField m_file = new JTextField(40);
        /**
         * Lists the names of the charsets this JVM supports; the box is made editable below so a
         * name not listed can be typed.
         */
        private final JComboBox m_encoding = new JComboBox(Charset.availableCharsets().keySet().toArray());
        private final JButton m_browse = new JButton(Messages.getString("ExportFormatPanel.7")); //$NON-NLS-1$

        FilePanel() {
            m_encoding.setEditable(true);
            m_encoding.setSelectedItem(IdeUtil.getIdeEncoding());
            m_browse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFileChooser chooser = new JFileChooser();
                    // The save dialog opens on whatever path is typed, and the field changes only
                    // when the user approves a file.
                    chooser.setSelectedFile(new File(m_file.getText()));
                    if (chooser.showSaveDialog(FilePanel.this) == JFileChooser.APPROVE_OPTION) {
                        m_file.setText(chooser.getSelectedFile().getPath());
                    }
                }
            });
            JPanel file = new JPanel(new BorderLayout(5, 0));
            file.add(m_file, BorderLayout.CENTER);
            file.add(m_browse, BorderLayout.EAST);
            addComp(Messages.getString("ExportFormatPanel.6"), file); //$NON-NLS-1$
            addComp(Messages.getString("ExportFormatPanel.8"), m_encoding); //$NON-NLS-1$
        }

        @Override
        public void setEnabled(boolean enabled) {
            // JPanel.setEnabled does not reach child components, so each field and the Browse
            // button is turned on or off here too.
            super.setEnabled(enabled);
            m_file.setEnabled(enabled);
            m_browse.setEnabled(enabled);
            m_encoding.setEnabled(enabled);
        }

        /** The encoding chosen, or null for the IDE's. */
        public String getEncoding() {
            Object enc = m_encoding.getSelectedItem();
            // A blank or cleared entry gives null rather than an empty name; any other text is
            // returned trimmed.
            return enc == null || enc.toString().trim().equals("") ? null : enc.toString().trim(); //$NON-NLS-1$
        }
    }
}
