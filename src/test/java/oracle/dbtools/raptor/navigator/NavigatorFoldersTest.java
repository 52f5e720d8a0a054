/*
 * Exercises the Connections navigator below a connection node: type folders and their objects,
 * Other Users, and the folder menu with Refresh, Apply Filter and Clear Filter. It also covers the
 * filter page, tree updates after object actions, error reporting, folder order, filter
 * conditions, the default action and Edit. schemas creates NAVA and NAVB once for the whole class.
 * Each test reaches its nodes through open, which waits for pending Swing events before expanding
 * the matching child. Tests that change the database afterwards refresh, filter or call the action
 * listener, then read the labels again.
 */
package oracle.dbtools.raptor.navigator;

import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.click;
import static oracle.dbtools.raptor.UiFind.items;
import static oracle.dbtools.raptor.UiFind.rightClick;
import static oracle.dbtools.raptor.UiFind.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.model.DatabaseFolder;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.xml.FilterArguments;
import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryParameter;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.navigator.filter.FilterEntryPanel;
import oracle.dbtools.raptor.navigator.filter.ObjectFilterPanel;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.panels.TraversableContext;
import oracle.ide.navigation.NavigationManager;
import oracle.ideimpl.explorer.ExplorerNode;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Connections navigator's deeper levels: type folders, their objects, Other Users, folder menus. */
public class NavigatorFoldersTest {
    /**
     * Connection name from defineConnection, used where a test calls the navigator classes
     * directly.
     */
    private static String s_conn;
    /**
     * The navigator window's tree, fetched again for each test instance.
     */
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

    /**
     * Runs each statement as the named user.
     */
    static void sql(String user, String... statements) throws Exception {
        DbStandIn.sql(user, statements);
    }

    /** The child with that label, opened (its children read). */
    TNode open(TNode parent, String label) throws Exception {
        // The empty task waits until earlier events on the Swing thread have run, so children
        // added by a previous expand are present before the search.
        SwingUtilities.invokeAndWait(() -> { });
        // Takes the first child whose label equals the text exactly. If none matches, the
        // AssertionError lists the labels that were found.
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

    /**
     * Selects the node by its full path from the root and returns that path so callers can
     * collapse it or check it.
     */
    private TreePath select(TNode node) {
        TreePath path = new TreePath(((DefaultMutableTreeNode) node).getPath());
        m_tree.getGUI().setSelectionPath(path);
        return path;
    }

    /** Sets row i of the filter page (adding rows as needed) to attribute, comparison and value. */
    @SuppressWarnings("unchecked")
    private static void row(ObjectFilterPanel page, int i, String attr, String op, String value) {
        // Reads the page's private row list by reflection. One click adds one row, so i may be at
        // most one past the last row.
        List<FilterEntryPanel> rows = (List<FilterEntryPanel>) field(page, "m_panels");
        if (rows.size() <= i) {
            ((JButton) field(page, "m_btnAdd")).doClick();
        }
        FilterEntryPanel row = rows.get(i);
        // Selects the attribute whose QueryParameter name equals attr. If none matches, the
        // selection is left as it was.
        JComboBox<?> attrs = (JComboBox<?>) field(row, "m_attr");
        for (int k = 0; k < attrs.getItemCount(); k++) {
            if (attr.equals(((QueryParameter) attrs.getItemAt(k)).getName())) {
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
        // The connection's folders come in a fixed order, with Other Users last.
        TNode conn = open(m_tree.getRoot(), "navF");
        assertEquals("[Tables, Views, Indexes, Packages, Procedures, Functions, Triggers, Types, Java, Sequences, Synonyms, "
                     + "Public Synonyms, Database Links, Public Database Links, Application Express, Other Users]", labels(conn).toString());
        assertEquals("[DEPT, EMP]", labels(open(conn, "Tables")).toString());
        assertEquals("[EMP_V]", labels(open(conn, "Views")).toString());
        assertTrue(labels(open(conn, "Indexes")).contains("EMP_IX"));
        assertEquals("[EMP_SEQ]", labels(open(conn, "Sequences")).toString());
        assertEquals("[PKG]", labels(open(conn, "Packages")).toString());
        // Package members come in declaration order, P1 then F2, and are not sorted.
        assertEquals("[P1, F2]", labels(open(open(conn, "Packages"), "PKG")).toString());
        TNode others = open(conn, "Other Users");
        assertTrue(labels(others).contains("NAVB"));
        TNode navb = open(others, "NAVB");
        // Another user's node has Sequences but no Public Synonyms folder.
        assertTrue(!labels(navb).contains("Public Synonyms") && labels(navb).contains("Sequences"));
        // Of NAVB's two tables, only B1, the one granted to NAVA, is listed.
        assertEquals("[B1]", labels(open(navb, "Tables")).toString());
    }

    @Test
    public void folderMenuRefreshesFiltersAndClears() throws Exception {
        TNode tables = open(open(m_tree.getRoot(), "navF"), "Tables");
        // Clear Filter carries "(off)" while no filter is set.
        assertEquals("[Refresh, Apply Filter..., Clear Filter(off)]", items(rightClick(m_tree, tables)).toString());
        // These objects are created after the folder was read, so NEWT appears only after Refresh.
        sql("nava", "create table newt (x int)", "create synonym emp_syn for emp");
        click(rightClick(m_tree, tables), "Refresh");
        assertEquals("[DEPT, EMP, NEWT]", labels(tables).toString());

        JEWTDialog.setHeadlessHandler(dlg -> {
            ObjectFilterPanel page = (ObjectFilterPanel) dlg.getContent();
            // Name LIKE EMP% or Status = INVALID, with synonyms included, gives EMP and EMP_SYN.
            // The folder label gains "(Filtered)".
            row(page, 0, "Name", "LIKE", "EMP%");
            row(page, 1, "Status", "=", "INVALID");
            button(page, "Match Any").doClick();
            button(page, "Include Synonyms").doClick();
            button(dlg, "OK").doClick();
        });
        click(rightClick(m_tree, tables), "Apply Filter...");
        assertEquals("Tables (Filtered): [EMP, EMP_SYN]", tables + ": " + labels(tables));

        JEWTDialog.setHeadlessHandler(dlg -> { // the page shows the filter; with Match All nothing matches
            button((ObjectFilterPanel) dlg.getContent(), "Match All").doClick();
            button(dlg, "OK").doClick();
        });
        click(rightClick(m_tree, tables), "Apply Filter...");
        // With Match All, the same rows need an EMP% name and INVALID status, which no object has
        // here.
        assertEquals("[]", labels(tables).toString());

        click(rightClick(m_tree, tables), "Clear Filter");
        // Clearing the filter removes "(Filtered)" and lists all three tables again.
        assertEquals("Tables: [DEPT, EMP, NEWT]", tables + ": " + labels(tables));

        // the page entered again shows the saved rows once; Down before any row had focus moves nothing
        Query query = new Query("x");
        // One NAME column, the only attribute the page can offer.
        query.getCols().add(new Column("NAME", "Name", true));
        TraversableContext context = new TraversableContext(null);
        // The page reads its query from this key when it is entered.
        context.put("FilterCommand.QUERY", query);
        ObjectFilterPanel page = new ObjectFilterPanel();
        page.onEntry(context);
        ((JButton) field(page, "m_btnDown")).doClick();
        row(page, 0, "Name", "LIKE", "E%");
        row(page, 1, "Name", "=", "DEPT");
        // Leaving the page saves the rows to the context, and entering again loads them.
        page.onExit(context);
        page.onEntry(context);
        // Two rows, not four, so the saved rows are shown once. The attribute list still holds the
        // single column.
        assertEquals(2, ((List<?>) field(page, "m_panels")).size());
        assertEquals(1, ((List<?>) field(page, "m_params")).size());
    }

    @Test
    public void objectActionsRefreshTheTree() throws Exception {
        TNode conn = open(m_tree.getRoot(), "navF");
        TNode tables = open(conn, "Tables");
        TNode indexes = open(conn, "Indexes");
        DBObject dept = new DBObject(open(tables, "DEPT").getData());
        // The listener is built directly on the manager rather than taken from an action.
        NavActionListener listener = new NavActionListener(DatabaseNavigatorManager.getDatabaseNavigatorManager());
        sql("nava", "create table acts (x int)", "create index acts_ix on acts (x)");
        // Reloading DEPT's parent refreshes Tables only, so ACTS appears while the unreloaded
        // Indexes folder still lacks ACTS_IX.
        listener.reloadParent(s_conn, null, null, null, dept);
        assertTrue(labels(tables).contains("ACTS") && !labels(indexes).contains("ACTS_IX"));
        DBObject acts = new DBObject(open(tables, "ACTS").getData());
        sql("nava", "drop table acts");
        // Removing ACTS drops its node, and the index dropped along with the table shows in
        // neither folder.
        listener.removedFromParent(s_conn, null, null, Arrays.asList("CASCADE CONSTRAINTS"), acts);
        assertTrue(!labels(tables).contains("ACTS") && !labels(indexes).contains("ACTS_IX"));
        // an object whose folder is not loaded has no node to refresh
        m_tree.unload(tables);
        // With Tables unloaded, both calls leave it with zero children and do not reload it.
        listener.reloadParent(s_conn, null, null, null, dept);
        listener.removedFromParent(s_conn, null, null, null, dept);
        assertEquals(0, tables.getChildCount());
    }

    @Test
    public void listingErrorsAreShown() throws Exception {
        TNode conn = open(m_tree.getRoot(), "navF");
        TNode tables = open(conn, "Tables");
        TNode others = open(conn, "Other Users");
        // Closing the JDBC connection makes every later listing fail.
        Connections.getInstance().getConnection(s_conn).close(); // the database is gone
        m_tree.refresh(others);
        SwingUtilities.invokeAndWait(() -> { });
        // A failed Other Users listing is shown as a message that contains the SQL state.
        assertTrue(MessageDialog.getLastMessage(), MessageDialog.getLastMessage().contains("SQL state"));
        m_tree.refresh(tables);
        // A failed Tables listing is shown through the exception dialog as an SQLException.
        assertTrue(ExceptionDialog.getLastException() instanceof java.sql.SQLException);
        Connections.getInstance().disconnect(s_conn);
        SwingUtilities.invokeAndWait(() -> { });
        // After disconnect, the connection node has no children.
        assertEquals(0, conn.getChildCount());
    }

    /** Object folders by weight, then type; other elements by label; Other Users last. */
    @Test
    @SuppressWarnings("unchecked")
    public void folderOrder() throws Exception {
        // Factory bound to the test connection, used to build folder instances.
        ObjectFactory f = ObjectFactory.getFactory(s_conn, Connections.getInstance().getConnection(s_conn));
        List<TNode> nodes = new ArrayList<TNode>();
        // Name and weight pairs B/2, A/2 and C/1.
        for (String[] tw : new String[][] { { "B", "2" }, { "A", "2" }, { "C", "1" } }) {
            DatabaseFolder d = new DatabaseFolder(tw[0], tw[0], Double.parseDouble(tw[1]), new Query("x"), null, false,
                                                  null, null, null);
            nodes.add(new ExplorerNode(DatabaseNavigatorElementFactory.getTypeFolder(
                DBURLFormatHelper.getURL("sqldev.test", "c", null, "S", tw[0]), f.createFolderInstance(tw[0], d)), m_tree));
        }
        // Other Users is inserted at index 1, so only the sort can move it to the end.
        nodes.add(1, new ExplorerNode(DatabaseNavigatorElementFactory.getOtherSchemasFolder(
            DBURLFormatHelper.getURL("sqldev.test", "c", null, "S", "SCHEMAS"), f.getSchemasInstance(null), "Other Users"), m_tree));
        // C (weight 1) comes before A and B (weight 2, then by type), and Other Users comes last.
        Collections.sort(nodes, (Comparator<TNode>) new ConnectionFilter().getComparator());
        assertEquals("[C, A, B, Other Users]", nodes.toString());
    }

    /**
     * Wraps a parameter with a comparison and a value as one filter condition.
     */
    private static QueryAttributeInstance condition(QueryParameter p, String op, String value) {
        QueryAttributeInstance qai = new QueryAttributeInstance(p);
        qai.setOperator(op);
        qai.setValue(value);
        return qai;
    }

    /** Conditions on columns become a WHERE condition with binds; one on a bind sets the bind. */
    @Test
    public void filterArgumentsBuildTheCondition() {
        FilterArguments args = new FilterArguments();
        args.setQueryArguments(new QueryAttributeInstance[] { condition(new Column("NAME", "Name", true), "LIKE", "E%"),
            condition(new Bind("KIND", true), null, "X"), condition(new Column("STATUS", "Status", true), "=", "VALID") });
        Map<String, Object> binds = new HashMap<String, Object>();
        // getCondition fills the map: column values go under FILTER_0 and FILTER_2, and the bind's
        // value goes under its own name, KIND.
        assertEquals("NAME LIKE :FILTER_0 AND STATUS = :FILTER_2", args.getCondition(binds));
        assertEquals("{FILTER_0=E%, FILTER_2=VALID, KIND=X}", new TreeMap<String, Object>(binds).toString());
        args.setMatchAny(true);
        // Match any joins the same conditions with OR, keeping the bind names.
        assertEquals("NAME LIKE :FILTER_0 OR STATUS = :FILTER_2", args.getCondition(binds));
    }

    @Test
    public void defaultActionOpensASourceNodeAndGoesToItsParts() throws Exception {
        TNode packages = open(open(m_tree.getRoot(), "navF"), "Packages");
        TNode pkg = (TNode) packages.getChildAt(0);
        TreePath path = select(pkg);
        // Collapsed first, so the later isExpanded check shows that defaultAction expanded the
        // package.
        m_tree.getGUI().collapsePath(path);
        m_tree.defaultAction();
        assertTrue(m_tree.getGUI().isExpanded(path));
        TNode f2 = (TNode) pkg.getChildAt(1);
        assertEquals(3, ((ChildObjectElement) f2.getData()).getLine());
        select(f2);
        m_tree.defaultAction();
        // The default action on F2 records a navigation point.
        assertTrue(NavigationManager.getNavigationManager().getLastPoint() != null);
        javax.swing.JEditorPane code = ((DatabaseSourceNode) pkg.getData()).open(3).getCodeEditor();
        assertEquals("  function f2", code.getText(code.getCaretPosition(), 13));
    }

    @Test
    public void editIsOfferedWhereTheObjectCanBeEdited() throws Exception {
        TNode conn = open(m_tree.getRoot(), "navF");
        // A table's menu offers no Edit.
        assertFalse(items(rightClick(m_tree, open(open(conn, "Tables"), "EMP"))).contains("Edit..."));
        TNode pkg = open(open(conn, "Packages"), "PKG");
        assertTrue(items(rightClick(m_tree, pkg)).contains("Edit..."));
        // Kept so that an identity check afterwards shows Edit recorded no new exception.
        Throwable before = ExceptionDialog.getLastException();
        click(rightClick(m_tree, pkg), "Edit..."); // opens the source (in no window, headless)
        assertTrue(ExceptionDialog.getLastException() == before);
    }
}
