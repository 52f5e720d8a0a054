/*
 * Runs the connection import/export dialog, then copies named database connections between an XML
 * file and the current connection store. invoke shows an ImportExportPanel in a one-page wizard,
 * and for export it adds a veto listener that checks the chosen file before the dialog may close.
 * When the user approves, the selected names go as a set to doImportExport. On export,
 * doImportExport writes those connections from the current store into a fresh file. On import, it
 * reads them from the file in either the older CM format or the DatabaseConnections format, and
 * adds them to the current store or, after confirmation, replaces existing ones. Failures in
 * either direction are shown in an exception dialog instead of being thrown to the caller.
 */
package oracle.dbtools.raptor.connections;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.jdeveloper.db.adapter.DatabaseProvider;
import oracle.jdeveloper.db.migration.CMConnectionsReader;
import oracle.jdevimpl.db.adapter.CMHelper;

public class ConnectionGrinder {
  /**
   * These operation values are compared by invoke and doImportExport. Any other non-null value is
   * handled as an import.
   */
  public static final String IMPORT = "IMPORT";
  public static final String EXPORT = "EXPORT";

  

  public ConnectionGrinder() {
      super();
  }

  
  /**
   * Always returns true, whether the dialog was approved or cancelled. Connections are copied only
   * when runDialog reports approval.
   */
  public static boolean invoke(final String operation) {

    // EXPORT selects one title string; any other operation, IMPORT included, gets the other.
    final String title = EXPORT.equals(operation) ?
                          ConnectionArb.getString(10) :
                          ConnectionArb.getString(11);

    final ImportExportPanel comp = new ImportExportPanel();
    comp.setMode(operation);

    final boolean approved =
      OnePageWizardDialogFactory.runDialog(comp,
                                           comp.getDefaultFocus(),
                                           title,
                                           7,
                                           EXPORT.equals(operation) 
                                              ? new VetoableChangeListener() {
                                                    public void  vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException  {
                                                      // Checks run only for the closed property when its
                                                      // new value is Boolean.TRUE; every other property
                                                      // change passes through. Each check that fails shows
                                                      // an error and throws PropertyVetoException, which
                                                      // vetoes the close so the user can pick another
                                                      // file.
                                                      if ("closed".equals(pce.getPropertyName())) {
                                                        if (Boolean.TRUE.equals(pce.getNewValue())) {
                                                          final URL url = comp.getSelectedURL();
                                                          // A directory is rejected first, then any name the
                                                          // panel's XML filter does not accept.
                                                          if (URLFileSystem.isDirectoryPath(url)) {
                                                            MessageDialog.error(comp,
                                                                                ConnectionArb.format(18,
                                                                                                     URLFileSystem.getPlatformPathName(url)),
                                                                                ConnectionArb.getString(17),
                                                                                null               );
                                                            throw new PropertyVetoException("no",
                                                                                            pce);
                                                          }
                                                          
                                                          if (!ImportExportPanel.XML_FILTER.accept(url)) {
                                                            MessageDialog.error(comp,
                                                                                ConnectionArb.format(19,
                                                                                                     URLFileSystem.getPlatformPathName(url)),
                                                                                ConnectionArb.getString(17),
                                                                                null               );
                                                            throw new PropertyVetoException("bogus",
                                                                                            pce);
                                                          }
                                                          
                                                          // If .../path/to/file.xml exists, prompt the user
                                                          // if it's okay to overwrite.
                                                          if (URLFileSystem.exists(url)) {
                                                            // Declining the overwrite prompt also vetoes the
                                                            // close. Confirming lets doImportExport replace the
                                                            // file later.
                                                            if (!MessageDialog.confirm(comp,
                                                                                       ConnectionArb.format(20,
                                                                                                            URLFileSystem.getPlatformPathName(url)),
                                                                                       ConnectionArb.getString(22),
                                                                                       null, true                 )) {
                                                              throw new PropertyVetoException("no",
                                                                                              pce);
                                                            }
                                                          }
                                                          
                                                          // When it's time to write to the file, some wacky
                                                          // unexpected error can occur because we don't know
                                                          // if all the writing permissions are enabled.
                                                          // The way to answer all these questions is to try an
                                                          // write to the file.  If the file can be opened for
                                                          // writing, all will be well.
                                                          OutputStream os = null;
                                                          // Opening and closing an output stream tests whether
                                                          // the file can be written, while the user can still
                                                          // choose another file.
                                                          try {
                                                            os = URLFileSystem.openOutputStream(url);
                                                            os.close();
                                                          } catch (IOException ioe) {
                                                            // Newlines in the exception text become spaces, so
                                                            // the message reads as one line in the formatted
                                                            // error.
                                                            final String message = ioe.getLocalizedMessage().replace('\n',
                                                                                                                   ' ');
                                                            MessageDialog.error(comp,
                                                                                ConnectionArb.format(21,
                                                                                                     message),
                                                                                ConnectionArb.getString(22),
                                                                                null               );
                                                            throw new PropertyVetoException("bogus",
                                                                                            pce);
                                                          }
                                                        }
                                                      }
                                                    }
                                                }

                                              : null);

    if (approved) {
      // Check the Databases selected from the dialog
      Object[] selectedNames = comp.getSelectedValues();
      Set<String> databaseSet = new HashSet<String>();
      // Each selected value is cast to String, and the set removes duplicates. The file URL is
      // read from the panel again here, so it is whatever the panel holds after the dialog closes.
      for (Object databaseName : selectedNames) {
          databaseSet.add((String) databaseName);
      }
      
      // comp.oldCM decides which reader doImportExport uses for an import. Export ignores it.
      doImportExport(comp.getSelectedURL(), databaseSet, operation, comp.oldCM);
    }

    // it doesn't matter how it exited, we're done
    return true;
  }

  /**
     * Helper to check if a string exists in the array of strings.
     * @param soughtValue
     * @param values
     * @return true if the array contains the value
     */
    private static boolean _isStringInArray(String soughtValue, String[] values) {
        // A linear scan using equals, so soughtValue and values must not be null. For example,
        // "HR" in {"SCOTT", "HR"} returns true at index 1.
        for (int i = 0; i < values.length; i++)
            if (soughtValue.equals(values[i]))
                return true;
        return false;
    }
  
  // Exports the selected connections to the given file, or imports them from it
  // into the current connection store
  private static boolean doImportExport( final URL fileURL,
                                         final Set<String> targetConnections,
                                         final String operation, boolean oldCM) {
    
    // Nothing to Import if no X-DB's selected on the dialog
    if (targetConnections.size() > 0) {
        // On Export, create the new connections file
        if (operation.equals(EXPORT)) {
            try {
                //delete the file if it exists so the export starts from an empty file
                final File xmlFile = new File(fileURL.getFile());
                final String xmlFileName = URLFileSystem.getPlatformPathName(fileURL);
                
                if (xmlFile.exists()) {
                    try {
                        xmlFile.delete();
                    } catch (Exception delEx){
                        //ignored
                    }                    
                }

                // Exported entries go into the instance obtained for fileURL, not into the current
                // store, and reach the file only when saveConnections runs.
                DatabaseConnections exportConnections = DatabaseConnections.getPrivateInstance(fileURL);
                
                // Add the Connections on export to the new Connections.xml file
                final DatabaseConnections allConnections =
                DatabaseConnectionStores.getInstance().getCurrentStore();
                // Iterating the store's list rather than the selected set keeps the store's order,
                // and skips any selected name the store no longer holds.
                Iterator allIter = allConnections.listConnections().iterator();            
                while (allIter.hasNext()) {
                  String xdbName = (String) allIter.next();                
                  if (targetConnections.contains(xdbName)) {
                      exportConnections.addConnection(xdbName,allConnections.getProperties(xdbName));
                  }                 
                }
                exportConnections.saveConnections();
                // The success message appears only after saveConnections returns. Any exception
                // from deleting, copying or saving goes to the exception dialog instead.
                MessageDialog.information(null,
                                          ConnectionArb.format(24,
                                                               xmlFileName),
                                          ConnectionArb.getString(23),
                                          null               );

            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog((Window) null, e,
                                                    ConnectionArb.getString(25));
            }
            
        // On Import, create the new connections based on the import
        } else{
            // Existing names are captured once, before anything is imported. A null store or list
            // gives an empty array, so no imported name counts as a duplicate.
            final DatabaseConnections allExistingConnections = DatabaseConnectionStores.getInstance().getCurrentStore();
            String[] existingConnections = 
                (allExistingConnections != null && allExistingConnections.listConnections() != null) ?
                   allExistingConnections.listConnections().toArray(new String[allExistingConnections.listConnections().size()]) :
                       new String[]{};
            
            try {
                boolean addconn = false;
                
                // Loop through all the connections on import and collect the properties
                // of the user selected databases.
                final Map selectedXDBProperties = new HashMap();
                if (oldCM) {
                    // Older CM files are read as a list of Properties, matched by their
                    // ConnectionName property and converted through convertProps. Other files are
                    // opened as a DatabaseConnections instance, and their properties are used as
                    // stored.
                    final List xdbList = new CMConnectionsReader(fileURL.getFile(),
                                                                 true                             ).read();
                    
                    for (final Iterator i = xdbList.iterator();i.hasNext();) {
                        final Properties db = (Properties)i.next();
                        final String xdbName = db.getProperty("ConnectionName");
                        if (targetConnections.contains(xdbName)) {
                            selectedXDBProperties.put(xdbName,
                                                      convertProps(db));
                        }
                    }
                } else {
                    final DatabaseConnections oldStyle =
                      DatabaseConnections.getPrivateInstance(fileURL);
                    for (final Iterator i = oldStyle.listConnections().iterator();i.hasNext();) {
                        final String xdbName = (String)i.next();
                        if (targetConnections.contains(xdbName)) {
                            selectedXDBProperties.put(xdbName,
                                                      oldStyle.getProperties(xdbName));
                        }
                    }
                }
                
                // Verify that the imported connections examined contain necessary properties
                for ( Iterator targetIter = targetConnections.iterator();targetIter.hasNext();) {
                    final String targetXDBName = (String)targetIter.next();
                    final Properties xdbProp = (Properties)selectedXDBProperties.get(targetXDBName);
                    if (xdbProp == null) {
                        continue; // if properties not found, this may imply that the imported file is invalid
                    }
                    
                    // Prompt the user on overwrite due to duplicate connection names.
                    addconn = true;
                    boolean overrideConfirm = false;
                    if (_isStringInArray(targetXDBName,existingConnections)) {
                        int confirm =
                          JOptionPane.showConfirmDialog(Ide.getMainWindow(),
                                                        ConnectionArb.format(1,
                                                                             targetXDBName),
                                                        ConnectionArb.getString(16),
                                                        JOptionPane.YES_NO_OPTION               );
                        // Only yes overwrites; no, or closing the prompt (CLOSED_OPTION), keeps the
                        // existing connection.
                        if (confirm !=
                            JOptionPane.YES_OPTION) { addconn = false; } else { addconn = true; overrideConfirm = true; }
                    }
                    
                    // If overwriting connection in live connections.xml store
                    if (addconn && overrideConfirm) {
                        final DatabaseConnections allConnections =
                          DatabaseConnectionStores.getInstance().getCurrentStore();
                        // The same name is passed as both the old and the new name, so the entry
                        // keeps its name and takes the imported properties.
                        allConnections.updateConnection(targetXDBName, targetXDBName,xdbProp);
                    } else if (addconn) {
                        final DatabaseConnections allConnections =
                          DatabaseConnectionStores.getInstance().getCurrentStore();
                        allConnections.addConnection(targetXDBName,xdbProp);
                    }
                }
            } catch (Exception e) {
                // An exception ends the loop, so selected names after the one that failed are not
                // processed.
                ExceptionDialog.showExceptionDialog((Window) null, e,
                                                    ConnectionArb.getString(25));
            }                
        }  
    }    
    // Returns true in every case, including an empty selection that does nothing.
    return true;
  }
    
      /**
       * Turns a CM-format descriptor into the properties of the provider that CMHelper builds from
       * it; the cast requires that provider to be a DatabaseProvider. For the oraJDBC subtype,
       * when the password has no length and no SavePassword key exists, SavePassword is set to
       * false. For example, {subtype=oraJDBC, password=""} gains SavePassword=false, while an
       * entry that already has SavePassword, or any other subtype, is left as it is.
       */
      private static Properties convertProps(final Properties p) {
        final DatabaseProvider db = (DatabaseProvider) CMHelper.createReferenceFromDescriptor(p);
        final Properties converted = db.getProperties();
        if ("oraJDBC".equals(converted.getProperty("subtype"))) {
          final String pw = converted.getProperty("password");
          final String savePW  = converted.getProperty("SavePassword");
          if (!ModelUtil.hasLength(pw) && (savePW == null)) {
            converted.setProperty("SavePassword", Boolean.FALSE.toString());
          }
        }
        return converted;
      }
}
