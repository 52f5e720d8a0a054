/*
 * Prompts for a database user name and password and copies them between two text fields and the
 * "user" and "password" entries of a Properties object. promptForConnection builds the panel and
 * fills it with init. It then opens it as a one-page dialog and runs commit when the dialog
 * reports a closed change with a TRUE value. A TraversalException from commit is shown and vetoes
 * the close, so the user can correct the entry. If runDialog reports false,
 * ConnectionCanceledException is thrown; otherwise desc holds the committed values.
 */
package oracle.dbtools.raptor.dialogs.conn;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.ModelUtil;

/** A panel which prompts for a connection user name and password.
 */
public class ConnectionInfoPanel
  extends DefaultTraversablePanel
{
	/** Convenience method which pops up a connection info dialog.
	 * 
	 * @param desc User and password to start with, are updated with any edits.
	 * @throws SQLException
	 */
  public static void promptForConnection(final Properties desc) throws SQLException
  {
    ConnectionInfoPanel panel = new ConnectionInfoPanel();
    panel.init(desc);
    // Initial focus goes to the password field when init has already filled in a user name, and to
    // the user field otherwise.
    final JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, panel.getInitialFocus(),CreateDialogArb.getString(575));
    dlg.addVetoableChangeListener(new VetoableChangeListener()
    {
      public void vetoableChange(PropertyChangeEvent evt) 
        throws PropertyVetoException
      {
        // Other property changes, and a closed change with any value other than TRUE, leave desc
        // untouched.
        if ("closed".equals(evt.getPropertyName()))
          if (Boolean.TRUE.equals(evt.getNewValue()))
            try
            {
              panel.commit(desc);
            }
            catch (TraversalException ex)
            {
              ex.showMessageDialog(panel);
              // The veto keeps the dialog open. By this point desc may already hold the new user,
              // because commit stores it before it checks the password.
              throw new PropertyVetoException("no",evt);
            }
      }
    });
    dlg.setResizable(true);
    if (!WizardLauncher.runDialog(dlg))
      throw new ConnectionCanceledException();
    
  }

  public ConnectionInfoPanel()
  {      
    try
    {
      jbInit();
      HelpSystem.getHelpSystem().registerTopic(this,"f1_connection_info_html");
    } 
    catch (Exception ex)
    {
        // A failure in layout or help registration is only logged at WARNING, with the first stack
        // frame as the message, and the constructor still completes.
        Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }

  }
  /** Initialize the panel based on a Connection Descriptor.
   *
   * @param desc Connection props
   */
  public void init(Properties desc)
  {
    {
      // A missing property is shown as an empty field rather than left at the field's previous
      // text.
      String user = desc.getProperty("user");
      fldUser.setText((user == null) ? "" : user); //NOTRANS
    }
    {
      String pwd = desc.getProperty("password");
      fldPwd.setText(pwd == null ? "" : pwd);
    }
  }

  /** Commit edits made in this editor.
   *
   * @param desc
   * @throws TraversalException
   */
  public void commit(Properties desc)
    throws TraversalException
  {    	  
    String user = fldUser.getText();
    // Nothing is written to desc when the user name is rejected, because the check comes before
    // setProperty.
    if (!ModelUtil.hasLength(user))
      throw new TraversalException(CreateDialogArb.getString(576));
    desc.setProperty("user",user);

    char pwdChars[] = fldPwd.getPassword();
    // The char array is turned into a String so it can be trimmed and stored as a property.
    String pwd = pwdChars == null ? new String() : new String(pwdChars);

    // Surrounding spaces are dropped, so " abc " is stored as "abc" and a password of only spaces
    // counts as empty.
    pwd = pwd .trim();
    if(pwd.length()==0){
    	// The field is cleared whether or not the exception below is thrown.
    	fldPwd.setText("");
    	// A desc without the NoPasswordConnection property needs a password, as ConnectionPrompt
    	// takes it.
    	if (desc.getProperty("NoPasswordConnection", Boolean.TRUE.toString()).equalsIgnoreCase(Boolean.TRUE.toString())){
    		throw new TraversalException(CreateDialogArb.getString(577));
    	}
    }
    	
    // An empty password reaches this line only when NoPasswordConnection is present and is not
    // "true" in any letter case.
    desc.setProperty("password",pwd);
  }

  private JTextField getInitialFocus()
  {
    return ModelUtil.hasLength(fldUser.getText()) ? fldPwd : fldUser;
  }

  private void jbInit()
    throws Exception
  {
    setLayout(new GridBagLayout());
    JLabel labelUser = new JLabel();
    JLabel labelPwd = new JLabel();
    ResourceUtils.resLabel(labelUser,fldUser,CreateDialogArb.getString(573));
    ResourceUtils.resLabel(labelPwd,fldPwd,CreateDialogArb.getString(574));
    fldUser.setColumns(30);
    // Labels sit in column 0 and fields in column 1, with the fields stretched horizontally. The
    // password row gets a 5-pixel top inset to space it from the user row.
    add(labelUser,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    add(labelPwd,     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    add(fldPwd,     new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    add(fldUser,     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Field initializers run before the constructor body, so both fields already exist when jbInit
   * lays them out.
   */
  private JPasswordField fldPwd = new JPasswordField();
  private JTextField fldUser = new JTextField();
}
