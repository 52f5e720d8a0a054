/*
 * Exports a package's specification and body from the data dictionary to a text file the user
 * picks. `launch` builds a one-cell panel holding a file panel and copies the selected object's
 * connection, name and schema into fields. It then shows a dialog. When the dialog fires an action
 * event, the listener runs the query with those name and owner values and writes every returned
 * row, in query order, to the file in the IDE encoding. On either success or failure the dialog is
 * then disposed.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;

public class SaveSpecAndBodyAction extends AbstractMenuAction {
    private FilePanel _file;
    /**
     * Assigned by the dialog listener on each run; the listener's finally block closes it.
     */
    PreparedStatement stmt = null;
    /**
     * Spec rows come before body rows, and each part ends with a slash line; only line 1 of each
     * part gets the CREATE OR REPLACE prefix. The rows are ordered by part, then line number.
     */
    private String _sql =
        "select 'CREATE OR REPLACE '||text SOURCE, 1 part, line from all_source where owner = :OWNER and name = :NAME and " +
        "line = 1 and type = 'PACKAGE' union all " +
        "select text, 1, line from all_source where owner = :OWNER and name = :NAME and " +
        "line != 1 and type = 'PACKAGE' union all " +
        "select '\n/\n\n\n', 2, 0 from dual union all " +
        "select 'CREATE OR REPLACE '||text, 3, line from all_source where owner = :OWNER and name = :NAME and " +
        "line = 1 and type = 'PACKAGE BODY' union all " +
        "select text, 3, line from all_source where owner = :OWNER and name = :NAME " +
        "and line != 1 and type = 'PACKAGE BODY' union all " +
        "select '\n/\n', 4, 0 from dual order by 2, 3";
    ResultSet rset = null;
    /**
     * Set in `launch` from the selected object and read later by the listener, so `launch` must
     * run before the dialog can fire an event.
     */
    Connection conn = null;
    String name = null;
    String owner = null;

    public SaveSpecAndBodyAction() {
        super();
    }

    /**
     * The argument is ignored; everything comes from the selected object.
     */
    @Override
    public void setArgs(String args) {
    }

    @Override
    public void launch() {
        JPanel panel = new JPanel();
        panel.setLayout(new SpringLayout());
        _file = new FilePanel(panel);
        panel.add(_file);
        // Arranges the single file panel as a one-row, one-column grid.
        SpringUtilities.makeCompactGrid(panel, 1, 1, 0, 0, 200, 2);
        DBObject dbObject = getDBObject();
        conn = dbObject.getConnection();
        name = dbObject.getObjectName();
        owner = dbObject.getSchemaName();

        // The title is the translated message text followed by the package name.
        final JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, Translate.translate(Messages.getString("SaveSpecAndBodyAction.11") + name), 10);
        dlg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                String filename = _file.getFileName();
                String encoding = IdeUtil.getIdeEncoding();
                OutputStreamWriter sw = null;

                try {
                    FileOutputStream fout = new FileOutputStream(filename);
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    sw = new OutputStreamWriter(bufout, encoding);

                    // The `:OWNER` and `:NAME` placeholders each appear four times in the query,
                    // and the map below supplies one value per placeholder name.
                    stmt = conn.prepareCall(_sql);
                    HashMap binds = new HashMap();
                    binds.put("NAME", name);
                    binds.put("OWNER", owner);
                    DBUtil.getInstance().bind(stmt, binds);
                    rset = stmt.executeQuery();
                    while (rset.next()) {
                        
                        // Rows are written back to back with no separator, so the file is the rows
                        // concatenated in part, line order. For example, the part 2 row puts the
                        // slash lines between the last spec line and the first body line.
                        sw.write(rset.getString(1));
                    }
                    // Closing here flushes the buffered bytes to disk before the finally block
                    // closes the writer a second time.
                    sw.close();
                } catch (IOException e) {
                    // A null or empty file name gets its own message; any other I/O failure shows
                    // the file name instead.
                    if (filename == null || filename.equals("")) {
                        MessageDialog.information(Ide.getMainWindow(),
                                                  Messages.getString("SaveSpecAndBodyAction.15"),
                                                  Messages.getString("SaveSpecAndBodyAction.16"),
                                                  null);
                    } else {
                        MessageDialog.information(Ide.getMainWindow(),
                                                  Messages.getString("SaveSpecAndBodyAction.17"),
                                                  filename, null);
                    }
                    System.err.println(e);
                } catch (SQLException e) {
                    // A query failure also shows the file name, which may refer to a file that was
                    // already created but is empty or partly written.
                    MessageDialog.information(Ide.getMainWindow(),
                                              Messages.getString("SaveSpecAndBodyAction.18"), 
                                              filename, null);
                    System.err.println(e);
                } finally {
                    // The statement and the file are closed here; an exception thrown by close is
                    // ignored.
                    try {
                        if( stmt != null ) {
                            stmt.close();
                        }
                    } catch (SQLException cse) {}
                    try {
                        if( sw != null ) {
                            sw.close();
                        }
                    } catch (IOException cse) {}
                }
                // Runs after the finally block, so the dialog closes whether the export succeeded
                // or failed.
                dlg.dispose();
            }
        });
        dlg.setSize(600, 300);
        // `pack` resizes the dialog to its contents' preferred size, replacing the 600 by 300 size
        // set just before.
        dlg.pack();

        dlg.setPreferredSize(panel.getPreferredSize());
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        dlg.setVisible(true);
    }
    
}
