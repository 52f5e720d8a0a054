package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.Messages;
import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.FileField;

/**
 * Directory picker whose text field holds the EXPORTDIR preference; it is embedded in
 * DatabaseInfo, which forwards onEntry and onExit.
 */
final public class ExportFileChooser extends DefaultTraversablePanel
{
	
	private static final long serialVersionUID = 1L;
	
	// Labels and Text fields
    private JLabel lblExportDir = new JLabel();
    private JTextField tfExportDir = new FileField();
    private JButton btnBrowse = new JButton();
    private GridBagLayout layMain = new GridBagLayout();

    public ExportFileChooser()
    {
        super();
        try
        {
            jbInit();
            setHelpID("f1_defaultsqlplusdir_html");
        }
        catch (Exception x)
        {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
		                        x.getStackTrace()[0].toString(), x);
        }
    }

    /**
     * Method to read the new values from the storage
     * Invoked by the framework when the page is entered
     */
    public void onEntry(TraversableContext oContext)
    {
        // Read the back end preferences and set it to the panel
        DBConfig config = DBConfig.getInstance(oContext);
        
        // The stored value is shown as is; no check is made that the directory still exists.
        tfExportDir.setText(config.getString("EXPORTDIR"));  
    }

    /**
     * Method to write the new values to the storage
     * Invoked by the framework when the page is exited
     * This method is also invoked when the user switch to another page or when the finish button is pressed.
     */
    public void onExit(TraversableContext oContext)
    {
        // save the data to the user preferences
        DBConfig config = DBConfig.getInstance(oContext);
        // Whatever is typed is saved, including an empty string or a path that was never browsed
        // to.
        config.putString("EXPORTDIR", tfExportDir.getText());
    }
 
    public JTextField getPathField() {
    	return tfExportDir;
    }

    private void jbInit() throws Exception
    {
    		
        ResourceUtils.resLabel(lblExportDir, tfExportDir, PreferencesArb.getString(74));
        
        ResourceUtils.resButton(btnBrowse, PreferencesArb.getString(7));
        // The mnemonic is set after resButton, so it overrides any mnemonic taken from the
        // resource text.
        btnBrowse.setMnemonic('w');
        btnBrowse.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                btnBrowse_actionPerformed(e);
            }
        });
        this.setLayout(layMain);
        
        this.add(btnBrowse, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
        
        this.add(tfExportDir, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));

        this.add(lblExportDir, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    	
    }
    

    // Listener for the button Browse click
    void btnBrowse_actionPerformed(ActionEvent e)
    {
        File rootdir;
        // Browsing starts in DEFAULTPATH when set, otherwise in the user's home directory; the
        // current field text is not used.
        if (DBConfig.getInstance().getString("DEFAULTPATH") == null)
          rootdir = new File(Ide.getTrueUserHomeDirectory());
        else
          rootdir = new File(DBConfig.getInstance().getString("DEFAULTPATH"));
        JFileChooser chooser = new JFileChooser(rootdir);

        // Enables the fileChooser to select directory
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(Messages.getString("ExportFileChooser.1"));

        int status = chooser.showOpenDialog(ExportFileChooser.this);

        if (status == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();
            // The field changes only on approval; cancelling keeps the previous text.
            if (file != null) tfExportDir.setText(file.toString());
        }
    }


    
}
