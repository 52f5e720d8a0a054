/*
 * Builds an options page with three groups of radio buttons that set the spacing around operators,
 * commas and brackets. Each button's action command is a SpacingType constant name. On entry,
 * onEntry looks up ConfigProFormat from the context's property storage, and load selects the
 * button in each group whose command matches the stored value. On exit, commit reads the selected
 * commands back and writes them to the same model. The action command is the only link between a
 * button and its setting. Beside each button sits a fixed SQL sample that shows its effect.
 */
package oracle.dbtools.proformatter;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;

import oracle.dbtools.raptor.Messages;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
 * onEntry and onExit override hooks of DefaultTraversablePanel and carry all data exchange between
 * these buttons and the settings model.
 */
public final class WhiteSpacesPanel extends DefaultTraversablePanel {

  public static final long serialVersionUID = 1694L;

  /**
   * Resolved from the message bundle once, when the class is initialized.
   */
  public static final String TITLE  = Messages.getString("WhiteSpacesPanel.1"); //$NON-NLS-1$
  
  /**
   * Single container with absolute positioning; every label and button below is placed on it by
   * explicit bounds.
   */
  private javax.swing.JPanel whiteSpaceOptionPanel;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel17;
  private javax.swing.JLabel jLabel18;
  private javax.swing.JLabel jLabel19;
  private javax.swing.JLabel jLabel20;
  private javax.swing.JLabel jLabel21;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JRadioButton m_radBracketNoSpace;
  private javax.swing.JRadioButton m_radCommaNoSpace;
  private javax.swing.JRadioButton m_radEqualNoSpace;
  /**
   * Each group allows at most one selected button, and that button's action command is what commit
   * stores. The bracket and operator groups start with nothing selected; only load gives them a
   * selection.
   */
  private javax.swing.ButtonGroup spacesBracketGroup;
  private javax.swing.ButtonGroup spacesCommaGroup;
  private javax.swing.ButtonGroup spacesEqualGroup;
  private javax.swing.JRadioButton m_radCommaUnchanged;
  private javax.swing.JRadioButton m_radEqualUnchanged;
  private javax.swing.JRadioButton m_radBracketUnchanged;
  private javax.swing.JRadioButton m_radCommaAfter;
  private javax.swing.JRadioButton m_radBracketAround;
  private javax.swing.JRadioButton m_radCommaAround;
  private javax.swing.JRadioButton m_radEqualAround;
  private javax.swing.JRadioButton m_radCommaBefore;
  private javax.swing.JRadioButton m_radBracketInside;
  private javax.swing.JRadioButton m_radBracketOutside;
  private javax.swing.JLabel sourceSQLjLabel1;

  /**
   * Builds all components at once. If jbInit throws, the exception is logged at WARNING with its
   * topmost stack frame as the message, and the panel keeps whatever components were added before
   * the failure.
   */
  public WhiteSpacesPanel() {
    super();

    setHelpID("f1_idedidesetproformat_html");
        
    try {
      jbInit();
    } catch (Exception e) {
      Logger.getLogger(this.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e);
    }
 
  }
 
  /**
   * Creates a new ConfigPanelData on every call, so each component built in jbInit asks separately
   * for the shared foreground color.
   */
  public Color getColor() {
      return (new ConfigPanelData()).getColor();
  }
  
  /**
   * Copies the three stored spacing values into their groups. A value with no matching button
   * leaves that group's selection as it was; for example, SINGLE for the bracket group matches
   * nothing, because its buttons carry only UNCHANGED, NONE, AFTER, AROUND and BEFORE.
   */
  private void load(final ConfigProFormat model) {

    setSelection( this.spacesEqualGroup, model. getOperatorSpacing() );
    setSelection( this.spacesBracketGroup, model.getBracketSpacing() );
    setSelection( this.spacesCommaGroup, model.getCommaSpacing() );
  }
  
  /**
   * Writes the selections back to the model. The suppress-spaces flag is set to true on every
   * commit, whatever the three spacing values are. Each group must have a selected button here,
   * because getSelectedCommand reads the selection unconditionally.
   */
  private void commit(final ConfigProFormat model) {
 
    model.setSuppressSpacescheckboxOpt(true);
    model.setBracketSpacing(getSelectedCommand(spacesBracketGroup));
    model.setCommaSpacing(getSelectedCommand(spacesCommaGroup));
    model.setOperatorSpacing(getSelectedCommand(spacesEqualGroup));
 
 }
 
 
  /**
   * Walks the group's buttons in the order they were added and selects the first whose action
   * command equals the constant's name; ButtonGroup.setSelected clears the previous choice. The
   * break stops at the first match, so a later button with the same command would never be chosen.
   */
  private static void setSelection(ButtonGroup group, SpacingType type) {
      final Enumeration<AbstractButton> e = group.getElements();
      while (e.hasMoreElements()) {
          final AbstractButton button = e.nextElement();
          if (type.name().equals(button.getActionCommand())) {
              group.setSelected(button.getModel(), true);
              break;
          }
      }
  }
  
  
  /**
   * Turns the selected button's action command back into a SpacingType with valueOf; the comma
   * group's "after" button, for example, yields AFTER. With no selection, getSelection returns
   * null. A command that is not a constant name makes valueOf throw IllegalArgumentException.
   */
  private static SpacingType getSelectedCommand(ButtonGroup group) {
      return SpacingType.valueOf(group.getSelection().getActionCommand());
  }
  
  /**
   * Creates every component first, then configures and places each one. The order of the
   * configuration blocks differs from screen order; only the y coordinates set the layout.
   * Operator rows sit at 50 to 90, comma rows at 130 to 210 and bracket rows at 250 to 330, each
   * under a heading 20 pixels above its first row.
   */
  private void jbInit() throws Exception {
    
    whiteSpaceOptionPanel = new javax.swing.JPanel();
    jLabel9 = new javax.swing.JLabel();
    m_radBracketUnchanged = new javax.swing.JRadioButton();
    m_radBracketNoSpace = new javax.swing.JRadioButton();
    m_radBracketInside = new javax.swing.JRadioButton();
    m_radBracketAround = new javax.swing.JRadioButton();
    m_radBracketOutside = new javax.swing.JRadioButton();
    jLabel10 = new javax.swing.JLabel();
    m_radCommaUnchanged = new javax.swing.JRadioButton();
    m_radCommaNoSpace = new javax.swing.JRadioButton();
    m_radCommaAfter = new javax.swing.JRadioButton();
    m_radCommaBefore = new javax.swing.JRadioButton();
    m_radCommaAround = new javax.swing.JRadioButton();
    jLabel11 = new javax.swing.JLabel();
    m_radEqualNoSpace = new javax.swing.JRadioButton();
    m_radEqualAround = new javax.swing.JRadioButton();
    m_radEqualUnchanged = new javax.swing.JRadioButton();
    sourceSQLjLabel1 = new javax.swing.JLabel();
    jLabel12 = new javax.swing.JLabel();
    jLabel13 = new javax.swing.JLabel();
    jLabel14 = new javax.swing.JLabel();
    jLabel15 = new javax.swing.JLabel();
    jLabel16 = new javax.swing.JLabel();
    jLabel18 = new javax.swing.JLabel();
    jLabel19 = new javax.swing.JLabel();
    jLabel20 = new javax.swing.JLabel();
    jLabel17 = new javax.swing.JLabel();
    jLabel21 = new javax.swing.JLabel();

    spacesBracketGroup = new javax.swing.ButtonGroup();
    spacesCommaGroup = new javax.swing.ButtonGroup();
    spacesEqualGroup = new javax.swing.ButtonGroup();

    // With a null layout, each component is sized and placed only by its own setBounds call, so a
    // component without bounds stays at zero size and is not seen.
    whiteSpaceOptionPanel.setLayout(null);
    whiteSpaceOptionPanel.setAlignmentY(0.0F);
    whiteSpaceOptionPanel.setMaximumSize(new Dimension(150,500));
    whiteSpaceOptionPanel.setMinimumSize(new Dimension(150,500));
    whiteSpaceOptionPanel.setPreferredSize(new Dimension(150,500));

    // Heading of the bracket section, at y 230.
    jLabel9.setForeground(getColor());
    jLabel9.setText(Messages.getString("WhiteSpacesPanel.0")); //$NON-NLS-1$
    jLabel9.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel9);
    jLabel9.setBounds(20, 230, 200, 16);

    // Each bracket button joins spacesBracketGroup before it is configured. Its action command is
    // the SpacingType name that load and commit match against.
    spacesBracketGroup.add(m_radBracketUnchanged);
    m_radBracketUnchanged.setForeground(getColor());
    m_radBracketUnchanged.setText(Messages.getString("WhiteSpacesPanel.2")); //$NON-NLS-1$
    m_radBracketUnchanged.setActionCommand(SpacingType.UNCHANGED.name());
    // An empty border and zero insets remove the default padding, so the button fits its
    // 17-pixel-high bounds in rows 20 pixels apart.
    m_radBracketUnchanged.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radBracketUnchanged.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radBracketUnchanged);
    m_radBracketUnchanged.setBounds(20, 250, 200, 17);

    spacesBracketGroup.add(m_radBracketNoSpace);
    m_radBracketNoSpace.setForeground(getColor());
    m_radBracketNoSpace.setText(Messages.getString("WhiteSpacesPanel.3")); //$NON-NLS-1$
    m_radBracketNoSpace.setActionCommand(SpacingType.NONE.name());
    m_radBracketNoSpace.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radBracketNoSpace.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radBracketNoSpace);
    m_radBracketNoSpace.setBounds(20, 270, 200, 17);

    spacesBracketGroup.add(m_radBracketInside);
    m_radBracketInside.setForeground(getColor());
    m_radBracketInside.setText(Messages.getString("WhiteSpacesPanel.4")); //$NON-NLS-1$
    // The "inside" bracket option is stored as AFTER; its sample at y 290 reads max( c1 )+ ...
    m_radBracketInside.setActionCommand(SpacingType.AFTER.name());
    m_radBracketInside.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radBracketInside.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radBracketInside);
    m_radBracketInside.setBounds(20, 290, 200, 17);

    spacesBracketGroup.add(m_radBracketAround);
    m_radBracketAround.setForeground(getColor());
    m_radBracketAround.setText(Messages.getString("WhiteSpacesPanel.5")); //$NON-NLS-1$
    m_radBracketAround.setActionCommand(SpacingType.AROUND.name());
    m_radBracketAround.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radBracketAround.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radBracketAround);
    m_radBracketAround.setBounds(20, 330, 200, 17);

    // Heading of the comma section, at y 110.
    jLabel10.setForeground(getColor());
    jLabel10.setText(Messages.getString("WhiteSpacesPanel.6")); //$NON-NLS-1$
    jLabel10.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel10);
    jLabel10.setBounds(20, 110, 200, 16);

    spacesCommaGroup.add(m_radCommaUnchanged);
    m_radCommaUnchanged.setForeground(getColor());
    m_radCommaUnchanged.setText(Messages.getString("WhiteSpacesPanel.7")); //$NON-NLS-1$
    m_radCommaUnchanged.setActionCommand(SpacingType.UNCHANGED.name());
    m_radCommaUnchanged.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radCommaUnchanged.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radCommaUnchanged);
    m_radCommaUnchanged.setBounds(20, 130, 200, 17);

    spacesCommaGroup.add(m_radCommaNoSpace);
    m_radCommaNoSpace.setForeground(getColor());
    m_radCommaNoSpace.setText(Messages.getString("WhiteSpacesPanel.8")); //$NON-NLS-1$
    m_radCommaNoSpace.setActionCommand(SpacingType.NONE.name());
    m_radCommaNoSpace.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radCommaNoSpace.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radCommaNoSpace);
    m_radCommaNoSpace.setBounds(20, 150, 200, 17);

    spacesCommaGroup.add(m_radCommaAfter);
    m_radCommaAfter.setForeground(getColor());
    m_radCommaAfter.setText(Messages.getString("WhiteSpacesPanel.9")); //$NON-NLS-1$
    m_radCommaAfter.setActionCommand(SpacingType.AFTER.name());
    m_radCommaAfter.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radCommaAfter.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radCommaAfter);
    m_radCommaAfter.setBounds(20, 190, 200, 17);

    spacesCommaGroup.add(m_radCommaBefore);
    m_radCommaBefore.setForeground(getColor());
    m_radCommaBefore.setSelected(true);
    m_radCommaBefore.setText(Messages.getString("WhiteSpacesPanel.10")); //$NON-NLS-1$
    m_radCommaBefore.setActionCommand(SpacingType.BEFORE.name());
    m_radCommaBefore.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radCommaBefore.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radCommaBefore);
    m_radCommaBefore.setBounds(20, 170, 200, 17);

    spacesCommaGroup.add(m_radCommaAround);
    m_radCommaAround.setForeground(getColor());
    // Both m_radCommaBefore and m_radCommaAround are marked selected. Each is already in
    // spacesCommaGroup, so this second call clears the first, and AROUND stays the comma selection
    // until load replaces it.
    m_radCommaAround.setSelected(true);
    m_radCommaAround.setText(Messages.getString("WhiteSpacesPanel.11")); //$NON-NLS-1$
    m_radCommaAround.setActionCommand(SpacingType.AROUND.name());
    m_radCommaAround.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radCommaAround.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radCommaAround);
    m_radCommaAround.setBounds(20, 210, 200, 17);

    // Heading of the operator section, at y 30, with wider bounds than the other headings.
    jLabel11.setForeground(getColor());
    jLabel11.setText(Messages.getString("WhiteSpacesPanel.12")); //$NON-NLS-1$
    jLabel11.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel11);
    jLabel11.setBounds(20, 30, 263, 16);

    spacesEqualGroup.add(m_radEqualNoSpace);
    m_radEqualNoSpace.setForeground(getColor());
    m_radEqualNoSpace.setText(Messages.getString("WhiteSpacesPanel.13")); //$NON-NLS-1$
    m_radEqualNoSpace.setActionCommand(SpacingType.NONE.name());
    m_radEqualNoSpace.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radEqualNoSpace.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radEqualNoSpace);
    m_radEqualNoSpace.setBounds(20, 70, 200, 17);

    spacesEqualGroup.add(m_radEqualAround);
    m_radEqualAround.setForeground(getColor());
    m_radEqualAround.setText(Messages.getString("WhiteSpacesPanel.14")); //$NON-NLS-1$
    // The "around" operator option is stored as SINGLE, not AROUND, so only a stored SINGLE
    // selects it.
    m_radEqualAround.setActionCommand(SpacingType.SINGLE.name());
    m_radEqualAround.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radEqualAround.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radEqualAround);
    m_radEqualAround.setBounds(20, 90, 200, 17);

    spacesEqualGroup.add(m_radEqualUnchanged);
    m_radEqualUnchanged.setForeground(getColor());
    m_radEqualUnchanged.setText(Messages.getString("WhiteSpacesPanel.15")); //$NON-NLS-1$
    m_radEqualUnchanged.setActionCommand(SpacingType.UNCHANGED.name());
    m_radEqualUnchanged.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radEqualUnchanged.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radEqualUnchanged);
    m_radEqualUnchanged.setBounds(20, 50, 200, 17);

    // Top heading of the whole page, at y 10.
    sourceSQLjLabel1.setForeground(getColor());
    sourceSQLjLabel1.setText(Messages.getString("WhiteSpacesPanel.16")); //$NON-NLS-1$
    sourceSQLjLabel1.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
    whiteSpaceOptionPanel.add(sourceSQLjLabel1);
    sourceSQLjLabel1.setBounds(20, 10, 200, 16);

    // Samples at x 300 share the y coordinate of the button they show: a=b+c at 70 sits beside
    // NONE, and the spaced form at 90 beside SINGLE. The sample texts are fixed literals, not
    // taken from the message bundle.
    jLabel12.setForeground(getColor());
    jLabel12.setText("WHERE a=b+c");
    jLabel12.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel12);
    jLabel12.setBounds(300, 70, 200, 14);

    jLabel13.setForeground(getColor());
    jLabel13.setText("WHERE a = b + c");
    jLabel13.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel13);
    jLabel13.setBounds(300, 90, 200, 14);

    // Comma samples follow their buttons: no spaces at 150 for NONE, a space before each comma at
    // 170 for BEFORE, after at 190 for AFTER, and both sides at 210 for AROUND.
    jLabel14.setForeground(getColor());
    jLabel14.setText("SELECT a,b,c,");
    jLabel14.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel14);
    jLabel14.setBounds(300, 150, 200, 14);

    jLabel15.setForeground(getColor());
    jLabel15.setText("SELECT a, b, c, ");
    jLabel15.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel15);
    jLabel15.setBounds(300, 190, 200, 14);

    jLabel16.setForeground(getColor());
    jLabel16.setText("SELECT a ,b ,c ,");
    jLabel16.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel16);
    jLabel16.setBounds(300, 170, 200, 14);

    // Bracket samples follow their buttons: max(c1) at 270 for NONE, max( c1 ) at 290 for AFTER,
    // max (c1) at 310 for BEFORE, and max ( c1 ) at 330 for AROUND.
    jLabel18.setForeground(getColor());
    jLabel18.setText("max(c1) + ...");
    jLabel18.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel18);
    jLabel18.setBounds(300, 270, 200, 14);

    jLabel19.setForeground(getColor());
    jLabel19.setText("max ( c1 ) + ...");
    jLabel19.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel19);
    jLabel19.setBounds(300, 330, 200, 14);

    jLabel20.setForeground(getColor());
    jLabel20.setText("max( c1 )+ ...");
    jLabel20.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel20);
    jLabel20.setBounds(300, 290, 200, 14);

    jLabel17.setForeground(getColor());
    jLabel17.setText("SELECT a , b , c , ");
    jLabel17.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel17);
    jLabel17.setBounds(300, 210, 200, 14);

    jLabel21.setForeground(getColor());
    jLabel21.setText("max (c1) + ...");
    jLabel21.setInheritsPopupMenu(false);
    whiteSpaceOptionPanel.add(jLabel21);
    jLabel21.setBounds(300, 310, 200, 14);

    // The "outside" bracket option is created early but configured last. It is stored as BEFORE
    // and sits at y 310, between "inside" and "around".
    spacesBracketGroup.add(m_radBracketOutside);
    m_radBracketOutside.setForeground(getColor());
    // As with every button, the label text comes from the message bundle, while the action command
    // is the constant name.
    m_radBracketOutside.setText(Messages.getString("WhiteSpacesPanel.17")); //$NON-NLS-1$
    m_radBracketOutside.setActionCommand(SpacingType.BEFORE.name());
    m_radBracketOutside.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_radBracketOutside.setMargin(new java.awt.Insets(0, 0, 0, 0));
    whiteSpaceOptionPanel.add(m_radBracketOutside);
    m_radBracketOutside.setBounds(20, 310, 200, 17);

    // GridLayout(1,1) stretches the option panel to fill this panel's whole area.
    setLayout(new java.awt.GridLayout(1, 1));
    add(whiteSpaceOptionPanel);
    
  }

  @Override  
  public void onEntry(final TraversableContext context) {
    // Shows the values held by the ConfigProFormat for this context's property storage.
    load(ConfigProFormat.getInstance(context.getPropertyStorage()));
  }
  
  @Override
  public void onExit(final TraversableContext context) {
     // Saves the current selections into the ConfigProFormat of the same storage when the page is
     // left.
     commit(ConfigProFormat.getInstance(context.getPropertyStorage()));
  }  
  
  
  
}
