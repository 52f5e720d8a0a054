package oracle.dbtools.raptor.dialogs.actions;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DBToolsMain;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.ContextMenu;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The object actions of the navigator's context menus, chosen as a right click offers them. */
public class ObjectActionsTest {
    private static TreeExplorer s_tree;

    @BeforeClass
    public static void startIde() throws Exception {
        DbStandIn.start();
        Ide.startup(new DBToolsMain(new IdeArgs(new String[0])));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("XML Action Loader".equals(t.getName())) {
                t.join();
            }
        }
        s_tree = DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer();
    }

    @After
    public void reset() {
        JEWTDialog.setHeadlessHandler(null);
    }

    /** The node at that path of labels from the root, opening the nodes on the way. */
    private static TNode node(String... labels) throws Exception {
        TNode node = s_tree.getRoot();
        for (String label : labels) {
            TNode found = null;
            for (int tries = 0; found == null && tries < 100; tries++) {
                SwingUtilities.invokeAndWait(() -> { });
                final TNode n = node;
                SwingUtilities.invokeAndWait(() -> s_tree.expand(n, false));
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (label.equals(node.getChildAt(i).toString())) {
                        found = (TNode) node.getChildAt(i);
                    }
                }
                if (found == null) {
                    Thread.sleep(50);
                }
            }
            if (found == null) {
                throw new AssertionError("no " + label + " under " + node + ": " + children(node));
            }
            node = found;
        }
        return node;
    }

    private static List<String> children(TNode node) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < node.getChildCount(); i++) {
            l.add(node.getChildAt(i).toString());
        }
        return l;
    }

    /** Selects the nodes and fills the menu as a right click does. */
    private static ContextMenu rightClick(TNode... nodes) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TreePath[] paths = new TreePath[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                paths[i] = new TreePath(((DefaultMutableTreeNode) nodes[i]).getPath());
            }
            s_tree.getGUI().setSelectionPaths(paths);
            s_tree.getContextMenu().prepareShow(s_tree.getContext());
            s_tree.getContextMenu().getGUI(true);
        });
        return s_tree.getContextMenu();
    }

    private static List<String> items(ContextMenu menu) {
        List<String> l = new ArrayList<String>();
        for (Component c : menu.getGUI(true).getComponents()) {
            if (c instanceof JMenu) {
                List<String> sub = new ArrayList<String>();
                for (Component s : ((JMenu) c).getMenuComponents()) {
                    if (s.isVisible()) {
                        sub.add(((JMenuItem) s).getText() + (s.isEnabled() ? "" : "(off)"));
                    }
                }
                l.add(((JMenu) c).getText() + sub);
            } else if (c instanceof JMenuItem) {
                l.add(((JMenuItem) c).getText() + (c.isEnabled() ? "" : "(off)"));
            }
        }
        return l;
    }

    @Test
    public void explore() throws Exception {
        DbStandIn.defineConnection("actA", "scott", "tiger");
        try (java.sql.Connection c = DbStandIn.connect("scott", "tiger")) {
            c.createStatement().execute("create table if not exists emp (id number primary key, name varchar2(20))");
        }
        System.out.println(items(rightClick(node("actA"))));
        TNode conn = node("actA");
        System.out.println(children(conn));
        System.out.println(items(rightClick(node("actA", "Tables"))));
        System.out.println(children(node("actA", "Tables")));
        System.out.println(items(rightClick(node("actA", "Tables", "EMP"))));
    }
}
