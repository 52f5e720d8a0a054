/*
 * Lays out the user-account form in a GridBagLayout: labels in grid column 0 and inputs in column
 * 1, with the user name in row 0, password and confirmation in rows 3 and 4, the expired and
 * locked check boxes in rows 5 and 6, separators in rows 2 and 7, and the default and temporary
 * tablespace combos in rows 8 and 9. The input fields are public so UserDialog can fill them in
 * showDialog and read them back in updateUserObject; nothing in this class reads or validates
 * them.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import oracle.dbtools.raptor.Messages;
import oracle.ide.help.HelpSystem;

public class UserPanel  extends JPanel {
	private static final long serialVersionUID = 1L;
  /**
   * Filled by UserDialog: the temporary combo gets temporary tablespaces plus tablespace groups,
   * the default combo every tablespace.
   */
  public JComboBox tempTablespace;
  public JComboBox defTablespace;
  /**
   * updateUserObject compares these two password fields and applies most changes only when they
   * match.
   */
  public JPasswordField userPass2;
  public JPasswordField userPass1;
  public JTextField userName;
  public JCheckBox accountLocked;
  public JCheckBox passExpired;



  public UserPanel() {
    // Ties this panel to a help topic id in the IDE help system.
    HelpSystem.getHelpSystem().registerTopic(this, "f1_userdialoguser_html");
    setLayout(new GridBagLayout());
    {
      JLabel jLabel1 = new JLabel();
      jLabel1.setText(Messages.getString("UserPanel.1")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.insets = new Insets(10, 10, 0, 0);
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      // ipadx adds 15 pixels to the label's minimum width, which sets a floor for the width of
      // column 0.
      gridBagConstraints1.ipadx = 15;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.gridx = 0;
      this.add(jLabel1, gridBagConstraints1);
    }

    {
      // No weightx, so the field's width comes from column 1's share of the layout together with
      // its HORIZONTAL fill.
      userName = new JTextField();
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.insets = new Insets(10, 0, 0, 0);
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.gridx = 1;

      add(userName, gridBagConstraints);
    }
    {
      JSeparator jSeparator_1 = new JSeparator();
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.weightx = 0.0D;
      gridBagConstraints5.insets = new Insets(5, 0, 5, 0);
      gridBagConstraints5.anchor = GridBagConstraints.SOUTH;
      gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
      // Spans three columns in row 2; grid row 1 holds no component, so it takes no height.
      gridBagConstraints5.gridwidth = 3;
      gridBagConstraints5.gridy = 2;
      gridBagConstraints5.gridx = 0;
      this.add(jSeparator_1, gridBagConstraints5);
    }
    {
      JLabel jLabel_Password = new JLabel();
      GridBagConstraints gridBagConstraints_Label_Password = new GridBagConstraints();
      gridBagConstraints_Label_Password.insets = new Insets(0, 10, 0, 0);
      gridBagConstraints_Label_Password.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints_Label_Password.anchor = GridBagConstraints.WEST;
      gridBagConstraints_Label_Password.ipadx = 15;
      gridBagConstraints_Label_Password.gridy = 3;
      gridBagConstraints_Label_Password.gridx = 0;
      this.add(jLabel_Password, gridBagConstraints_Label_Password);
      jLabel_Password.setText(Messages.getString("UserPanel.2")); //$NON-NLS-1$
    }

    userPass1 = new JPasswordField();
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    // The 2-pixel bottom inset keeps a small gap above the confirmation field in row 4.
    gridBagConstraints7.insets = new Insets(0, 0, 2, 0);
    gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints7.gridy = 3;
    gridBagConstraints7.gridx = 1;
    this.add(userPass1, gridBagConstraints7);

    {
      // Reuses the local names of the block above; the braces keep each declaration in its own
      // scope.
      JLabel jLabel_Password = new JLabel();
      jLabel_Password.setText(Messages.getString("UserPanel.3")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints_Label_Password = new GridBagConstraints();
      gridBagConstraints_Label_Password.insets = new Insets(0, 10, 0, 0);
      gridBagConstraints_Label_Password.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints_Label_Password.anchor = GridBagConstraints.WEST;
      gridBagConstraints_Label_Password.ipadx = 15;
      gridBagConstraints_Label_Password.gridy = 4;
      gridBagConstraints_Label_Password.gridx = 0;
      this.add(jLabel_Password, gridBagConstraints_Label_Password);

    }

    userPass2 = new JPasswordField();
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints2.gridy = 4;
    gridBagConstraints2.gridx = 1;
    this.add(userPass2, gridBagConstraints2);
    {
      passExpired = new JCheckBox();
      // Creation order does not set position; gridy 5 puts this check box above the locked one in
      // row 6.
      passExpired.setText(Messages.getString("UserPanel.4")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints_Expired = new GridBagConstraints();
      // The 105-pixel right inset is part of the space this check box asks for across its two
      // columns.
      gridBagConstraints_Expired.insets = new Insets(0, 10, 0, 105);
      gridBagConstraints_Expired.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints_Expired.gridwidth = 2;
      gridBagConstraints_Expired.gridy = 5;
      gridBagConstraints_Expired.gridx = 0;
      this.add(passExpired, gridBagConstraints_Expired);

    }
    {
      accountLocked = new JCheckBox();
      accountLocked.setText(Messages.getString("UserPanel.5")); //$NON-NLS-1$
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.insets = new Insets(0, 10, 0, 0);
      gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
      // Spanning two columns lets the check box text run under the input column instead of
      // widening column 0.
      gridBagConstraints3.gridwidth = 2;
      gridBagConstraints3.gridy = 6;
      gridBagConstraints3.gridx = 0;
      this.add(accountLocked, gridBagConstraints3);
    }



    JSeparator jSeparator_2 = new JSeparator();
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    // The only component with weightx above zero, so any spare width is spread over the columns
    // this separator spans.
    gridBagConstraints6.weightx = 1.0D;
    gridBagConstraints6.weighty = 0.0D;
    gridBagConstraints6.insets = new Insets(5, 0, 5, 0);
    gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.anchor = GridBagConstraints.WEST;
    gridBagConstraints6.gridwidth = 3;
    gridBagConstraints6.gridy = 7;
    gridBagConstraints6.gridx = 0;
    this.add(jSeparator_2, gridBagConstraints6);

    JLabel jLabel_1 = new JLabel();
    jLabel_1.setText(Messages.getString("UserPanel.6")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
    gridBagConstraints_1.insets = new Insets(0, 10, 0, 0);
    gridBagConstraints_1.anchor = GridBagConstraints.WEST;
    gridBagConstraints_1.gridy = 8;
    gridBagConstraints_1.gridx = 0;
    add(jLabel_1, gridBagConstraints_1);

    defTablespace = new JComboBox();
    // Gives the combo the same accessible name as the visible label beside it, for assistive
    // technologies.
    defTablespace.getAccessibleContext().setAccessibleName(Messages.getString("UserPanel.6")); //$NON-NLS-1$

    GridBagConstraints gridBagConstraints_1_1 = new GridBagConstraints();
    gridBagConstraints_1_1.insets = new Insets(0, 0, 2, 0);
    gridBagConstraints_1_1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints_1_1.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints_1_1.gridy = 8;
    gridBagConstraints_1_1.gridx = 1;
    this.add(defTablespace, gridBagConstraints_1_1);


    JLabel jLabel_2 = new JLabel();
    jLabel_2.setText(Messages.getString("UserPanel.7")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
    // The label keeps to the top left of its tall row.
    gridBagConstraints_2.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints_2.insets = new Insets(3, 10, 0, 10);
    gridBagConstraints_2.gridy = 9;
    gridBagConstraints_2.gridx = 0;
    this.add(jLabel_2, gridBagConstraints_2);

    tempTablespace = new JComboBox();
    tempTablespace.getAccessibleContext().setAccessibleName(Messages.getString("UserPanel.7")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
    // The only weighty above zero: spare height goes to row 9, and with a north-west anchor and no
    // vertical fill the combo stays at the top, keeping all rows packed upward.
    gridBagConstraints_3.weighty = 1.0D;
    gridBagConstraints_3.weightx = 0.0D;
    gridBagConstraints_3.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints_3.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints_3.gridy = 9;
    gridBagConstraints_3.gridx = 1;

    this.add(tempTablespace, gridBagConstraints_3);

  }
}
