/*
 * Shows one check box that edits the boolean setting IMPORT_SQLGEN_CASE_SENSITIVITY held in
 * DBConfig. The constructor builds the layout. onEntry copies the stored value into the box and
 * onExit writes the box state back, so the box holds the edited value only between entry and exit.
 */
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

public class ImportPreferences extends DefaultTraversablePanel
{
  /**
   * Created only in jbInit. onEntry and onExit dereference it, so both rely on jbInit having got
   * past its creation.
   */
  private JCheckBox sqlGen;

  public ImportPreferences()
  {
    setHelpID("f1_dbworksheetImportparam_html");
    try {
      jbInit();
    }
    catch (Exception ex) {
      // A failure while building the layout is logged at WARNING, with the top stack frame as the
      // message, and is not rethrown, so the panel is still constructed.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }
  }

  private void jbInit()
    throws Exception
  {
    setLayout(new GridBagLayout());
    JPanel jp = new JPanel();
    jp.setLayout(new GridBagLayout());
    jp.setBorder(new TitledBorder(null, Messages.getString("ImportPreferences.1"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
    GridBagConstraints gbcGroup = new GridBagConstraints();
    // The group panel gets weighty 1 and the filler below gets weighty 10, so extra height is
    // split 1:10 and the check box stays near the top.
    gbcGroup.weighty = 1.0D; gbcGroup.weightx = 1.0D; gbcGroup.fill = GridBagConstraints.BOTH; gbcGroup.gridy = 0; gbcGroup.gridx = 0;
    add(jp, gbcGroup);

    this.sqlGen = new JCheckBox(Messages.getString("ImportPreferences.2"));
    GridBagConstraints gbcCheck = new GridBagConstraints();
    gbcCheck.insets = new Insets(5, 5, 5, 5); gbcCheck.anchor = GridBagConstraints.NORTHWEST; gbcCheck.fill = GridBagConstraints.HORIZONTAL; gbcCheck.gridwidth = GridBagConstraints.REMAINDER; gbcCheck.gridheight = 1; gbcCheck.weightx = 1.0D; gbcCheck.weighty = 0.0D; gbcCheck.gridy = 0; gbcCheck.gridx = 0;
    jp.add(this.sqlGen, gbcCheck);

    JPanel filler = new JPanel();
    GridBagConstraints gbcFiller = new GridBagConstraints();
    gbcFiller.weighty = 10.0D; gbcFiller.weightx = 1.0D; gbcFiller.fill = GridBagConstraints.BOTH; gbcFiller.gridy = 1; gbcFiller.gridx = 0;
    add(filler, gbcFiller);
  }

  public void onEntry(TraversableContext traversableContext) {
    DBConfig conf = DBConfig.getInstance(traversableContext);
    this.sqlGen.setSelected(conf.getBoolean("IMPORT_SQLGEN_CASE_SENSITIVITY"));
  }

  public void onExit(TraversableContext traversableContext) throws TraversalException {
    DBConfig conf = DBConfig.getInstance(traversableContext);
    conf.putBoolean("IMPORT_SQLGEN_CASE_SENSITIVITY", this.sqlGen.isSelected());
  }
}
