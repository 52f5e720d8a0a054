/*
 * Shows one check box bound to DBConfig's AUTO_READONLY_FORMAT boolean. onEntry copies the stored
 * value into the box, and onExit writes the box state back.
 */
package oracle.dbtools.proformatter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class 
dbPrefPanel extends DefaultTraversablePanel
{
  public static String TITLE = Messages.getString("dbPrefPanel.0"); //$NON-NLS-1$

  @Override
  public void onEntry(TraversableContext traversableContext) {
    DBConfig config = DBConfig.getInstance(traversableContext);
    m_autoFormatCheck.setSelected(config.getBoolean("AUTO_READONLY_FORMAT"));
  }

  @Override
  public void onExit(TraversableContext traversableContext) throws TraversalException 
  {
    DBConfig config = DBConfig.getInstance(traversableContext);
    config.putBoolean("AUTO_READONLY_FORMAT", m_autoFormatCheck.isSelected());
  }

  /**
   * Initialized at declaration, which runs before the constructor body, so jbInit can configure
   * it.
   */
  private JCheckBox m_autoFormatCheck = new JCheckBox();
 
  public 
  dbPrefPanel() 
  {
    super();

    try 
    {
      jbInit();
    } 
    catch (Exception ex) 
    {
      // A failure in jbInit is logged at WARNING, and the panel is still constructed.
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING,ex.getStackTrace()[0].toString(),ex);
    }
    
  }

  private void
  jbInit() throws Exception 
  {
    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createTitledBorder(PreferencesArb.getString(78)));
    this.m_autoFormatCheck.setText(PreferencesArb.getString(79));
    this.m_autoFormatCheck.setToolTipText(PreferencesArb.getString(79));
    // Full weights with NORTHWEST and no fill keep the box at its natural size in the top-left
    // corner, 5 pixels from the left edge.
    add(m_autoFormatCheck, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,0,0), 0, 0));
  }

  /**
   * Reads the box directly, without touching DBConfig.
   */
  protected boolean 
  getCheck() {
    return m_autoFormatCheck.isSelected();
  }
  protected void 
  setCheck(boolean isSelected) {
    m_autoFormatCheck.setSelected(isSelected);
  }
}
