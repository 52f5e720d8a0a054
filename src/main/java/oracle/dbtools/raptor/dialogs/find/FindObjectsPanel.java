/*
 * Builds a search panel whose Go button, or Enter in the text field, runs a cancellable
 * SearchForObjects job on the chosen connection with the checked types joined by colons. The job's
 * preWork empties the shared result model, and finish fills it with object URLs and shows their
 * count in the status line. A double click or Enter on a result calls open, which walks down the
 * navigator tree level by level, at each level following the child whose URL scores best against
 * the object's URL, until it reaches the object's own node.
 */
package oracle.dbtools.raptor.dialogs.find;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.controls.progress.DelayedProgressRunnable;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.SearchForObjects;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;

/**
 * Find Database Object (View menu): a connection, the text to find and the object types to look
 * in. Go lists the objects that match (SearchForObjects: a name prefix, OWNER.NAME with LIKE
 * patterns, /regex/ or /regex/i over OWNER.NAME); a double click or Enter on one opens its node in
 * the navigator.
 */
public class FindObjectsPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Names use underscores as the search expects them; the checkboxes show them with spaces
     * instead.
     */
    private static final String[] TYPES = { "TABLE", "VIEW", "INDEX", "PACKAGE", "PACKAGE_BODY", "PROCEDURE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        "FUNCTION", "TRIGGER", "TYPE", "SEQUENCE", "SYNONYM", "DATABASE_LINK" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    private final DBConnectionComboBox m_conn = new DBConnectionComboBox();
    private final JTextField m_filter = new JTextField(20);
    private final JCheckBox[] m_types = new JCheckBox[TYPES.length];
    /**
     * Shared by the list and by the Search job, which clears and refills it.
     */
    private final DefaultListModel<URL> m_found = new DefaultListModel<URL>();
    private final JList<URL> m_list = new JList<URL>(m_found);
    private final JLabel m_status = new JLabel(" "); //$NON-NLS-1$

    public FindObjectsPanel() {
        super(new BorderLayout(5, 5));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(m_conn.getJComboBox());
        top.add(m_filter);
        JButton go = new JButton(Messages.getString("FindObjectsPanel.1")); //$NON-NLS-1$
        go.addActionListener(e -> search());
        m_filter.addActionListener(e -> search());
        top.add(go);
        add(top, BorderLayout.NORTH);
        JPanel types = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < TYPES.length; i++) {
            // Every type starts checked, so a search looks in all of them until some are
            // unchecked.
            m_types[i] = new JCheckBox(TYPES[i].replace('_', ' '), true);
            types.add(m_types[i]);
        }
        add(types, BorderLayout.WEST);
        m_list.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel, boolean focus) {
                URL u = (URL) value;
                // Each URL is shown as SCHEMA.NAME (BASETYPE), built from the URL's parts.
                return super.getListCellRendererComponent(list, DBURLFormatHelper.getSchema(u) + "." + DBURLFormatHelper.getName(u) //$NON-NLS-1$
                    + " (" + DBURLFormatHelper.getBaseType(u) + ")", index, sel, focus); //$NON-NLS-1$ //$NON-NLS-2$
            }
        });
        m_list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && m_list.getSelectedValue() != null) {
                    open(m_list.getSelectedValue());
                }
            }
        });
        m_list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && m_list.getSelectedValue() != null) {
                    open(m_list.getSelectedValue());
                }
            }
        });
        add(new JScrollPane(m_list), BorderLayout.CENTER);
        add(m_status, BorderLayout.SOUTH);
    }

    /** Shows the panel in a dialog of its own, beside the main window. */
    public static void showDialog() {
        UIUtils.showPanelAsDialog(new FindObjectsPanel(), Messages.getString("FindObjectsPanel.0"), null, //$NON-NLS-1$
                                  UIUtils.BUTTON_CLOSE, null, false);
    }

    /** Lists the objects of the chosen types on the chosen connection that match the text. */
    public void search() {
        Search s = new Search(m_conn.getCurrentConnectionName(), m_filter.getText().trim());
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < TYPES.length; i++) {
            if (m_types[i].isSelected()) {
                // Checked types are joined with colons in TYPES order, e.g. TABLE and VIEW give
                // "TABLE:VIEW".
                types.append(types.length() > 0 ? ":" : "").append(TYPES[i]); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        // With nothing checked, null is passed instead of an empty string.
        s.setTypes(types.length() > 0 ? types.toString() : null);
        // Runs the search as a cancellable progress task with this panel as its parent.
        DelayedProgressRunnable r = new DelayedProgressRunnable(Messages.getString("FindObjectsPanel.0"), this, 500, s, null); //$NON-NLS-1$
        r.setCancellable(true);
        r.start();
    }

    private class Search extends SearchForObjects {
        Search(String connName, String filter) {
            super(connName, null, filter);
        }

        public void preWork() {
            // Clears the earlier hits before the new search, so results from two runs never mix.
            m_found.clear();
        }

        @SuppressWarnings("unchecked")
        public void finish(Object result) {
            // A null result counts as no hits, so the status still shows a count of 0.
            for (URL u : result != null ? (ArrayList<URL>) result : new ArrayList<URL>()) {
                m_found.addElement(u);
            }
            // The message's {0} is replaced by the number of hits now in the list.
            m_status.setText(Messages.getString("FindObjectsPanel.2").replace("{0}", Integer.toString(m_found.size()))); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Opens the node of the object's URL in the navigator and selects it: the connection, the type
     * folder of its schema (under Other Users for another user's), then the object.
     */
    public static void open(URL url) {
        TreeExplorer tree = DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer();
        String conn = DBURLFormatHelper.getConnectionName(url);
        String owner = DBURLFormatHelper.getSchema(url);
        // The object's type folder has the same URL as the object with no name, owned by the same
        // schema.
        String folder = DBURLFormatHelper.getURL(url.getProtocol(), conn, null, owner, DBURLFormatHelper.getBaseType(url)).toString();
        TNode node = tree.getRoot();
        while (node != null) {
            // Each level is expanded first so its children exist to be scored.
            tree.expand(node, false);
            TNode next = null;
            int best = 0;
            for (int i = 0; i < node.getChildCount(); i++) {
                TNode c = (TNode) node.getChildAt(i);
                Element e = c.getData();
                // Connection nodes are matched by name and other nodes by URL, so a connection
                // node's URL is not read.
                URL u = e instanceof Node && !(e instanceof DatabaseConnection) ? ((Node) e).getURL() : null;
                int score = 0;
                if (e instanceof DatabaseConnection) {
                    score = conn.equals(((DatabaseConnection) e).getConnectionName()) ? 1 : 0;
                } else if (u != null && DBURLFormatHelper.isDBURL(u) && conn.equals(DBURLFormatHelper.getConnectionName(u))) {
                    String type = DBURLFormatHelper.getBaseType(u);
                    // Scores rank how close a child is: the object itself 4, its type folder 3,
                    // the owner's USER node 2, a SCHEMAS folder 1. Own schema: connection (1),
                    // then TABLE folder (3), then the object (4). Another user's: connection,
                    // SCHEMAS (1), USER (2), folder (3), object (4).
                    score = u.toString().equals(url.toString()) ? 4 : u.toString().equals(folder) ? 3
                        : "USER".equals(type) && owner.equals(DBURLFormatHelper.getSchema(u)) ? 2 //$NON-NLS-1$
                        : "SCHEMAS".equals(type) ? 1 : 0; //$NON-NLS-1$
                }
                // Only a strictly higher score replaces the pick, so on a tie the first such child
                // wins, and a level where no child scores leaves next null and ends the walk
                // without selecting anything.
                if (score > best) {
                    best = score;
                    next = c;
                }
            }
            // Only an exact URL match stops the walk, with that node selected and scrolled into
            // view.
            if (best == 4) {
                TreePath path = new TreePath(((DefaultMutableTreeNode) next).getPath());
                tree.getGUI().setSelectionPath(path);
                tree.getGUI().scrollPathToVisible(path);
                return;
            }
            node = next;
        }
    }
}
