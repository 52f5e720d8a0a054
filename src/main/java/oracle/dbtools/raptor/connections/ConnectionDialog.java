/*
 * Builds a Swing panel, shown in a modal dialog by launch, that lists the saved connections of one
 * DatabaseConnections store in a table and lets the user edit, test, save and open a connection.
 * Selecting a row fills the shared name, user, password and save-password fields, and selects the
 * tab whose IConnectionPanel has the row's connection type; a tab is added only when its panel's
 * driver class can be loaded. Button clicks, the dialog's own actions and Enter in the fields all
 * go to processButtons, which first pushes the shared fields into the active panel and then
 * clears, tests, saves or connects. Save and Connect pass checkForReplace, write through
 * registerConnection and then re-read the table model. setConnectionStore must run before anything
 * touches the store or the table model, and initDialog must run before any button can dispatch.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.conntypes.RaptorClassLoader;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.dialogs.DialogSizeKeeper;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;

/**
 * The shared fields hold only name, user, password and the save flag; every other connection
 * detail lives in the active tab's panel, which receives the shared values through
 * setConnectionProperties before each action.
 */
public class ConnectionDialog extends JPanel{

	 private JButton _btnTest;
	    private JButton _btnSave;
	    private JButton _btnClear;
	    private JButton _btnConnect;
	    private JTable _table;
	    private CustomTabbedPane _tabs;
	 	// User Field
	 	private JLabel lblUser = new JLabel();
	 	private JTextField tfdUser = new JTextField(15);
	 	// Password Field
	 	private JLabel lblPassword = new JLabel();
	 	private JPasswordField tfdPassword = new JPasswordField(15);
	 	// Save Password CheckBox
	 	private JCheckBox chkSavePassword = new JCheckBox();
	 	// Connection Name
	 	private JLabel lblName = new JLabel();
	 	private JTextField tfdConnName = new JTextField(15);
	 	// Status Label
	 	private JLabel lblStatus = new JLabel(ConnectionDialogArb.getString(26));
      
	    /**
	     * Null until initDialog; validateInput uses it as the parent of its error message.
	     */
	    private JEWTDialog _dlg;
	    /**
	     * Created in the constructor but only attached in initDialog and attachEnterKey; on
	     * release of Enter it runs the Connect action.
	     */
	    private java.awt.event.KeyAdapter _enterKey;
	    
	    /**
	     * processButtons compares commands with ==, so a command matches only when it is one of
	     * these constant objects or an equal string literal, which Java interns to the same
	     * object.
	     */
	    private final static String CLEAR = "clear";
	    private final static String TEST = "test";
	    private final static String SAVE = "save";
	    private final static String CONNECT = "connect";
	    
	    /**
	     * Null until setConnectionStore; checkForReplace, registerConnection, setConnectionName
	     * and the Connect action all dereference it.
	     */
	    private DatabaseConnections m_store;  // Connection Manager
	    /**
	     * Set only by setConnectionName when the store has info for that name; checkForReplace
	     * saves without asking when the entered name equals it.
	     */
	    private String m_initName;            // Name initially set - could be null

	    /** 
	     * Constructor
	     */
	    public ConnectionDialog( ){
	        super();

	        // Set the layout
	        this.setLayout( new GridBagLayout( ));

	        // Set up table - a selection change updates the fields
	      
	        _table =  new JTable();
            // Fires on every selection change, including a cleared selection; tableFocusChanged
            // ignores the case where no row is selected.
            _table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
                public void valueChanged( ListSelectionEvent listSelectionEvent ) {
                	tableFocusChanged();
                }} );

	        // Save Button
	        if( _btnSave == null ){
	            _btnSave = new JButton();
	            _btnSave.setActionCommand( SAVE );
	            ResourceUtils.resButton(_btnSave, ConnectionDialogArb.getString(33));
	        }
	    

	        // Test button
	        if( _btnTest == null ){
	            _btnTest = new JButton();
	            _btnTest.setActionCommand( TEST );
	            ResourceUtils.resButton(_btnTest, ConnectionDialogArb.getString(22));

	        }
	        
	        // Clear
	        if( _btnClear == null ){
	            _btnClear = new JButton();
	            _btnClear.setActionCommand( CLEAR );
	            ResourceUtils.resButton(_btnClear, ConnectionDialogArb.getString(21));
	        }
	        // Connect
	        if( _btnConnect == null ){
	            _btnConnect = new JButton();
	            _btnConnect.setActionCommand( CONNECT );
	            ResourceUtils.resButton(_btnConnect, ConnectionDialogArb.getString(23));
	        }

	        	// Mouse Listener for tool tips
         _table.addMouseMotionListener( new MouseMotionAdapter() {
	                @Override
	                public void mouseMoved(MouseEvent e) {
	                    Point p = e.getPoint();
	                    int row = _table.rowAtPoint(p);
	                    int col = _table.columnAtPoint(p);
	                    Object val =  _table.getValueAt(row, col);
                     	_table.setToolTipText(val.toString());
                 }

	            }
	        );
			// Enter Key Listener
         _enterKey = new KeyAdapter() {
				public void keyReleased(java.awt.event.KeyEvent event) {
					int keyCode = event.getKeyCode();
			        if (keyCode == KeyEvent.VK_ENTER) {
			             // This literal is the same interned object as CONNECT, so the == test in
			             // processButtons matches it.
			             processButtons("connect");
			        }
				}

			};        
			// Table
	        this.add (new JScrollPane( _table), new GridBagConstraints( 0, 0, 1, 2, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 2, 5, 0, 0), 0, 0));
	        if (Boolean.parseBoolean(System.getProperty("sqldev.savepasswd", "true"))) {
	        	
	        }
			// Tabs
	        _tabs = new CustomTabbedPane();
	    
	        // Each registered tab name gets its own panel instance from the registry.
	        for( String tabName : ConnectionTypeRegistry.getTabNames()){
					try {
						IConnectionPanel connPanel = ConnectionTypeRegistry.getPanelFor(tabName);
						boolean showTab = true;
					    try {
							// The driver class named by the panel must be loadable through the
							// class loader RaptorClassLoader finds; a null loader is turned into
							// an exception so it takes the same path as a missing class.
							ClassLoader cl = RaptorClassLoader.findClassLoader(connPanel.getDriver());
                            if (cl==null) {
                            	throw new Exception(Messages.getString("ConnectionDialog.7")); //$NON-NLS-1$
                            }
							cl.loadClass(connPanel.getDriver());
						} catch (Exception e) {
							// driver not loadable - the tab is not shown
							showTab = false;
						}
						// A tab whose driver cannot be loaded is skipped without any message; only
						// failures in creating or adding the panel reach the error dialog below.
						if (showTab) {
						// Gives the panel a back-reference to this dialog before it is shown.
						connPanel.setDialog(this);
						_tabs.addTab(null, tabName, connPanel);
						}
					} catch ( Exception e) {
						MessageDialog.error(Ide.getMainWindow(), Messages.getString("ConnectionDialog.8") + tabName + Messages.getString("ConnectionDialog.9") + e.getMessage(),Messages.getString("ConnectionDialog.10"), "f1_connectiontype_load_err_html");  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					}		
	        }
	        // When the user switches tabs, the shared fields are refilled from the selected row,
	        // and the new tab shows the row's values only if its connection type matches the
	        // row's.
	        _tabs.addChangeListener( new ChangeListener() {
	            public void stateChanged( ChangeEvent changeEvent ) {
	            	Properties props = null;
	            	try {
	            		// With no row selected getRowData(-1) throws, the exception is swallowed
	            		// and props stays null, so switching tabs then leaves the fields
	            		// untouched.
	            		props = (( ConnectionModel)_table.getModel()).getRowData(_table.getSelectedRow());
	            	} catch (Exception ee) {}
	            	if (props!=null) {
	            	 tfdConnName.setText(props.getProperty("ConnName"));
	                 tfdUser.setText(props.getProperty("user"));
	                 tfdPassword.setText(props.getProperty("password"));	
	                 chkSavePassword.setSelected(Boolean.parseBoolean(props.getProperty("SavePassword")));
	            	 IConnectionPanel icp = (IConnectionPanel) _tabs.getActivePanel();
	            	 // The type is compared ignoring case here, while setActivePanel compares it
	            	 // exactly.
	            	 if (icp.getConnectionType().equalsIgnoreCase(props.getProperty("RaptorConnectionType"))){ //$NON-NLS-1$
	            		 icp.updatePrompts(props);
	            	 } else {
	                	 icp.setDefaultPrompts();
	            	 }
	            	}

	            }} );
	        
	        // Status line
	        this.add( lblStatus, new GridBagConstraints( 0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 2, 5, 0, 0), 0, 0));
	
	        // Set the size of the panel
	        this.setMinimumSize( new Dimension(400,650) );
	        validate();
	        
	        // Add the tabs and text fields
	        JPanel tfPanel = new JPanel();
	        tfPanel.setLayout( new GridBagLayout( ));
	        // The field panel takes row 0 with vertical weight 0 and the tabs take row 1 with
	        // weight 1, so extra height goes to the tabs.
	        this.add( tfPanel, new GridBagConstraints( 1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0,0,0,0), 0, 0));
	        this.add( _tabs,   new GridBagConstraints( 1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 5,5,0,0), 0, 0));
	        // Connection Name
	        tfPanel.add( lblName, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 5, 0,5), 0, 0));
	       	tfPanel.add( tfdConnName, new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0,5), 0, 0));
	       	ResourceUtils.resLabel(lblName, tfdConnName, ConnectionDialogArb.getString(6)); 
			tfPanel.add( lblUser, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 5, 0,5), 0, 0));
	        tfPanel.add( tfdUser, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 0,5), 0, 0));
	        ResourceUtils.resLabel(lblUser, tfdUser, ConnectionDialogArb.getString(9));
	        tfPanel.add( lblPassword, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 5, 5, 5,5), 0, 0));
	        tfPanel.add( tfdPassword, new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 5, 5,5,5), 0, 0 ));
	        ResourceUtils.resLabel(lblPassword, tfdPassword, ConnectionDialogArb.getString(10));
	        ResourceUtils.resButton(chkSavePassword, ConnectionDialogArb.getString(11));
	        tfPanel.add( chkSavePassword, new GridBagConstraints( 0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5,5,5), 0, 0 ));
	    }

	    /**
	     * Wires every action source to processButtons and places the buttons in the dialog; call
	     * it once per dialog, since each call adds another set of listeners and each click would
	     * then be processed once per call.
	     */
	    public void initDialog( JEWTDialog dialog ){
	        _dlg = dialog;
	        
	        // Action Listener process the click events 
	        ActionListener actionListener = new ActionListener(){
	            public void actionPerformed( ActionEvent e ){
	                processButtons( e.getActionCommand());
	             
				}};
				
			// Listener to controls
			_dlg.addActionListener( actionListener );
			_btnSave.addActionListener( actionListener );
			_btnTest.addActionListener( actionListener );
			_btnClear.addActionListener( actionListener );
			_btnConnect.addActionListener( actionListener );

			// Capping the maximum at the minimum size stops these three buttons from stretching;
			// Connect is not capped.
			_btnSave.setMaximumSize( _btnSave.getMinimumSize());
			_btnTest.setMaximumSize( _btnTest.getMinimumSize());
			_btnClear.setMaximumSize( _btnClear.getMinimumSize());

			// Custom buttons
			_dlg.addCustomButton( _btnSave );
			_dlg.addCustomButton( _btnClear );
			_dlg.addCustomButton( _btnTest );
			_dlg.addCustomButton( _btnConnect );
			
			// Enter in the name, password or user field triggers Connect.
			tfdConnName.addKeyListener( _enterKey);
			tfdPassword.addKeyListener( _enterKey);
			tfdUser.addKeyListener( _enterKey);
			this._dlg.addComponentListener(new java.awt.event.ComponentListener() {
    
				public void componentHidden(java.awt.event.ComponentEvent e) {
					
				}

				public void componentMoved(java.awt.event.ComponentEvent e) {
	
				}

				public void componentResized(java.awt.event.ComponentEvent e) {
	
				}

				// Each time the dialog is shown, focus starts in the connection name field.
				public void componentShown(java.awt.event.ComponentEvent e) {
					tfdConnName.requestFocusInWindow(); 
				}});
    }
	    
	    /**
	     * Attaches the Enter handler to comp and, recursively, to every descendant present at call
	     * time; components added afterwards are not covered.
	     */
	    public void attachEnterKey(Component comp) {
	    	comp.addKeyListener(_enterKey);
	    	if (comp instanceof Container) {
	    		int num = ((Container) comp).getComponentCount();
	    		for (int i = 0; i < num; i++) {
	    			attachEnterKey(((Container) comp).getComponent(i));
	    		}
	    	}
	    }
	    /**
	     * Get the entered user name
	     * @return user name
	     */
	    public String getUserName(){
	        return tfdUser.getText();
	    }

	    /**
	     * Get the entered password
	     * @return
	     */
	    public String getPassword(){
	        // Returns the password as a plain String through getText.
	        return tfdPassword.getText();
	    }

	    /**
	     * Set the password
	     * @param pwd
	     */
	    public void setPassword( String pwd ){
	        tfdPassword.setText( pwd );
	    }

	    /**
	     * Get the connection properties
	     * @return
	     */
	    public Properties getConnectionProperties(){
	        // Reads from whichever tab is active; with no tab added the cast or call fails.
	        IConnectionPanel panel = (IConnectionPanel) _tabs.getActivePanel();
	        return panel.getConnectionProperties();
	    }
	    
	    /**
	     * Builds one Properties per stored connection, sorted by name ignoring case, with the name
	     * added under "ConnName"; on any failure it logs a warning and returns the entries
	     * collected so far.
	     */
	    private static List<Properties> getAllConnections (DatabaseConnections store) {
	    	List<Properties> l;

	    	l = new ArrayList<Properties>();
         	try  {      

         		String[] sortedArray;
         		sortedArray = store.listConnections().toArray(new String[0]);
         		// Example: stored names "b", "A" and "c" come out as "A", "b", "c".
         		Arrays.sort(sortedArray, String.CASE_INSENSITIVE_ORDER);
         		for (String s : sortedArray) {
         			Properties p = store.getProperties(s);
         			p.setProperty("ConnName", s); //$NON-NLS-1$
         			l.add(p);	
         		}
         	}    
         	catch (Exception e) { 
               	 // The log message is the first stack frame of the exception, and the exception
               	 // itself is attached.
               	 Logger.getLogger(ConnectionDialog.class.getClass().getName())
                 .log( Level.WARNING, e.
                         getStackTrace()[0].toString(), e);
               }
         	
         	return l;   
            	
	    }
	    /**
	     * Selects the tab whose panel type equals the stored "RaptorConnectionType" exactly; if
	     * none matches, the current tab stays; if several match, the last one wins. Either way the
	     * active panel then gets the stored values.
	     */
	    private void setActivePanel(Properties props){
        	String t = props.getProperty("RaptorConnectionType"); //$NON-NLS-1$
        	DefaultListModel dlm = _tabs.getTabModel();
        	for (int i = 0; i < dlm.size(); i++) {
        		DefaultCustomTabPage dtp = (DefaultCustomTabPage) dlm.get(i);
        		IConnectionPanel icp = (IConnectionPanel) dtp.getUserObject();
        		if (icp.getConnectionType().equals(t)) {
        			// Hey select it
        			_tabs.setSelectedIndex(i);
        		} 
        	}
        	
        	((IConnectionPanel) _tabs.getActivePanel()).updatePrompts(props);
	    	
	    }
	    /**
	     * Table row changed - display results in the fields
	     */
	    public void tableFocusChanged( ){
	        // getSelectedRow returns -1 when nothing is selected, and the fields are then left as
	        // they are.
	        if ( _table.getSelectedRow()>-1){
	            IConnectionPanel panel = (IConnectionPanel) _tabs.getActivePanel();
	            Properties props = (( ConnectionModel)_table.getModel()).getRowData(_table.getSelectedRow());
                tfdConnName.setText(props.getProperty("ConnName"));
                tfdUser.setText(props.getProperty("user")); //$NON-NLS-1$
                tfdPassword.setText(props.getProperty("password")); //$NON-NLS-1$
                chkSavePassword.setSelected(Boolean.parseBoolean(props.getProperty("SavePassword"))); //$NON-NLS-1$
                // get correct panel
                setActivePanel(props);     
                _table.requestFocusInWindow();
	        }
	    }

	    /**
	     * Only the connection name is checked: empty or whitespace-only names show an error and
	     * return false; everything else is left to the active panel.
	     */
	    public boolean validateInput(){
	    	boolean result = true;
	    	
	        if( tfdConnName.getText() == null || tfdConnName.getText().trim().length()==0 ){
	            MessageDialog.error( _dlg, Messages.getString("ConnectionDialog.12"), Messages.getString("ConnectionDialog.13"), null); //$NON-NLS-1$  //$NON-NLS-2$
	            result = false;
	        }
	        return result;
	    }
	    
	    /**
	     *  Runnable to run in a different thread
	     */
	    private static abstract class ConnectRunnable extends ProgressRunnable {
	        @Override
			protected void doCancel() {
	            super.doCancel();
	            m_canceled = true;
	        }

	        boolean isCanceled(){
	            return m_canceled;
	        }

	        boolean m_canceled;
	    }

	    /**
	     * Process button events
	     *
	     * @param command
	     */
	    private void processButtons( String command ){
	    
	        // Every command first copies the shared fields into the active panel, so the panel's
	        // properties are current before clearing, testing or saving.
	        IConnectionPanel panel = (IConnectionPanel) _tabs.getActivePanel();
	        
	                Properties st = new Properties();
	                st.setProperty("ConnName", tfdConnName.getText());
	                st.setProperty("user",tfdUser.getText()); //$NON-NLS-1$
	                st.setProperty("password",tfdPassword.getText()); //$NON-NLS-1$
	                st.setProperty("SavePassword", Boolean.toString(chkSavePassword.isSelected())); //$NON-NLS-1$    	
	                // get current state - may be incomplete
	 	            panel.setConnectionProperties(st);
           
	        // Clearing resets the panel and the name, password and user fields, but not the
	        // save-password check box.
	        if( command == CLEAR ){
	            panel.clear();
	            tfdConnName.setText("");
	            tfdPassword.setText("");
	            tfdUser.setText("");
	
	            
	        } else if(command == TEST){
	

	            // The test result is not used here.
	            ConnectRunnable out = new ConnectRunnable(){
	                @Override
					protected Object doWork() throws Exception{
	                    panel.testConnection(getUserName(),getPassword());
	                    return null;
	                }
	            };

	         
	            try{
	            	out.setTitle(Messages.getString("ConnectionDialog.17")); //$NON-NLS-1$
	                out.start( true );
	            }catch( ProgressException ex ){
	                // User cancel or cancel from connection prompt - do nothing
	            }
	       } else if( command == SAVE && validateInput()){
	    	 String connname = getConnectionName();
	         try {
	         	// Only a result of 1 saves; checkForReplace returns 1 when no confirmation is
	         	// needed, otherwise the user's choice from the confirm dialog.
	         	if (checkForReplace(connname) == 1) {
	                // The properties come from the active panel, which already holds the shared
	                // fields set at the top of this method.
	                registerConnection( connname, getConnectionProperties() );
	                ((ConnectionModel)_table.getModel()).reReadConnections();
	            	 }
	               
	           } catch( Exception eer){
    			    // A store failure keeps the dialog open and shows the message in red on the
    			    // status line.
    			    Logger.getLogger(this.getClass().getName()).log(Level.WARNING,eer.getStackTrace()[0].toString(),eer);
    			    setErrorStatus(ConnectionDialogArb.format(28, eer.getMessage()));
                              }
	       } else if( command == CONNECT && validateInput() ) {
	    	    	// Final so the anonymous runnable and the later EDT task can capture it.
	    	    	final String cName = getConnectionName();	
	            try {
	            	if (checkForReplace(cName) == 1) {
	    	
	            	ConnectRunnable out = new ConnectRunnable(){
	                @Override
					protected  Object doWork() throws Exception{
	                    // The returned object is judged in finish; only Boolean.TRUE counts as
	                    // success.
	                    return panel.testConnection(getUserName(),getPassword());
	                }
	                @Override
	                protected void finish(Object obj) {

	                    // After a cancel request the status shows "Canceled" and nothing is saved.
	                    if (isCanceled()) {
	                		ConnectionDialog.this.setStatus("Canceled"); //$NON-NLS-1$
	                        return;
	                    }

	                    // Any other result, including null, leaves the dialog open without saving.
	                    boolean isOk = (obj instanceof Boolean && ((Boolean)obj).booleanValue());
	                    if( isOk  ){
	                    	
	                            // Worked so close the dialog
	                            try {
	                            	
	                            // The connection is written to the store only after the test
	                            // connection succeeded.
	                            registerConnection( cName, getConnectionProperties() );
	                            (( ConnectionModel)_table.getModel()).reReadConnections();
	                                // Open the new connection on the event dispatching thread
	                                SwingUtilities.invokeLater(
	                                        new Runnable() {
	                                            public void run() {
	                                                try {
	                                                    // The key combines the store name and the entered
	                                                    // connection name.
	                                                    String qualifiedName = Connections.ConnectionKey.createConnectionKey(m_store.getStoreName(), cName).getQualifiedName();
	                                                    Connections.getInstance().getConnection(qualifiedName);
	                                                }  catch (DBException ex) {
	                                                    // Unexpected exception
	                                                    ExceptionHandler.handleException(ex);
	                                                }
	                                            }
	                                        });

	                            ConnectionDialog.this._dlg.setVisible( false );
	                            ConnectionDialog.this._dlg.closeDialog( false );
	                            } catch (ConnectionException ce) {
	                            	// If saving fails, the dialog stays open and the error appears
	                            	// on the status line.
	                            	ConnectionDialog.this.setErrorStatus(ConnectionDialogArb.format(28, ce.getMessage()));
	                            }
	                    }
	                }
	                
	            };
	            try{
                	out.setTitle(Messages.getString("ConnectionDialog.19")); //$NON-NLS-1$
	                out.start( true );
	            }catch( ProgressException ex ){
	                // User cancel or cancel from connection prompt - do nothing
	            }
	             
	            	}
	            } catch (Exception e) {
	            	
	            }
	        }
	    }
	    /**
	     * Returns 1 when saving may go ahead: when the name equals the name the dialog was opened
	     * with, when the store has no entry under the name, or when the stored entry matches by
	     * customUrl and user. Otherwise the user is asked and their answer is returned.
	     */
	    private int checkForReplace(String connname) throws ConnectionException {
			Properties existingProps = m_store.getProperties(connname);

				// Example: opened with "dev" and saved as "dev" gives 1 at once, even if the
				// panel's values have changed.
				if (m_initName != null && !ModelUtil.areDifferent(connname, m_initName)) {
					// saving under the name the dialog was opened with needs no confirmation
					return 1;
				}

				// The prompt appears only when an entry already exists under a different opening
				// name and its URL or user differs from the panel's values.
				if (existingProps != null && !equals(getConnectionProperties(), existingProps)) {
					return MessageDialog.confirmOrCancel(this,Messages.getString("ConnectionDialog.20"),Messages.getString("ConnectionDialog.21"));
				}
				
				return 1;

		}
	    
	    /**
	     * Compares only "customUrl" and "user"; other keys such as hostname or port are ignored,
	     * and a null argument gives false.
	     */
	    private boolean equals( Properties props1, Properties props2 ){
	 		boolean ret = false;

			if( props1 != null && props2 != null ){
	           
					String url1 = props1.getProperty("customUrl");
					String url2 = props2.getProperty("customUrl");

					String user1 = props1.getProperty("user");
					String user2 = props2.getProperty("user");
					ret = ModelUtil.areEqual(url1, url2) && ModelUtil.areEqual(user1, user2);

	
		
	     }            

			return ret;

	        }
	       

	    /**
	     * @return if the user name should be used
	     */
	    public boolean useUserName(){
	    	// Reports the state last set by useUserName(boolean).
	    	if (tfdUser.isEditable()) {
	    		return true;
	    	} else {
	    		return false;
	    	}
	        
	    }

	    /**
	     * @return if the password should be used
	     */
	    public boolean usePassword(){
	    	if (tfdPassword.isEditable()) {
	    		return true;
	    	} else {
	    		return false;
	    	}
            
	    }

	    /**
	     * Set the UserName entry field
	     * @param value
	     */
	    public void useUserName( boolean value ){
	        // Disabling clears the user text and greys the field, so a hidden value is never
	        // passed on.
	        tfdUser.setEditable( value );
	        lblUser.setEnabled( value );
	        if( value )
	        	tfdUser.setForeground(Color.BLACK);
	        else{
	        	tfdUser.setText("");
	        	tfdUser.setForeground(Color.LIGHT_GRAY);
	        }
	    }

	    /**
	     * Set the use password entry field
	     * @param value
	     */
	    public void usePassword( boolean value ){
	        tfdPassword.setEditable( value );
	        // Disabling the password also disables the save-password check box.
	        chkSavePassword.setEnabled( value );
	        lblPassword.setEnabled( value );
	        if( value )
	        	tfdPassword.setForeground(Color.BLACK);
	        else{
	        	tfdPassword.setText("");
	        	tfdPassword.setForeground(Color.LIGHT_GRAY);
	        }
	    }

	    /**
	     * Enable Disable save password check box
	     * @param value
	     */
	    public void useSavePwd( boolean value ){
	        chkSavePassword.setEnabled( value );
	    }

	    public void chkSavePwd( boolean value ){
	        chkSavePassword.setSelected( value );
	    }

	    /**
	     * Open Dialog on the IDE connection store
	     *
	     * @param connName null - do not highlight any a connection
	     * @return String connectionName - null for canceled
	     */
	    public static String launch( String connName ){
	        // Uses the IDE's own connection store.
	        return launch( "IdeConnections", connName );
	    }

	    /**
	     * Open Dialog
	     *
	     * @param storeName
	     * @param connName null - do not highlight any a connection
	     * @return String connectionName - null for canceled
	     */
	    public static String launch( String storeName, String connName ){

	        // The store must be set before setConnectionName, which reads m_store, and before
	        // initDialog lets any button act.
	        ConnectionDialog panel = new ConnectionDialog();
	        panel.setConnectionStore( storeName );

	        if( connName != null ){
	            panel.setConnectionName( connName );
	        }

	        HelpSystem helpSys = HelpSystem.getHelpSystem();
	        helpSys.registerTopic( panel, "f1_idewcxnwelcome_html" );

	        Dimension size = panel.getPreferredSize();
	        // Example: a preferred size of 500x400 becomes 650x500, applied after pack.
	        size.setSize(size.getWidth()+150, size.getHeight()+100 );

	        JEWTDialog dialog = OnePageWizardDialogFactory.createJEWTDialog( panel, null, Messages.getString("ConnectionDialog.25"), 6 );
	        panel.initDialog( dialog );
	        dialog.setModal( true);
	        dialog.pack();
	        dialog.setPreferredSize( size );
	        // The size is kept under this key between uses of the dialog.
	        DialogSizeKeeper.attachToComponent( dialog, "connection.dialog.size");

	        // Center the packed dialog
	        IdeUtil.centerWindow( Ide.getMainWindow(), dialog);

	        // Now size
	        dialog.setVisible( true );
	        // The dialog is modal, so setVisible blocks until it closes; the result is the text of
	        // the name field, not necessarily the selected row.
	        if( dialog.isCancelled())
	            return null;
	        else
	            return panel.getConnectionName();
	    }

	    /**
	     * For testing
	     * @param args
	     * @throws IOException
	     */
	    public static void main( String[] args ) throws IOException{
	        // Opens the dialog on the IDE store with no connection preselected.
	        launch (null);
	    }

	    /**
	     * Adds the connection if the name is new; if it exists with the same type it is updated in
	     * place; if the type differs it is removed and added again.
	     */
	    private void registerConnection( String name, Properties props) throws ConnectionException{

	        // When the stored type differs from the new one the entry is removed and re-added
	        // instead of updated; a stored entry without "RaptorConnectionType" counts as differing.
	        if( m_store.getProperties( name ) != null){
	    	 String storedType = (String) m_store.getProperties( name ).get( "RaptorConnectionType" );
	    	 String newType = (String)( props.get( "RaptorConnectionType" ));
	          if( !ModelUtil.areEqual( storedType, newType )){
	            // remove it
	           m_store.removeConnection( name );
	           m_store.addConnection( name, props);
	         } else {
	            m_store.updateConnection( name, name ,props);	            
	         
	        }
	        } else {
	         m_store.addConnection( name,props );
	        }
	    }

      /**
       * Two-column table model: the connection name and a user@location summary built from each
       * connection's properties.
       */
      private static class ConnectionModel extends AbstractTableModel {
          List<Properties> data = null;
          DatabaseConnections m_store;
          public ConnectionModel(DatabaseConnections store){
              this.m_store = store;
              data = getAllConnections(this.m_store);
          }

          /**
           * Replaces the rows without notifying the table; the assert is checked only when
           * assertions are enabled.
           */
          public void setData( ArrayList<Properties> data){
              assert( data != null);
              this.data = data;
          }
          /**
           * Reloads the sorted list from the store and tells the table that columns and rows may
           * both have changed.
           */
          public void reReadConnections() {
        	  	data = getAllConnections(m_store);
        	  	fireTableStructureChanged( );
      			fireTableDataChanged();
          }
          public List<Properties> getData(){
              return data;
          }

          public String getColumnName(int column) {
              String name = null;
              switch (column) {
              case 0:
                  name = ConnectionDialogArb.getString(4);
                  break;
              case 1:
                  name = ConnectionDialogArb.getString(5);
                  break;
              }
              return name;
          }
          public int getRowCount() {
              // A null list is shown as an empty table.
              return (data!= null)?data.size():0;
          }
          public int getColumnCount() {
              return 2;
          }
          public Object getValueAt(int row, int column) {
              Properties props = getRowData(row);
              String sValue = null;
              switch (column) {

              case 0:
                  // Connection Name
                  sValue = props.getProperty("ConnName"); //$NON-NLS-1$
                  break;

              case 1: {
                  // Connection Url
            	  String hostname = props.getProperty("hostname"); //$NON-NLS-1$
            	  if (hostname != null) {
                  	  String port = props.getProperty("port"); //$NON-NLS-1$
                  	  String sid = props.getProperty("sid"); //$NON-NLS-1$
                  	  String service = props.getProperty("serviceName"); //$NON-NLS-1$
                  	  // A SID takes precedence over a service name when both are stored.
                  	  service = (sid!=null) ? sid : service;
                  	  if (port == null) {
                  		  port = "1521"; //$NON-NLS-1$
                  	  }
                  	  // Example: hostname "h", no port, no sid and serviceName "orcl" give
                  	  // "//h:1521/orcl".
                  	  sValue = MessageFormat.format("//{0}:{1}/{2}", hostname, port, service); //$NON-NLS-1$
            	  } else {
            		  // must have custom
            		  String customUrl = props.getProperty("customUrl"); //$NON-NLS-1$
            		  if (customUrl != null) {
            			  // Keeps the text after the last '@'; with no '@' lastIndexOf returns -1,
            			  // so the whole URL is kept. Example: "jdbc:x:@db:1/s" gives "db:1/s".
            			  sValue = customUrl.substring(customUrl.lastIndexOf('@') + 1);
            		  }
            	  }
                  String user = props.getProperty("user"); //$NON-NLS-1$
                  if (user==null) {
                	  user = ""; //$NON-NLS-1$
                  }
                  // A missing user shows as an empty prefix; a row with neither hostname nor
                  // customUrl shows as "user@null".
                  sValue = user + "@" + sValue; //$NON-NLS-1$
                 
                  break;
              }
             }
              return sValue;
          }

          public Properties getRowData(int row) {
              // There is no bounds check, so a row of -1 or beyond the list throws.
              return data.get(row);
          }
          
      }
      /**
       * Set the status line for the dialog
       * 
       * @param value
       *            String status text
       */
      public void setStatus( String value ){
          // The accessible name follows the text, so assistive tools read the new status.
          lblStatus.setText( value );
          lblStatus.setForeground( Color.BLACK );
          lblStatus.getAccessibleContext().setAccessibleName( lblStatus.getText());
      }

      /**
       * Set an error status line for the dialog
       * 
       * @param value
       *            String status text
       */
      public void setErrorStatus( String value ){
          // Same as setStatus but in red.
          lblStatus.setText( value );
          lblStatus.setForeground( Color.RED );
          lblStatus.getAccessibleContext().setAccessibleName( lblStatus.getText());
      }

      /**
       * Get the selected connection name
       * 
       * @return Connection name
       */
      public String getConnectionName(){
          return tfdConnName.getText();
      }

      /**
       * Set the connection store
       * 
       * @param value
       */
      private void setConnectionStore( String value ){
          // Loads every connection of the named store into a new table model and gives each column
          // a minimum width of 80 pixels.
          m_store = DatabaseConnectionStores.getInstance().getStore( value );
          ConnectionModel cm = new ConnectionModel(m_store);
          _table.setModel(cm);              
     
          for (int i = 0; i < _table.getColumnCount(); i++) {
          	_table.getColumnModel().getColumn(i).setMinWidth(80);
          }
          
      }
      /**
       * Highlight the connection name
       * 
       * @param name
       */
      public void setConnectionName( String name ){
          IConnectionPanel panel = (IConnectionPanel) _tabs.getActivePanel();
          // Looks the name up through Connections rather than the table; if nothing is found, the
          // fields and m_initName are left unchanged.
          Properties props = Connections.getInstance().getConnectionInfo(m_store.getStoreName(),name);
          if ( props != null ){
 	
              m_initName = name;
    	           tfdConnName.setText(name);
    	           tfdUser.setText(props.getProperty("user")); //$NON-NLS-1$
    	           tfdPassword.setText(props.getProperty("password")); //$NON-NLS-1$
    	           // A connection without a stored "SavePassword" value is shown with the check
    	           // box selected.
    	           chkSavePassword.setSelected(Boolean.parseBoolean(props.getProperty("SavePassword", Boolean.TRUE.toString()))); //$NON-NLS-1$
    	           setActivePanel(props);
    	           for (int i = 0; i < _table.getRowCount(); i++) {
    	            	// Selecting the matching row, compared exactly, fires tableFocusChanged,
    	            	// which refills the fields from the table's own copy of the properties.
    	            	if (((String)_table.getValueAt(i, 0)).equals(name)) {
    	            		_table.setRowSelectionInterval(i, i);
    	            	}
    	            }
         

          }

      }
	
}
