/*
 * Builds a four-tab panel (settings, objects, table filters, summary) and turns its state into an
 * ExportAPI in setup. Two lists run in step by index: each row of m_objects has its URL at the
 * same position in m_rowUrls, and every add or clear touches both. Filters typed by the user live
 * in m_filterText, keyed by table name, so fillFilters can rebuild the filter tab from the ticked
 * tables without losing them. m_connName records the connection whose objects are listed; it stops
 * loadObjects from reloading that connection and tells launch whether one was chosen.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.export.ExportAPI;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.model.Element;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The Database Export dialog: what ExportAPI takes (connection, output file, DDL options, object
 * types, the objects and the WHERE filters of the tables' data), its summary on the Summary tab;
 * OK writes the script behind a progress dialog and opens it in an editor. The objects are those
 * chosen in the navigator when it opens, else the connection's objects to tick.
 */
public class ExportDialog extends JPanel {
    /** The option check boxes: ExportWizArb keys of schema, storage, terminator, pretty, byte, force, drop, dependents, grants. */
    private static final int[] OPTIONS = { 12, 13, 14, 15, 16, 17, 19, 45, 18 };
    /** The object types and the ExportWizArb keys of their names. */
    private static final String[] TYPES = { "TABLE", "VIEW", "INDEX", "PACKAGE", "PACKAGE BODY", "PROCEDURE", "FUNCTION", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
        "TRIGGER", "TYPE", "SEQUENCE", "MATERIALIZED VIEW", "MATERIALIZED VIEW LOG", "SYNONYM", "QUEUE", "QUEUE TABLE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
        "DATABASE LINK", "DATA" }; //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Parallel to TYPES: the text key at index i labels TYPES[i], so both arrays must keep the
     * same length and order (17 entries).
     */
    private static final int[] TYPE_KEYS = { 43, 51, 41, 49, 48, 46, 50, 52, 42, 47, 38, 35, 37, 53, 54, 36, 39 };
    /** The types not chosen at first: materialized views and their logs, queues, database links. */
    private static final java.util.List<String> TYPES_OFF = java.util.Arrays.asList("MATERIALIZED VIEW", //$NON-NLS-1$
        "MATERIALIZED VIEW LOG", "QUEUE", "QUEUE TABLE", "DATABASE LINK"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    /**
     * Its action listener, added last in the constructor, reloads the object list when another
     * connection is chosen.
     */
    private final DBConnectionComboBox m_conns = new DBConnectionComboBox();
    private final JTextField m_file = new JTextField(30);
    /**
     * Index i holds the box for OPTIONS[i]. The constructor's defaults and the setters in setup
     * read the boxes in this same order, so all three must change together.
     */
    private final JCheckBox[] m_options = new JCheckBox[OPTIONS.length];
    /**
     * Index i holds the box for TYPES[i].
     */
    private final JCheckBox[] m_types = new JCheckBox[TYPES.length];
    private final JCheckBox m_tableDeps = new JCheckBox(ExportWizArb.getString(61));
    /**
     * Columns are tick, object type and object name; only the tick column (0) is editable, and it
     * shows as a check box.
     */
    private final DefaultTableModel m_objects = model(new String[] { "", ExportWizArb.getString(21), ExportWizArb.getString(22) }, 0); //$NON-NLS-1$
    /**
     * Columns are table name and WHERE filter text; only the filter (1) is editable.
     */
    private final DefaultTableModel m_filters = model(new String[] { ExportWizArb.getString(9), ExportWizArb.getString(10) }, 1);
    /**
     * Keyed by table name alone, so tables that share a name share one filter; the map outlives
     * each rebuild of m_filters.
     */
    private final Map<String, String> m_filterText = new HashMap<String, String>();
    /**
     * Same size and order as the rows of m_objects.
     */
    private final ArrayList<URL> m_rowUrls = new ArrayList<URL>();
    private final JTextArea m_summary = new JTextArea(20, 60);
    /**
     * Null until a navigator selection or loadObjects sets it; launch refuses to export while it
     * is null.
     */
    private String m_connName;

    public ExportDialog() {
        super(new BorderLayout());
        DDLFormat f = new DDLFormat();
        // Default ticks come from a fresh DDLFormat; entry i must match OPTIONS[i].
        boolean[] on = { f.getSchema(), f.getSegments(), f.getTerminator(), f.getPretty(), f.getByte(), f.getForce(),
            f.getDrop(), f.getDep(), f.getGrant() };
        JPanel options = new JPanel(new GridLayout(0, 3));
        options.setBorder(BorderFactory.createTitledBorder(ExportWizArb.getString(11)));
        for (int i = 0; i < OPTIONS.length; i++) {
            options.add(m_options[i] = new JCheckBox(ExportWizArb.getString(OPTIONS[i]), on[i]));
        }
        JPanel types = new JPanel(new GridLayout(0, 3));
        types.setBorder(BorderFactory.createTitledBorder(ExportWizArb.getString(20)));
        for (int i = 0; i < TYPES.length; i++) {
            // Every type starts ticked except those in TYPES_OFF.
            types.add(m_types[i] = new JCheckBox(ExportWizArb.getString(TYPE_KEYS[i]), !TYPES_OFF.contains(TYPES[i])));
        }
        types.add(m_tableDeps);
        JButton browse = new JButton(ExportWizArb.getString(4));
        // Opens at the current path and changes the field only when the user approves a file.
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(new File(m_file.getText()));
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                m_file.setText(chooser.getSelectedFile().getPath());
            }
        });
        JPanel top = new JPanel(new GridLayout(2, 1));
        JPanel conn = new JPanel(new BorderLayout(5, 5));
        conn.add(new JLabel(ExportWizArb.getString(3)), BorderLayout.WEST);
        conn.add(m_conns.getJComboBox(), BorderLayout.CENTER);
        JPanel file = new JPanel(new BorderLayout(5, 5));
        file.add(new JLabel(ExportWizArb.getString(2)), BorderLayout.WEST);
        file.add(m_file, BorderLayout.CENTER);
        file.add(browse, BorderLayout.EAST);
        top.add(conn);
        top.add(file);
        JPanel settings = new JPanel(new BorderLayout());
        settings.add(top, BorderLayout.NORTH);
        settings.add(options, BorderLayout.CENTER);
        settings.add(types, BorderLayout.SOUTH);
        JPanel first = new JPanel(new BorderLayout());
        first.add(settings, BorderLayout.NORTH);
        JPanel objects = new JPanel(new BorderLayout());
        objects.add(new JLabel(ExportWizArb.getString(6)), BorderLayout.NORTH);
        JTable objectTable = new JTable(m_objects);
        objectTable.getColumnModel().getColumn(0).setMaxWidth(30);
        objects.add(new JScrollPane(objectTable), BorderLayout.CENTER);
        m_summary.setEditable(false);
        // Tab indexes are 0 settings, 1 objects, 2 filters and 3 summary; the change listener
        // below depends on them.
        final JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(ExportWizArb.getString(11), first);
        tabs.addTab(ExportWizArb.getString(5), objects);
        JTable filters = new JTable(m_filters);
        // Commits a filter cell's edit when the cell loses focus. Text typed without Enter before
        // switching tabs still reaches the model that fillFilters reads.
        filters.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
        tabs.addTab(ExportWizArb.getString(7), new JScrollPane(filters));
        tabs.addTab(ExportWizArb.getString(8), new JScrollPane(m_summary));
        // Entering the filter tab rebuilds it from the ticked tables. Entering the summary tab
        // builds a whole ExportAPI through setup, which also collects the filters, and shows its
        // summary from the top.
        tabs.addChangeListener(e -> {
            if (tabs.getSelectedIndex() == 2) {
                fillFilters();
            } else if (tabs.getSelectedIndex() == 3) {
                m_summary.setText(setup().getSummary());
                m_summary.setCaretPosition(0);
            }
        });
        add(tabs, BorderLayout.CENTER);
        // The navigator selection comes first; the connection's own objects are listed only when
        // the selection yields no row.
        if (!addNavigatorSelection()) {
            loadObjects();
        }
        // Added after the selection is loaded, so the setSelectedItem calls made there trigger no
        // reload that would replace those rows. Later, loadObjects ignores the connection that is
        // already listed.
        m_conns.getJComboBox().addActionListener(e -> loadObjects());
        // Default output is export.sql in the user's home directory.
        m_file.setText(new File(Ide.getTrueUserHomeDirectory(), "export.sql").getPath()); //$NON-NLS-1$
    }

    /** A table model whose given column (0: a check box column, else that text column) is edited. */
    private static DefaultTableModel model(String[] columns, final int editable) {
        // editable names the one editable column; when it is 0, that column is also typed Boolean
        // so it shows check boxes.
        return new DefaultTableModel(columns, 0) {
            public Class<?> getColumnClass(int c) {
                // For example, editable 0 gives column 0 Boolean and the rest String; editable 1
                // makes every column String.
                return c == 0 && editable == 0 ? Boolean.class : String.class;
            }

            public boolean isCellEditable(int row, int c) {
                return c == editable;
            }
        };
    }

    /** Lists the objects chosen in the navigator, ticked, and chooses their connection; false when none. */
    private boolean addNavigatorSelection() {
        // The nodes selected in the navigator tree; null is treated as no selection.
        Element[] sel = DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer()
            .getContext().getSelection();
        for (Element e : sel != null ? sel : new Element[0]) {
            DBObject obj = new DBObject(e);
            // Nodes lacking an object name or a schema name are skipped.
            if (obj.isValid() && obj.getObjectName() != null && obj.getSchemaName() != null) {
                m_conns.getJComboBox().setSelectedItem(Connections.getDisplayName(obj.getConnectionName()));
                // Each kept node sets the connection, so with several nodes the last one's
                // connection is the one recorded.
                m_connName = obj.getConnectionName();
                m_objects.addRow(new Object[] { Boolean.TRUE, obj.getObjectType(), obj.getObjectName() });
                // The URL comes from a DBObject rebuilt from connection, schema, type and name,
                // and is kept at the row's index.
                m_rowUrls.add(new DBObject(obj.getConnectionName(), obj.getSchemaName(), obj.getObjectType(),
                                           obj.getObjectName()).getURL());
            }
        }
        return m_objects.getRowCount() > 0;
    }

    /** Lists the objects of the chosen connection's user, none ticked. */
    private void loadObjects() {
        String name = m_conns.getCurrentConnectionName();
        // Nothing is done when there is no connection or it is the one already listed, so ticks
        // already made stay.
        if (name == null || name.equals(m_connName)) {
            return;
        }
        m_connName = name;
        // Clears both index-paired lists together.
        m_objects.setRowCount(0);
        m_rowUrls.clear();
        try {
            Connection conn = Connections.getInstance().getConnection(name);
            // Only the schema of the connecting user is listed, as the JDBC metadata reports that
            // user.
            String user = conn.getMetaData().getUserName();
            for (String type : TYPES) {
                // DATA is skipped, so it adds no rows.
                if (!type.equals("DATA")) { //$NON-NLS-1$
                    for (DBObject obj : DDLGenerator.getInstance().getSchemaObjects(conn, user, type, null)) {
                        m_objects.addRow(new Object[] { Boolean.FALSE, type, obj.getObjectName() });
                        m_rowUrls.add(obj.getURL());
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only logged; rows added before it stay in the list.
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
        }
    }

    /** One row per ticked table, with the filter given before. */
    private void fillFilters() {
        // Saves the filters typed so far before the rebuild. A table unticked and ticked again
        // gets its old text back: EMP with 'id > 10' returns with 'id > 10'.
        for (int i = 0; i < m_filters.getRowCount(); i++) {
            m_filterText.put((String) m_filters.getValueAt(i, 0), (String) m_filters.getValueAt(i, 1));
        }
        m_filters.setRowCount(0);
        for (int i = 0; i < m_objects.getRowCount(); i++) {
            // Only ticked TABLE rows get a filter row.
            if (Boolean.TRUE.equals(m_objects.getValueAt(i, 0)) && "TABLE".equals(m_objects.getValueAt(i, 1))) { //$NON-NLS-1$
                String table = (String) m_objects.getValueAt(i, 2);
                m_filters.addRow(new Object[] { table, m_filterText.getOrDefault(table, "") }); //$NON-NLS-1$
            }
        }
    }

    /** The export as set here (a missing file or connection left null, for the API to report). */
    private ExportAPI setup() {
        // Collects the latest filter edits into m_filterText before they are read below.
        fillFilters();
        DDLFormat f = new DDLFormat();
        f.setSchema(m_options[0].isSelected());
        f.setSegments(m_options[1].isSelected());
        f.setTerminator(m_options[2].isSelected());
        f.setPretty(m_options[3].isSelected());
        f.setByte(m_options[4].isSelected());
        f.setForce(m_options[5].isSelected());
        f.setDrop(m_options[6].isSelected());
        f.setDep(m_options[7].isSelected());
        f.setGrant(m_options[8].isSelected());
        DDLTypes t = new DDLTypes();
        for (int i = 0; i < TYPES.length; i++) {
            t.setType(TYPES[i], m_types[i].isSelected());
        }
        t.setTableDeps(m_tableDeps.isSelected());
        ArrayList<URL> urls = new ArrayList<URL>();
        HashMap<URL, String> data = new HashMap<URL, String>();
        boolean filtered = false;
        for (int i = 0; i < m_objects.getRowCount(); i++) {
            if (Boolean.TRUE.equals(m_objects.getValueAt(i, 0))) {
                // The URL at the same index as the ticked row.
                URL url = m_rowUrls.get(i);
                urls.add(url);
                String filter = m_filterText.get(m_objects.getValueAt(i, 2));
                if ("TABLE".equals(m_objects.getValueAt(i, 1))) { //$NON-NLS-1$
                    // Each ticked table gets an entry: its trimmed text, or "" when none was
                    // typed.
                    data.put(url, filter != null ? filter.trim() : ""); //$NON-NLS-1$
                    // Set once any ticked table has filter text that is not blank.
                    filtered |= filter != null && filter.trim().length() > 0;
                }
            }
        }
        Connection conn = null;
        try {
            // Null when no connection was chosen, or when getting it fails, which is logged.
            conn = m_connName != null ? Connections.getInstance().getConnection(m_connName) : null;
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
        }
        ExportAPI api = new ExportAPI();
        // A blank file path becomes null. The table filters are passed only when at least one is
        // not blank, else an empty map; for example, three ticked tables with no filter text pass
        // an empty map.
        api.setupApi(m_file.getText().trim().length() > 0 ? m_file.getText().trim() : null, conn, f, t, urls,
                     filtered ? data : new HashMap<URL, String>());
        return api;
    }

    /** Shows the dialog; OK runs the export unless settings are missing, which are shown instead. */
    public static void launch() {
        final ExportDialog page = new ExportDialog();
        final JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(page, null,
            DBDevExtensionResource.get(DBDevExtensionResource.EXPORT_WIZARD_TITLE), 3);
        dlg.addActionListener(e -> {
            // Built before the check so its summary can describe what is missing in the error
            // message.
            ExportAPI api = page.setup();
            if (page.m_file.getText().trim().length() == 0 || page.m_connName == null) {
                MessageDialog.error(page, api.getSummary(), dlg.getTitle(), null);
                // No export is written in this case.
                return;
            }
            // Closes the dialog before writing, then exports with the IDE's encoding.
            dlg.closeDialog(false);
            api.writeExportWithDialog(Ide.getEnvironOptions().getEncoding(), true);
        });
        dlg.setSize(760, 600);
        dlg.setVisible(true);
    }
}
