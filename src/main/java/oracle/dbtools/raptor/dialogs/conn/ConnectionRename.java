/*
 * Renames a stored database connection from a menu action. launch takes the selected object. If
 * that object is an open connection, it asks for confirmation and closes the connection first, and
 * declining stops the action. It then splits the object name into connection and store names and
 * calls showPanel, which opens a dialog with a text field preset to the old name. The dialog's
 * action listener validates the text and calls renameConnection, then either closes the dialog or
 * shows a duplicate-name error and leaves it open.
 */
package oracle.dbtools.raptor.dialogs.conn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.log.LogManager;
import oracle.ide.model.Element;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

/**
 * 
 *This class will launch a UI to get a new name for the connection
 *Then calls method within itself to ensure name is unique and to call IDE method to do rename
 */

public class ConnectionRename extends AbstractMenuAction {
	
	private static final long serialVersionUID = 1L;
	/**
	 * showPanel sets these three fields, and the listener and validateInput read them, so
	 * validateInput needs showPanel to have run first.
	 */
	private JEWTDialog dlg;
	private JTextField nameField= null;
	private String oldName;

	public ConnectionRename(){
	}

	/*Make sure there is a non-blank name*/
	public boolean validateInput(){
		boolean valid =true;
		// A whitespace-only name such as "   " trims to length 0 and fails. The failure goes to
		// the IDE log window, not to a dialog.
		if ((nameField.getText() == null) || (nameField.getText().trim().length() == 0)) {
			LogManager.getIdeLogWindow().log(Messages.getString("ConnectionRename.0"));
			valid = false;
	    }
		return valid;
	}

	/*Show the rename panel so a new name can be fetched from user*/
	public void showPanel(final String oldName, final String storeName){
		this.oldName = oldName;
	  	PropertyPanel pan = new PropertyPanel();
		final String title = Translate.translate(Messages.getString("ConnectionRename.1"));
		
	    String nLabel= new String(Translate.translate(Messages.getString("ConnectionRename.2")));

	    nameField = new JTextField();
	    nameField.setColumns(30);
	    nameField.setEditable(true);
	    nameField.setBorder(new LineBorder(Color.black, 1));
	    nameField.setText(oldName);
	    pan.addComp(nLabel, nameField);

	    dlg = OnePageWizardDialogFactory.createJEWTDialog(pan, null, title, 10);
	    dlg.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
			    // An exactly empty field is ignored silently, while whitespace-only text goes on
			    // to validateInput and is logged.
			    if (!nameField.getText().equals("")) {
			    	if (validateInput()){
			    		Boolean result = renameConnection(ConnectionRename.this.oldName, nameField.getText(), storeName);
			    		// A false result means the new name is already present in the store.
			    		if (result){
			    			dlg.dispose();
			    		}
			    		else{
			    			//display message about name being duped
			    			MessageDialog.error(Ide.getMainWindow(), Messages.getString("ConnectionRename.4"), Messages.getString("ConnectionRename.5"), "f1_connectionnamedup_html");
			    		}
			    	}
			    }
			}
		    });

	    Dimension dim = pan.getPreferredSize();	 
	    // The dialog is the panel's preferred size plus 100 pixels each way; for example, a 300x80
	    // panel gives a 400x180 dialog.
	    int h = (int)dim.getHeight()+100;
	    int w = (int)dim.getWidth()+100;

	    dlg.setSize( w,h);
	    dlg.setPreferredSize( w,h);	    
	    IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
	    dlg.setVisible(true);	
	}

	/*Set the new name back in the connection store*/
	boolean renameConnection(String displayName, String newName, String storeName) {
		
		DatabaseConnections store = DatabaseConnectionStores.getInstance().getStore(storeName);
		try {
			// Keeping the unchanged name also counts as a duplicate, because properties are found
			// under that name.
			if (store.getProperties(newName) != null) {
				return false;
			}
			// The old name's properties are passed along, so the connection keeps its settings
			// under the new name.
			store.updateConnection(displayName, newName, store.getProperties(displayName));
		} catch (ConnectionException ex) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
		}
		return true;
	}

	@Override
	public void launch() {
		DBObject db = getDBObject();
		Element element = db.getElement();
		// Only DatabaseConnection elements are checked for an open connection; any other element
		// goes straight to the dialog.
		if (element instanceof DatabaseConnection) {
			DatabaseConnection  cobj = (DatabaseConnection)element;
			if (cobj.isOpen()) {
			    // Declining the confirmation returns before the dialog is shown, so nothing is
			    // renamed.
			    if (!MessageDialog.confirm(null,CreateDialogArb.format(602, cobj.getConnectionName()), CreateDialogArb.getString(603),null)) {
			        return;
			    }
			    try {
					cobj.close();
				} catch (IOException e) {

				}
			}
		}
		String displayName = db.getObjectName();
		showPanel(Connections.getConnectionName(displayName), Connections.getStoreName(displayName));
	}

	/**
	 * Arguments are ignored; the action needs no arguments.
	 */
	@Override
	public void setArgs(String args) {
	}
}
