/*
 * Swing panel that gathers DDL export choices: a file chooser in a titled box at the top and nine
 * check boxes stacked in one column below. The getters return the current check state, one per
 * option that MetaData exposes through a setter of the same name. getFileName turns whatever the
 * file chooser holds into a full path. It adds a .sql extension when the name has none and a
 * directory when the path has none.
 */
package oracle.dbtools.raptor.metadata;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;

public class MetaDataOptionsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    // main options

    private JCheckBox _schema;
    private JCheckBox _segments;
    private JCheckBox _terminiator;
    private JCheckBox _pretty;
    private JCheckBox _byte;
    private JCheckBox _force;
    private JCheckBox _alter;

    // extended

    private JCheckBox _data;
    private JCheckBox _drop;

    /**
     * Holds the target file name typed or picked by the user; it is constructed with this panel as
     * its argument.
     */
    private FilePanel _file;

    public MetaDataOptionsPanel() {

        this.setLayout(new BorderLayout());
        JPanel fileHolder = new JPanel(new BorderLayout());
        _file = new FilePanel(this);
        fileHolder.add(_file, BorderLayout.WEST);
        UIUtils.makeTitledBorder(fileHolder, Messages.getString("MetaDataOptionsPanel.0")); //$NON-NLS-1$
        this.add(fileHolder, BorderLayout.NORTH);
        // The check boxes fill the centre, so they take any extra space.
        this.add(createCheckBoxes(), BorderLayout.CENTER);
    }

    private JPanel createCheckBoxes() {
        // Uses SpringLayout, which makeCompactGrid arranges into a grid once all boxes are added.
        JPanel box = new JPanel(new SpringLayout());
        this._schema = new JCheckBox(Translate.translate(Messages.getString("MetaDataOptionsPanel.1"))); //$NON-NLS-1$
        this._schema.setMnemonic(KeyEvent.VK_S);
        this._segments = new JCheckBox(Translate.translate(Messages.getString("MetaDataOptionsPanel.2"))); //$NON-NLS-1$
        this._segments.setMnemonic(KeyEvent.VK_G);
        this._terminiator = new JCheckBox(Translate.translate(Messages.getString("MetaDataOptionsPanel.3"))); //$NON-NLS-1$
        this._terminiator.setMnemonic(KeyEvent.VK_T);
        this._pretty = new JCheckBox(Translate.translate(Messages.getString("MetaDataOptionsPanel.4"))); //$NON-NLS-1$
        this._pretty.setMnemonic(KeyEvent.VK_P);
        this._byte = new JCheckBox(Translate.translate(Messages.getString("MetaDataOptionsPanel.5"))); //$NON-NLS-1$
        this._byte.setMnemonic(KeyEvent.VK_I);
        this._force = new JCheckBox(Translate.translate(Messages.getString("MetaDataOptionsPanel.6"))); //$NON-NLS-1$
        this._force.setMnemonic(KeyEvent.VK_F);
        this._alter = new JCheckBox(Translate.translate(Messages.getString("MetaDataOptionsPanel.7"))); //$NON-NLS-1$
        this._alter.setMnemonic(KeyEvent.VK_C);
        this._data = new JCheckBox(Translate.translate(Messages.getString("MetaDataOptionsPanel.8"))); //$NON-NLS-1$
        this._data.setMnemonic(KeyEvent.VK_E);
        this._drop = new JCheckBox(Translate.translate(Messages.getString("MetaDataOptionsPanel.9"))); //$NON-NLS-1$
        this._drop.setMnemonic(KeyEvent.VK_D);
        // default to use supported options
        this._schema.setSelected(true);
        this._terminiator.setSelected(true);
        this._pretty.setSelected(true);
        this._alter.setSelected(true);

        // The order of adding decides the top-to-bottom order in the grid.
        box.add(this._schema);
        box.add(this._segments);
        box.add(this._terminiator);
        box.add(this._pretty);
        box.add(this._byte);
        box.add(this._force);
        box.add(this._alter);
        box.add(this._data);
        box.add(this._drop);
        UIUtils.makeTitledBorder(box, Messages.getString("MetaDataOptionsPanel.10")); //$NON-NLS-1$
        // The 9 rows by 1 column must match the nine boxes added above; another box needs the row
        // count raised.
        SpringUtilities.makeCompactGrid(box, 9, 1, 0, 0, 0, 5);
        return box;
    }

    /**
     * @return the _schema
     */
    public boolean getSchema() {
        // Each getter reads its box at call time, so it reflects the user's latest choice.
        return this._schema.isSelected();
    }

    /**
     * @return the _segments
     */
    public boolean getSegments() {
        return this._segments.isSelected();
    }

    /**
     * @return the _pretty
     */
    public boolean getPretty() {
        return this._pretty.isSelected();
    }

    /**
     * @return the _terminiator
     */
    public boolean getTerminator() {
        return this._terminiator.isSelected();
    }

    /**
     * @return the _byte
     */
    public boolean getByte() {
        return this._byte.isSelected();
    }

    /**
     * @return the _force
     */
    public boolean getForce() {
        return this._force.isSelected();
    }

    /**
     * @return the _alter
     */
    public boolean getAlter() {
        return this._alter.isSelected();
    }

    /**
     * @return the _data
     */
    public boolean getData() {
        return this._data.isSelected();
    }

    /**
     * @return the _drop
     */
    public boolean getDrop() {
        return this._drop.isSelected();
    }

    public String getFileName() {
        // Expects a non-null name from the file panel.
        String path = this._file.getFileName();
        // try and grab the pure file name for locaiton info
        int pathPos = path.lastIndexOf(File.separator);
        if (pathPos == -1)
            pathPos = 0;
        String name = path.substring(pathPos);
        String fileName = "";
        // ddl gets .sql appended, giving ddl.sql, while ddl.txt keeps its own extension.
        if (name.lastIndexOf(".") > -1) {
            fileName = this._file.getFileName();
        } else {
            fileName = this._file.getFileName() + ".sql";
        }
        // no directory given: use the export directory or the user's home
        if (pathPos == 0) {
            // Example: with EXPORTDIR set to /exports, ddl becomes /exports/ddl.sql; with it null
            // or empty, the user's home directory is used instead.
            String export = DBConfig.getInstance().getString("EXPORTDIR");
            if (export != null && !export.equals("")) {
                fileName = export + File.separator+ fileName;
            } else {
                fileName = System.getProperty("user.home")+ File.separator + fileName;
            }
        }

        return fileName;

    }

}
