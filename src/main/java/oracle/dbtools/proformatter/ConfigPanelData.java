/*
 * Builds the SQL formatter's preferences page for the IDE's traversable settings dialog. The
 * constructor calls jbInit, which creates every widget. It places the source and target choices
 * and the quoting fields at fixed pixel positions, and stacks that panel above a dbPrefPanel.
 * onEntry copies the stored ConfigProFormat settings and the AUTO_READONLY_FORMAT flag from
 * DBConfig into the widgets through load, and onExit writes them back through commit. Two item
 * listeners keep dependent fields in step: the variable name is editable only when the target is
 * not "SQL", and the enclosing-character field only while its check box is selected.
 */
package oracle.dbtools.proformatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

/**
* Preferences Panel
 */
public final class ConfigPanelData extends DefaultTraversablePanel
{
  public static final long serialVersionUID = 1694L;
  /**
   * Page title, looked up once through SQLFormatterArb when the class is loaded.
   */
  public static final String  TITLE = SQLFormatterArb.getString(2);
    
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Sits below the option panel and carries the AUTO_READONLY_FORMAT check box state that onEntry
   * fills and onExit reads back. jbInit also declares a local named panel, so code there must use
   * this.panel to reach this field.
   */
  private dbPrefPanel panel = new dbPrefPanel();
  private JLabel tabPolicyLabel = new JLabel();
  private JComboBox tabPolicyValue = new JComboBox();
  private JComboBox keywordCaseValue = new JComboBox();
  private JLabel keywordCaseLabel = new JLabel();
  private JLabel identifierCaseLabel = new JLabel();
  private JComboBox identifierCaseValue = new JComboBox();
  private JLabel preserveEmptyLinesLabel = new JLabel();
  private JCheckBox preserveEmptyLinesValue = new JCheckBox();
  private JFormattedTextField tabSizeValue = new JFormattedTextField();
  private JSeparator jSeparator1 = new JSeparator();
  private JSeparator jSeparator2 = new JSeparator();
  private JSeparator jSeparator3 = new JSeparator();
  private JSeparator jSeparator4 = new JSeparator();
  private JSeparator jSeparator5 = new JSeparator();
  private JSeparator jSeparator6 = new JSeparator();
  private JSeparator jSeparator7 = new JSeparator();
  private JLabel listLabel = new JLabel();
  private JLabel widthLabel = new JLabel();
  private JCheckBox listItemsValue = new JCheckBox();
  private JFormattedTextField widthSizeValue = new JFormattedTextField();
  private JCheckBox wrapOnOff = new JCheckBox();
  private JLabel tabSizeLabel;   
  private JPanel optionJPanel;
  /**
   * Grid-bag panel built in jbInit. Labels go in column 0 and values in column 1, with a separator
   * row between each pair.
   */
  private JPanel generalOptionPanel;
  /**
   * Uses a null layout, so every child shows only at the rectangle given by its own setBounds
   * call.
   */
  private JPanel generalOptionPanelNew;
  String xs;
  Object BatchFrameAddress;
  public String lastSQL;
  String formatLanguage;
  int numSpaces;
  int numCommas;
  String cookieText;
  String savedOptions;
  Document docApplet;
  SimpleAttributeSet schwarzSimpleAttributeSet = new SimpleAttributeSet();
  protected JMenuItem fileRestoreOptionsItem;
  protected JMenuItem fileSaveOptionsItem;
  protected JMenuItem formatClipboardItem;
  public JTextPane htmlArea;
  private JMenuBar menuBar;
  private JLabel outputSQLjLabel;
  private Panel panel3;
  private Panel panel4;
  private JLabel quoteCharLabel;
  private JTextField quoteCharactertextField;
  protected JMenuItem restoreOptionsItem;
  protected JMenuItem saveOptionsItem;
  
  private JComboBox sourceSQLChoice;
  private JCheckBox sourceSQLEnclosedCheckbox;
  private JLabel sourceSQLEnclosedLabel;
  private JTextField sourceSQLEnclosedTextField;
  private JLabel sourceSQLjLabel;
  private JComboBox targetSQLChoice;
  public JTextPane textArea;
  private JLabel variableNameLabel;
  private JTextField variableNameTextField;
  
  /**
   * The three panels made here are replaced by fresh instances when jbInit runs.
   */
  public ConfigPanelData()
  {
     super();
     optionJPanel = new JPanel();
     generalOptionPanel = new JPanel();
     generalOptionPanelNew = new JPanel();
     
     // Help topic opened when help is requested from this page.
     this.setHelpID("f1_idedidesetproformat_html");
    
    try
    {
      // If widget setup throws, the exception is only logged. The page is still constructed,
      // possibly with some widgets missing.
      jbInit();
    }
    catch (Exception e)
    {
        // Logs at WARNING, using the throwing frame as the message and attaching the full
        // exception.
        Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }

  /**
   * Always returns null. Each setForeground(getColor()) call therefore passes null, and AWT then
   * lets the component inherit its foreground colour from its parent.
   */
  public static Color getColor()
  {
    return null;
  }

  /**
   * Creates and lays out all widgets in a fixed order. Handlers are attached before load runs, so
   * later selection changes drive the enable and disable logic. The layout of this page is set
   * last, to a single-cell GridLayout.
   */
  private void jbInit()
    throws Exception
  {
  optionJPanel = new JPanel();
  generalOptionPanel = new JPanel();
  generalOptionPanelNew = new JPanel();
  panel3 = new Panel();
  panel4 = new Panel();
  this.textArea = new JTextPane();
  this.outputSQLjLabel = new JLabel();
  this.sourceSQLjLabel = new JLabel();
  this.targetSQLChoice = new JComboBox();
  this.sourceSQLChoice = new JComboBox();
  this.quoteCharactertextField = new JTextField();
  this.sourceSQLEnclosedTextField = new JTextField();
  this.quoteCharLabel = new JLabel();
  this.sourceSQLEnclosedCheckbox = new JCheckBox();
  this.sourceSQLEnclosedLabel = new JLabel();
  this.variableNameTextField = new JTextField();
  this.variableNameLabel = new JLabel();
  this.htmlArea = new JTextPane();
  this.menuBar = new JMenuBar();
  // The menu bar and its items are created here but start hidden.
  this.menuBar.setVisible(false);
  this.saveOptionsItem = new JMenuItem();
  this.restoreOptionsItem = new JMenuItem();
  this.fileSaveOptionsItem = new JMenuItem();
  this.fileRestoreOptionsItem = new JMenuItem();
  this.formatClipboardItem = new JMenuItem();
  jSeparator1 = new JSeparator();
  // Left-aligned flow with 22-pixel horizontal and 5-pixel vertical gaps.
  this.panel3.setLayout(new FlowLayout(FlowLayout.LEFT, 22, 5));
  this.panel4.setLayout(new BorderLayout());
  // With no layout manager, a child without setBounds has zero size and does not appear.
  this.generalOptionPanelNew.setLayout(null);
  generalOptionPanelNew.setAlignmentY(0.0F);
  // Equal minimum and maximum sizes pin the panel at 150 by 500 for layouts that honour those
  // hints.
  generalOptionPanelNew.setMaximumSize(new Dimension(150, 500));
  generalOptionPanelNew.setMinimumSize(new Dimension(150, 500));
  this.outputSQLjLabel.setForeground(getColor());
  this.outputSQLjLabel.setText(Messages.getString("ConfigPanelData.0"));
  this.outputSQLjLabel.setVerticalAlignment(SwingConstants.BOTTOM);
  this.generalOptionPanelNew.add(this.outputSQLjLabel);
  this.outputSQLjLabel.setBounds(20, 190, 72, 16);
  this.sourceSQLjLabel.setForeground(getColor());
  this.sourceSQLjLabel.setText(Messages.getString("ConfigPanelData.1"));
  this.sourceSQLjLabel.setVerticalAlignment(SwingConstants.BOTTOM);
  this.generalOptionPanelNew.add(this.sourceSQLjLabel);
  this.sourceSQLjLabel.setBounds(18, 18, 61, 16);
  // The literal "SQL" entry is compared by equals in targetSQLChoiceItemStateChanged and in load.
  // Renaming it would leave the variable-name field enabled for plain SQL output.
  this.targetSQLChoice.addItem("SQL");
  this.targetSQLChoice.addItem("ASP StringBuilder");
  this.targetSQLChoice.addItem("C# StringBuilder");
  this.targetSQLChoice.addItem("Concatenated SQL");
  this.targetSQLChoice.addItem("Java StringBuffer");
  this.targetSQLChoice.addItem("Java String");
  this.targetSQLChoice.addItem("Java String 2");
  this.targetSQLChoice.addItem("MSSQL String");
  this.targetSQLChoice.addItem("Pascal String");
  this.targetSQLChoice.addItem("PHP String");
  this.targetSQLChoice.addItem("VB String (1)");
  this.targetSQLChoice.addItem("VB String (2)");
  this.targetSQLChoice.addItem("VB String (3)");
  this.targetSQLChoice.addItem("VB String (4)");
  this.targetSQLChoice.addItem("VB StringBuilder");
  this.targetSQLChoice.addItem("HTML code");
  // Index 0 is "SQL", so the variable-name field starts disabled, matching the setEnabled(false)
  // calls below.
  this.targetSQLChoice.setSelectedIndex(0);
  this.targetSQLChoice.setForeground(getColor());
  // Swing fires this listener for both the deselected and the newly selected item. The handler
  // reads the current selection rather than the event, so both calls give the same result.
  this.targetSQLChoice.addItemListener(new ItemListener(){
  public void itemStateChanged(ItemEvent event){
  ConfigPanelData.this.targetSQLChoiceItemStateChanged(event); } });
  this.generalOptionPanelNew.add(this.targetSQLChoice);
  this.targetSQLChoice.setBounds(20, 210, 250, 24);
  // Source dialect choices. load restores the stored value by matching one of these strings
  // exactly.
  this.sourceSQLChoice.addItem("Oracle");
  this.sourceSQLChoice.addItem("Microsoft Access");
  this.sourceSQLChoice.addItem("Microsoft SQL Server");
  this.sourceSQLChoice.addItem("MySql");
  this.sourceSQLChoice.setSelectedIndex(0);
  this.sourceSQLChoice.setForeground(getColor());
  this.generalOptionPanelNew.add(this.sourceSQLChoice);
  this.sourceSQLChoice.setBounds(18, 36, 250, 24);
  this.quoteCharactertextField.setForeground(getColor());
  this.quoteCharactertextField.setHorizontalAlignment(SwingConstants.CENTER);
  // Default quote character. load overwrites it with the stored value each time the page is
  // entered.
  this.quoteCharactertextField.setText("'");
  this.generalOptionPanelNew.add(this.quoteCharactertextField);
  this.quoteCharactertextField.setBounds(250, 130, 18, 18);
  this.sourceSQLEnclosedTextField.setForeground(getColor());
  this.sourceSQLEnclosedTextField.setHorizontalAlignment(SwingConstants.CENTER);
  // Default enclosing character, a double quote. load replaces it too.
  this.sourceSQLEnclosedTextField.setText("\"");
  this.generalOptionPanelNew.add(this.sourceSQLEnclosedTextField);
  this.sourceSQLEnclosedTextField.setBounds(250, 100, 18, 18);
  this.quoteCharLabel.setForeground(getColor());
  this.quoteCharLabel.setText(Messages.getString("ConfigPanelData.2"));
  this.generalOptionPanelNew.add(this.quoteCharLabel);
  this.quoteCharLabel.setBounds(20, 130, 250, 16);
  this.sourceSQLEnclosedCheckbox.setForeground(getColor());
  this.sourceSQLEnclosedCheckbox.setText(Messages.getString("ConfigPanelData.3"));
  this.sourceSQLEnclosedCheckbox.setToolTipText(Messages.getString("ConfigPanelData.4"));
  // A zero margin and small icon gap keep the check box text aligned with the absolutely placed
  // labels below it.
  this.sourceSQLEnclosedCheckbox.setIconTextGap(2);
  this.sourceSQLEnclosedCheckbox.setMargin(new Insets(0, 0, 0, 0));
  // Toggling the box enables or disables the enclosing label and text field through the handler.
  this.sourceSQLEnclosedCheckbox.addItemListener(new ItemListener(){
  public void itemStateChanged(ItemEvent event){
  ConfigPanelData.this.sourceSQLEnclosedCheckboxItemStateChanged(event); } });
  this.generalOptionPanelNew.add(this.sourceSQLEnclosedCheckbox);
  this.sourceSQLEnclosedCheckbox.setBounds(18, 72, 300, 21);
  this.sourceSQLEnclosedLabel.setForeground(getColor());
  this.sourceSQLEnclosedLabel.setText(Messages.getString("ConfigPanelData.5"));
  this.generalOptionPanelNew.add(this.sourceSQLEnclosedLabel);
  this.sourceSQLEnclosedLabel.setBounds(35, 100, 250, 16);
  this.variableNameTextField.setForeground(getColor());
  this.variableNameTextField.setHorizontalAlignment(SwingConstants.LEFT);
  this.variableNameTextField.setText("SQL");
  // Disabled to match the initial "SQL" target. targetSQLChoiceItemStateChanged and load re-enable
  // it for any other target.
  this.variableNameTextField.setEnabled(false);
  this.generalOptionPanelNew.add(this.variableNameTextField);
  this.variableNameTextField.setBounds(110, 240, 90, 18);
  this.variableNameLabel.setForeground(getColor());
  this.variableNameLabel.setText(Messages.getString("ConfigPanelData.6"));
  this.variableNameLabel.setEnabled(false);
  this.generalOptionPanelNew.add(this.variableNameLabel);
  this.variableNameLabel.setBounds(20, 240, 90, 16);
  
  // The fixed-position options go in the centre and the dbPrefPanel in the south, so the
  // auto-format check appears beneath the conversion settings.
  JPanel panel = new JPanel(new BorderLayout());
  panel.add(generalOptionPanelNew, BorderLayout.CENTER);
  panel.add(this.panel, BorderLayout.SOUTH);
  
  // Added while the default layout is still in place. The GridLayout(1, 1) set at the end of
  // jbInit then makes this single child fill the whole page.
  add(panel); 
    
  this.generalOptionPanelNew.repaint();
  // A 3-pixel empty border on each side keeps the grid away from the panel edge.
  this.generalOptionPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
  this.tabSizeLabel = new JLabel();
  this.generalOptionPanel.setLayout(this.gridBagLayout1);
  this.generalOptionPanel.setSize(new Dimension(232, 120));
  this.tabSizeLabel.setText(Messages.getString("ConfigPanelData.7"));
  this.tabSizeLabel.setAlignmentY(0.0F);
  this.tabSizeLabel.setToolTipText("null");
  this.tabSizeLabel.setHorizontalAlignment(SwingConstants.LEFT);
  this.tabSizeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
  this.tabSizeLabel.setAlignmentX(0.5F);
  this.tabPolicyLabel.setText(Messages.getString("ConfigPanelData.8"));
  this.tabPolicyLabel.setAlignmentY(0.0F);
  this.tabPolicyLabel.setToolTipText(Messages.getString("ConfigPanelData.10"));
  this.tabPolicyLabel.setHorizontalAlignment(SwingConstants.LEFT);
  this.tabPolicyLabel.setHorizontalTextPosition(SwingConstants.LEFT);
  this.tabPolicyLabel.setAlignmentX(0.5F);
  // The combo boxes share a 100 by 20 preferred size so the value column lines up.
  this.tabPolicyValue.setPreferredSize(new Dimension(100, 20));
  // Two tab policy entries. load selects one by matching the string returned by getTabType.
  this.tabPolicyValue.addItem(Messages.getString("ConfigPanelData.9"));
  this.tabPolicyValue.addItem(Messages.getString("ConfigPanelData.11"));
  this.keywordCaseValue.setPreferredSize(new Dimension(100, 20));
  // Keyword case choices. A stored value that is not one of these leaves the current selection
  // unchanged, because the combo box is not editable.
  this.keywordCaseValue.addItem(Messages.getString("ConfigPanelData.12"));
  this.keywordCaseValue.addItem(Messages.getString("ConfigPanelData.13"));
  this.keywordCaseValue.addItem(Messages.getString("ConfigPanelData.14"));
  this.keywordCaseLabel.setText(Messages.getString("ConfigPanelData.15"));
  this.keywordCaseLabel.setAlignmentY(0.0F);
  this.keywordCaseLabel.setToolTipText(Messages.getString("ConfigPanelData.16"));
  this.keywordCaseLabel.setHorizontalAlignment(SwingConstants.LEFT);
  this.keywordCaseLabel.setHorizontalTextPosition(SwingConstants.LEFT);
  this.keywordCaseLabel.setAlignmentX(0.5F);
  this.identifierCaseLabel.setText(Messages.getString("ConfigPanelData.17"));
  this.identifierCaseLabel.setAlignmentY(0.0F);
  this.identifierCaseLabel.setToolTipText(Messages.getString("ConfigPanelData.18"));
  this.identifierCaseLabel.setHorizontalAlignment(SwingConstants.LEFT);
  this.identifierCaseLabel.setHorizontalTextPosition(SwingConstants.LEFT);
  this.identifierCaseLabel.setAlignmentX(0.5F);
  this.identifierCaseValue.setPreferredSize(new Dimension(100, 20));
  this.identifierCaseValue.addItem(Messages.getString("ConfigPanelData.19"));
  this.identifierCaseValue.addItem(Messages.getString("ConfigPanelData.20"));
  this.identifierCaseValue.addItem(Messages.getString("ConfigPanelData.21"));
  this.preserveEmptyLinesLabel.setText(Messages.getString("ConfigPanelData.22"));
  this.preserveEmptyLinesLabel.setAlignmentX(0.0F);
  this.preserveEmptyLinesValue.setAlignmentX(0.5F);
  // Preserving empty lines defaults to on until load applies the stored flag.
  this.preserveEmptyLinesValue.setSelected(true);
  this.listLabel.setText(Messages.getString("ConfigPanelData.23"));
  this.listLabel.setAlignmentX(0.0F);
  this.widthLabel.setText(Messages.getString("ConfigPanelData.24"));
  this.widthLabel.setAlignmentX(0.0F);
  this.listItemsValue.setAlignmentX(0.5F);
  // List-items defaults to on until load applies the stored flag.
  this.listItemsValue.setSelected(true);
  this.widthSizeValue.setSize(new Dimension(20, 20));
  this.widthSizeValue.setMinimumSize(new Dimension(7, 200));
  this.widthSizeValue.setPreferredSize(new Dimension(100, 20));
  this.wrapOnOff.setText(Messages.getString("ConfigPanelData.25"));
  this.tabSizeValue.setSize(new Dimension(20, 20));
  this.tabSizeValue.setMinimumSize(new Dimension(7, 200));
  this.tabSizeValue.setPreferredSize(new Dimension(100, 20));
  // Text fields get a 12-pixel right inset.
  this.generalOptionPanel.add(this.tabSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  // Grid rows run in pairs: a label and its value on even rows 0 to 12, and a separator in column
  // 1 on each odd row after it.
  this.generalOptionPanel.add(this.tabSizeValue, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 12), 0, 0));
  this.generalOptionPanel.add(this.jSeparator1, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.tabPolicyLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.tabPolicyValue, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.jSeparator2, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.keywordCaseLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.keywordCaseValue, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.jSeparator3, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.identifierCaseLabel, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.identifierCaseValue, new GridBagConstraints(1, 6, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.jSeparator4, new GridBagConstraints(1, 7, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.widthLabel, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.widthSizeValue, new GridBagConstraints(1, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 12), 0, 0));
  this.generalOptionPanel.add(this.jSeparator5, new GridBagConstraints(1, 9, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.preserveEmptyLinesLabel, new GridBagConstraints(0, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.preserveEmptyLinesValue, new GridBagConstraints(1, 10, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.jSeparator6, new GridBagConstraints(1, 11, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.listLabel, new GridBagConstraints(0, 12, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.listItemsValue, new GridBagConstraints(1, 12, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  this.generalOptionPanel.add(this.jSeparator7, new GridBagConstraints(1, 13, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  
  // Column 2 is used only on row 8, placing the wrap toggle to the right of the width field.
  this.generalOptionPanel.add(this.wrapOnOff, new GridBagConstraints(2, 8, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  // One row and one column, so the single panel added above takes all of this page's space.
  setLayout(new GridLayout(1, 1));
 
  }
  
  /**
   * Enables the variable-name label and field for every target except plain "SQL". For example,
   * choosing "Java String" enables both, and going back to "SQL" disables them again.
   */
  private void targetSQLChoiceItemStateChanged(ItemEvent event)
  {
    // The selection is never null here because the list always holds items and one is selected at
    // construction.
    if (this.targetSQLChoice.getSelectedItem().equals("SQL"))
    {
      this.variableNameLabel.setEnabled(false);
      this.variableNameTextField.setEnabled(false);
    }
    else
    {
      this.variableNameLabel.setEnabled(true);
      this.variableNameTextField.setEnabled(true);
    }
  }
  
/**
 * Mirrors the check box onto the enclosing label and field. It ignores its event argument, so load
 * can call it with null to resync after setSelected.
 */
private void sourceSQLEnclosedCheckboxItemStateChanged(ItemEvent event) {
	if (this.sourceSQLEnclosedCheckbox.isSelected()) {
		this.sourceSQLEnclosedLabel.setEnabled(true);
		this.sourceSQLEnclosedTextField.setEnabled(true);
	} else {
		this.sourceSQLEnclosedLabel.setEnabled(false);
		this.sourceSQLEnclosedTextField.setEnabled(false);
	}
}
  
/**
 * Returns the system clipboard's text, or an empty string when the clipboard holds nothing, holds
 * no plain text, or cannot be read. Both checked read exceptions are swallowed, so callers get ""
 * rather than an error.
 */
public static String getClipboard()
  {
    // Passing null as requestor is allowed for reading. The result can still be null when the
    // clipboard is empty, which the next check handles.
    Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
    String text = "";
    try
    {
      if ((contents != null) && (contents.isDataFlavorSupported(DataFlavor.stringFlavor)))
        text = (String)contents.getTransferData(DataFlavor.stringFlavor);
    }
    catch (UnsupportedFlavorException e)  {

    }
    catch (IOException e)  {}

    return text;
  }
  
  /**
   * Runs each time the page is shown. The formatter settings come from the dialog's property
   * storage, and the read-only auto-format flag comes from DBConfig.
   */
  @Override
  public void onEntry(TraversableContext tc)
  {
    // load must run against the storage of this context, so cancelling the dialog discards changes
    // made in the widgets.
    load(ConfigProFormat.getInstance(tc.getPropertyStorage()));
    DBConfig config = DBConfig.getInstance(tc);
    panel.setCheck(config.getBoolean("AUTO_READONLY_FORMAT"));
  }
  
  /**
   * Copies widget state back when the user leaves the page. It mirrors onEntry, writing to the
   * same storage object and the same DBConfig key.
   */
  @Override
  public void onExit(TraversableContext tc)
  {
    commit(ConfigProFormat.getInstance(tc.getPropertyStorage()));
    DBConfig config = DBConfig.getInstance(tc);
    config.putBoolean("AUTO_READONLY_FORMAT", panel.getCheck());

  }
  
  /**
   * Pushes each stored option into its widget. Combo selections match by string equality, so a
   * stored value missing from a list keeps the widget's existing choice.
   */
  private void load(ConfigProFormat cnf){
    tabPolicyValue.setSelectedItem(cnf.getTabType());
    keywordCaseValue.setSelectedItem(cnf.getKeywordCase());
    identifierCaseValue.setSelectedItem(cnf.getIdentifierCase());
    preserveEmptyLinesValue.setSelected(cnf.isKeepNewLines());
    listItemsValue.setSelected(cnf.getListItems());
    wrapOnOff.setSelected(cnf.isWrapOn());
    targetSQLChoice.setSelectedItem(cnf.getTargetSQLChoiceOpt());
    sourceSQLChoice.setSelectedItem(cnf.getSourceSQLChoiceOpt());
    quoteCharactertextField.setText(cnf.getQuoteCharacter());
    sourceSQLEnclosedCheckbox.setSelected(cnf.isSourceSQLCopied());
    sourceSQLEnclosedCheckboxItemStateChanged(null); // setSelected fires no event when unchanged
    // The stored enclosing text is set whether or not the field is enabled, so it survives while
    // the check box is off.
    sourceSQLEnclosedTextField.setText(cnf.getSourceSQLEnclosed());
    variableNameTextField.setText(cnf.getVariableNameTextFieldOpt());
    
    // Repeats the handler's rule because setSelectedItem fires no event when the stored target
    // equals the current one. Without this, the enable state would keep whatever it was before.
    if (targetSQLChoice.getSelectedItem().equals("SQL")) //$NON-NLS-1$
    {
      this.variableNameLabel.setEnabled(false);
      this.variableNameTextField.setEnabled(false);
    }
    else
    {
      this.variableNameLabel.setEnabled(true);
      this.variableNameTextField.setEnabled(true);
    }
  }

  
  /**
   * Writes the check boxes, the two dialect choices and the three text fields into cnf. The casts
   * hold because every item added to these combo boxes is a String.
   */
  private void commit(ConfigProFormat cnf){
    cnf.setKeepNewLines(preserveEmptyLinesValue.isSelected());
    cnf.setListItems(listItemsValue.isSelected());
    cnf.setWrapOn(wrapOnOff.isSelected());
    cnf.setTargetSQLChoiceOpt((String)targetSQLChoice.getSelectedItem());
    cnf.setSourceSQLChoiceOpt((String)sourceSQLChoice.getSelectedItem());
    cnf.setQuoteCharacter(quoteCharactertextField.getText());
    cnf.setSourceSQLEnclosed(sourceSQLEnclosedTextField.getText());
    cnf.setVariableNameTextFieldOpt(variableNameTextField.getText());
    cnf.setSourceSQLCopied(sourceSQLEnclosedCheckbox.isSelected());
  }
  
}
