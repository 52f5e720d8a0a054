/*
 * Edits the single export delimiter preference. It is a text field inside a titled box, loaded
 * from the EXPORT_DELIMITER key of DBConfig in onEntry and written back from the field in onExit.
 */
package oracle.dbtools.raptor.config;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.dbtools.raptor.Messages;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ExportPreferences extends DefaultTraversablePanel {

    private static final long serialVersionUID = -2739487292165944123L;

    public ExportPreferences() {
        super();
        setHelpID("f1_dbworksheetExportparam_html");
        // onEntry and onExit rely on jbInit having assigned delimiterField. A failure here is only
        // logged.
        try {
            jbInit();
        } catch (Exception e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
                                                            e.getStackTrace()[0].toString(),
                                                            e);
        }
    }

    private JTextField delimiterField;

    private void jbInit() throws Exception {
        setLayout(new GridBagLayout());
        JPanel delimiterPanel = new JPanel();
        delimiterPanel.setLayout(new GridBagLayout());
        delimiterPanel.setBorder(new TitledBorder(null,
                                                  Messages.getString("ExportPreferences.1"),
                                                  TitledBorder.DEFAULT_JUSTIFICATION,
                                                  TitledBorder.DEFAULT_POSITION,
                                                  null, null));
        GridBagConstraints c = new GridBagConstraints();
        // The outer cell 0 gets weighty 1.0 against the filler's 10.0, so the box takes 1/11 of
        // any extra height and the filler takes 10/11, which keeps the delimiter box near the top.
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.gridy = 0;c.gridx=0;
        add(delimiterPanel, c);
        JLabel delimiterLabel = new JLabel();
        delimiterLabel.setText(Messages.getString("ExportPreferences.2"));
        c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 0.0;
        // The label cell has no horizontal weight, so the field's column gets all the extra width.
        c.weighty = 1.0;
        c.gridy = 0;c.gridx=0;
        delimiterPanel.add(delimiterLabel, c);
        delimiterField = new JTextField();
        // The field's cell keeps the default fill of NONE, so the field stays at this 40 by 20
        // size and sits at the upper left of its widened cell rather than stretching.
        delimiterField.setPreferredSize(new Dimension(40, 20));
        delimiterField.setMinimumSize(new Dimension(40, 20));
        c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridy = 0;c.gridx=1;
        delimiterPanel.add(delimiterField, c);
        
        JPanel fillerPanel = new JPanel();
        c = new GridBagConstraints();
        c.weighty = 10.0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.gridy = 1;c.gridx=0;
        add(fillerPanel, c);

    }

    public void onEntry(TraversableContext context) {
        DBConfig config = DBConfig.getInstance(context);
        delimiterField.setText(config.getString("EXPORT_DELIMITER"));
    }

    public void onExit(TraversableContext context) throws TraversalException {
        DBConfig config = DBConfig.getInstance(context);
		// Whatever the field holds, including an empty string, is saved without trimming or
		// checks.
		config.putString("EXPORT_DELIMITER", delimiterField.getText());
    }
}
