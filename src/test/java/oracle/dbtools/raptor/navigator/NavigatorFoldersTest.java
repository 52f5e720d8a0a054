package oracle.dbtools.raptor.navigator;

import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.navigator.filter.FilterEntryPanel;
import oracle.dbtools.raptor.navigator.filter.ObjectFilterPanel;
import oracle.ide.controller.ContextMenu;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Connections navigator's deeper levels: type folders, their objects, Other Users, folder menus. */
public class NavigatorFoldersTest {
    private static String s_conn;
    private final TreeExplorer m_tree =
        DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer();

    /** Schema NAVA (the connection's) and NAVB, each with a few objects; NAVB.B1 is granted to NAVA. */
    @BeforeClass
    public static void schemas() throws Exception {
        s_conn = DbStandIn.defineConnection("navF", "nava", "pw");
        DbStandIn.createUser("navb", "pw");
        sql("nava", "create table emp (id int primary key, name varchar2(20))", "create table dept (id int)",
            "create view emp_v as select * from emp", "create index emp_ix on emp (name)", "create sequence emp_seq",
            "create or replace package pkg as\n  procedure p1;\n  function f2 return number;\nend;");
        sql("navb", "create table b1 (x int)", "create table b2 (x int)", "create sequence b_seq",
            "grant select on b1 to nava");
    }

    static void sql(String user, String... statements) throws Exception {
        try (Connection c = DbStandIn.connect(user, "pw"); Statement s = c.createStatement()) {
            for (String st : statements) {
                s.execute(st);
            }
        }
    }

    /** The child with that label, opened (its children read). */
    TNode open(TNode parent, String label) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (label.equals(parent.getChildAt(i).toString())) {
                TNode n = (TNode) parent.getChildAt(i);
                m_tree.expand(n, false);
                return n;
            }
        }
        throw new AssertionError(label + " not in " + labels(parent));
    }

    @After
    public void reset() {
        JEWTDialog.setHeadlessHandler(null);
    }

    /** Selects the node and fills its menu as a right click does. */
    private ContextMenu rightClick(TNode node) {
        m_tree.getGUI().setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
        m_tree.getContextMenu().prepareShow(m_tree.getContext());
        m_tree.getContextMenu().getGUI(true);
        return m_tree.getContextMenu();
    }

    private static List<String> items(ContextMenu menu) {
        List<String> l = new ArrayList<String>();
        for (Component c : menu.getItems()) {
            l.add(((JMenuItem) c).getText() + (c.isEnabled() ? "" : "(off)"));
        }
        return l;
    }

    private static void click(ContextMenu menu, String text) {
        for (Component c : menu.getItems()) {
            if (text.equals(((JMenuItem) c).getText())) {
                ((JMenuItem) c).doClick();
            }
        }
    }

    /** Sets row i of the filter page (adding rows as needed) to attribute, comparison and value. */
    @SuppressWarnings("unchecked")
    private static void row(ObjectFilterPanel page, int i, String attr, String op, String value) {
        List<FilterEntryPanel> rows = (List<FilterEntryPanel>) field(page, "m_panels");
        if (rows.size() <= i) {
            ((JButton) field(page, "m_btnAdd")).doClick();
        }
        FilterEntryPanel row = rows.get(i);
        JComboBox<?> attrs = (JComboBox<?>) field(row, "m_attr");
        for (int k = 0; k < attrs.getItemCount(); k++) {
            if (attr.equals(((oracle.dbtools.raptor.query.QueryParameter) attrs.getItemAt(k)).getName())) {
                attrs.setSelectedIndex(k);
            }
        }
        ((JComboBox<?>) field(row, "m_operator")).setSelectedItem(op);
        ((JTextField) field(row, "m_value")).setText(value);
    }

    static List<String> labels(TNode n) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < n.getChildCount(); i++) {
            l.add(n.getChildAt(i).toString());
        }
        return l;
    }

    @Test
    public void browseListsWhatIsInTheDatabase() throws Exception {
        TNode conn = open(m_tree.getRoot(), "navF");
        assertEquals("[Tables, Views, Indexes, Packages, Procedures, Functions, Triggers, Types, Sequences, Synonyms, "
                     + "Public Synonyms, Database Links, Public Database Links, Other Users]", labels(conn).toString());
        assertEquals("[DEPT, EMP]", labels(open(conn, "Tables")).toString());
        assertEquals("[EMP_V]", labels(open(conn, "Views")).toString());
        assertTrue(labels(open(conn, "Indexes")).contains("EMP_IX"));
        assertEquals("[EMP_SEQ]", labels(open(conn, "Sequences")).toString());
        assertEquals("[PKG]", labels(open(conn, "Packages")).toString());
        assertEquals("[P1, F2]", labels(open(open(conn, "Packages"), "PKG")).toString());
        TNode others = open(conn, "Other Users");
        assertTrue(labels(others).contains("NAVB"));
        TNode navb = open(others, "NAVB");
        assertTrue(!labels(navb).contains("Public Synonyms") && labels(navb).contains("Sequences"));
        assertEquals("[B1]", labels(open(navb, "Tables")).toString());
    }

    @Test
    public void folderMenuRefreshesFiltersAndClears() throws Exception {
        TNode tables = open(open(m_tree.getRoot(), "navF"), "Tables");
        assertEquals("[Refresh, Apply Filter..., Clear Filter(off)]", items(rightClick(tables)).toString());
        sql("nava", "create table newt (x int)", "create synonym emp_syn for emp");
        click(rightClick(tables), "Refresh");
        assertEquals("[DEPT, EMP, NEWT]", labels(tables).toString());

        JEWTDialog.setHeadlessHandler(dlg -> {
            ObjectFilterPanel page = (ObjectFilterPanel) dlg.getContent();
            row(page, 0, "Name", "LIKE", "EMP%");
            row(page, 1, "Status", "=", "INVALID");
            button(page, "Match Any").doClick();
            button(page, "Include Synonyms").doClick();
            button(dlg, "OK").doClick();
        });
        click(rightClick(tables), "Apply Filter...");
        assertEquals("Tables (Filtered): [EMP, EMP_SYN]", tables + ": " + labels(tables));

        JEWTDialog.setHeadlessHandler(dlg -> { // the page shows the filter; with Match All nothing matches
            button((ObjectFilterPanel) dlg.getContent(), "Match All").doClick();
            button(dlg, "OK").doClick();
        });
        click(rightClick(tables), "Apply Filter...");
        assertEquals("[]", labels(tables).toString());

        click(rightClick(tables), "Clear Filter");
        assertEquals("Tables: [DEPT, EMP, NEWT]", tables + ": " + labels(tables));
    }
}
