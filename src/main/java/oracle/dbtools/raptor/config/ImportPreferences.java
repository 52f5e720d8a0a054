package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import oracle.dbtools.raptor.Messages;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Preferences page with one check box bound to the IMPORT_SQLGEN_CASE_SENSITIVITY setting in
 * DBConfig.
 */
public class ImportPreferences extends DefaultTraversablePanel
{
  private JCheckBox sqlGen;

  public ImportPreferences()
  {
    setHelpID("f1_dbworksheetImportparam_html");
    try {
      // A failure while building the panel is only logged; the page still appears, possibly with
      // sqlGen left null, and onEntry would then throw.
      jbInit();
    }
    catch (Exception ex) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }
  }

  private void jbInit()
    throws Exception
  {
    setLayout(new GridBagLayout());
    JPanel jp = new JPanel();
    jp.setLayout(new GridBagLayout());
    jp.setBorder(new TitledBorder(null, Messages.getString("ImportPreferences.1"), 0, 0, null, null));
    GridBagConstraints gbc1 = new GridBagConstraints();
    // fill 1 is GridBagConstraints.BOTH, so the titled group stretches in both directions.
    gbc1.weighty = 1.0D; gbc1.weightx = 1.0D; gbc1.fill = 1; gbc1.gridy = 0; gbc1.gridx = 0;
    add(jp, gbc1);

    this.sqlGen = new JCheckBox(Messages.getString("ImportPreferences.2"));
    GridBagConstraints gbc9 = new GridBagConstraints();
    // anchor 18 is NORTHWEST, fill 2 is HORIZONTAL, and gridwidth 0 is REMAINDER, so the box spans
    // the rest of the row.
    gbc9.insets = new Insets(5, 5, 5, 5); gbc9.anchor = 18; gbc9.fill = 2; gbc9.gridwidth = 0; gbc9.gridheight = 1; gbc9.weightx = 1.0D; gbc9.weighty = 0.0D; gbc9.gridy = 0; gbc9.gridx = 0;
    jp.add(this.sqlGen, gbc9);

    JPanel dummy0 = new JPanel();
    GridBagConstraints gbc23 = new GridBagConstraints();
    // Its weighty of 10 against the group's 1 gives most spare height to this empty filler,
    // pushing the group toward the top.
    gbc23.weighty = 10.0D; gbc23.weightx = 1.0D; gbc23.fill = 1; gbc23.gridy = 1; gbc23.gridx = 0;
    add(dummy0, gbc23);
  }

  public void onEntry(TraversableContext traversableContext) {
    // The box is reloaded from the stored setting every time the page is entered, discarding any
    // unsaved toggle.
    DBConfig conf = DBConfig.getInstance(traversableContext);
    this.sqlGen.setSelected(conf.getBoolean("IMPORT_SQLGEN_CASE_SENSITIVITY"));
  }

  public void onExit(TraversableContext traversableContext) throws TraversalException {
    DBConfig conf = DBConfig.getInstance(traversableContext);
    conf.putBoolean("IMPORT_SQLGEN_CASE_SENSITIVITY", this.sqlGen.isSelected());
  }
}
