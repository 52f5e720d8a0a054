package oracle.dbtools.raptor.controls;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableColumn;

import oracle.dbtools.raptor.dialogs.actions.TableExportAction;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Translate;

/**
 * A grid showing the rows of a query (a ResultSetTableModel). The query runs on a thread of its
 * own unless setThreaded(false); a failure is shown to the user. Its context menu offers the export
 * of the rows (TableExportAction's Export menu).
 */
public class ResultSetTable extends JTable {
    /**
     * FROM, then a name of dotted parts, each quoted or made of word chars, $ or #. "select * from
     * hr . emp e" captures "hr . emp".
     */
    private static final Pattern FROM_NAME =
        Pattern.compile("(?i)\\bfrom\\s+((?:\"[^\"]+\"|[\\w$#]+)(?:\\s*\\.\\s*(?:\"[^\"]+\"|[\\w$#]+))*)"); //$NON-NLS-1$
    private boolean m_translatedColNames = true;
    private boolean m_threaded = true;

    public ResultSetTable() {
        final JPopupMenu popup = new JPopupMenu();
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // Rebuilt each time the menu opens, so the export follows the current model. There
                // is no item when there is no query model or the query failed.
                popup.removeAll();
                if (getMdl() != null && getMdl().getError() == null) {
                    TableExportAction export = new TableExportAction();
                    export.setTable(ResultSetTable.this);
                    popup.add(export.getMenu());
                }
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        setComponentPopupMenu(popup);
    }

    /** Whether the column headings are shown translated (mnemonic markers dropped); true at first. */
    public void setTranslatedColNames(boolean translated) {
        m_translatedColNames = translated;
    }

    /** Whether setQuery runs the query on a thread of its own; true at first. */
    public void setThreaded(boolean threaded) {
        m_threaded = threaded;
    }

    /** The model when it is a query's, else null. */
    public ResultSetTableModel getMdl() {
        return getModel() instanceof ResultSetTableModel ? (ResultSetTableModel) getModel() : null;
    }

    public void setQuery(Connection conn, String connName, String sql) {
        setQuery(conn, connName, sql, null, null);
    }

    /** The query with its ? markers bound to the list's values in order. */
    public void setQuery(Connection conn, String connName, String sql, List bindList) {
        setQuery(conn, connName, sql, bindList, null);
    }

    /** The query with its named binds (:NAME) bound to the map's values. */
    public void setQuery(Connection conn, String connName, String sql, Map bindMap) {
        setQuery(conn, connName, sql, null, bindMap);
    }

    private void setQuery(final Connection conn, String connName, final String sql, final List bindList, final Map bindMap) {
        // When no name is given it is looked up from the connection.
        final String name = connName != null ? connName : Connections.getInstance().getConnectionName(conn);
        if (!m_threaded) {
            // Unthreaded, the query runs on the calling thread.
            show(new ResultSetTableModel(conn, name, sql, bindList, bindMap));
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                // The model is built, and the query run, off the event thread; it is installed on
                // the event thread.
                final ResultSetTableModel mdl = new ResultSetTableModel(conn, name, sql, bindList, bindMap);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        show(mdl);
                    }
                });
            }
        }, "ResultSetTable").start(); //$NON-NLS-1$
    }

    private void show(ResultSetTableModel mdl) {
        if (getMdl() != null) {
            // The model being replaced is closed first.
            getMdl().close();
        }
        // A failed model is still installed, then its error is shown.
        setModel(mdl);
        if (mdl.getError() != null) {
            ExceptionHandler.handleException(mdl.getError());
        }
    }

    @Override
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        // The flag is tested in the loop condition, so headings stay as the model gives them when
        // it is false. This runs each time columns are rebuilt from the model.
        for (int i = 0; m_translatedColNames && i < getColumnModel().getColumnCount(); i++) {
            TableColumn c = getColumnModel().getColumn(i);
            c.setHeaderValue(Translate.translate(String.valueOf(c.getHeaderValue())));
        }
    }

    /**
     * The name of the first table the query reads (as the dictionary holds it), to name its
     * export; null when it names none.
     */
    public String getDefaultExportName() {
        // The first FROM in the text wins, wherever it is.
        Matcher m = getMdl() != null && getMdl().getSQL() != null ? FROM_NAME.matcher(getMdl().getSQL()) : null;
        if (m == null || !m.find()) {
            return null;
        }
        String[] parts = m.group(1).split("\\s*\\.\\s*"); //$NON-NLS-1$
        String last = parts[parts.length - 1];
        // A quoted name loses its quotes and keeps its case; a bare name is upper-cased. "from
        // hr.\"Emp\"" gives Emp, and "from hr.emp" gives EMP.
        return last.startsWith("\"") ? last.substring(1, last.length() - 1) : last.toUpperCase(); //$NON-NLS-1$
    }
}
