/*
 * Drags tables and views from the database navigator onto an empty SQL editor and checks the
 * statement text each drop inserts. The class setup creates related tables and a view through a
 * connection that the navigator shows. Each drop walks the tree to the named nodes, bundles them
 * into one transferable and hands it to a DnDDropHandler wrapped around the editor pane's own
 * handler. The statement type either comes from a headless answer to the choice dialog or is
 * stored beforehand in DBConfig so no dialog appears. Several tables linked by foreign keys give a
 * SELECT joined on those keys.
 */
package oracle.dbtools.raptor.controls;

import static org.junit.Assert.assertEquals;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.UiFind;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.WorksheetDndOptionPanel;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.ide.Context;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.SqlEditor;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.util.dnd.TransferableTreeNode;
import oracle.ideimpl.explorer.ExplorerNode;
import oracle.ideimpl.explorer.dnd.MultiTransferable;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Tables and views dragged from the navigator onto the SQL editor. */
public class DnDDropTest {
  /**
   * Connection name returned by defineConnection; the drop handler is given it as the connection
   * to work with.
   */
  private static String s_conn;
  private static TNode s_tables;
  private static TNode s_views;
  /**
   * The navigator tree where the connection and its folders appear.
   */
  private final TreeExplorer m_tree =
    DatabaseNavigatorManager.getDatabaseNavigatorManager().getNavigatorWindow().getTreeExplorer();

  @BeforeClass
  public static void tables() throws Exception {
    s_conn = DbStandIn.defineConnection("dndC", "dnd", "pw");
    try (Connection c = DbStandIn.connect("dnd", "pw"); Statement s = c.createStatement()) {
      s.execute("create table regions (region_id number primary key, region_name varchar2(20))");
      s.execute("create table countries (country_id char(2) primary key, country_name varchar2(40), "
                + "region_id number references regions)");
      s.execute("create table locations (location_id number primary key, city varchar2(30), "
                + "country_id char(2) references countries)");
      // The key lists o_id before o_line though the columns are declared the other way round, so
      // join pairs follow key order.
      s.execute("create table orders (o_line number, o_id number, total number, primary key (o_id, o_line))");
      s.execute("create table items (i_order number, i_line number, qty number, "
                + "foreign key (i_order, i_line) references orders (o_id, o_line))");
      s.execute("create view city_v as select city, country_id from locations");
    }
  }

  @After
  public void reset() {
    JEWTDialog.setHeadlessHandler(null);
    // Prompt 0 asks again on the next drop; it undoes choose and any "do not ask again" from the
    // test.
    DBConfig.getInstance().putInt("DRAG_N_DROP_PROMPT", 0);
  }

  private TNode child(TNode parent, String label) throws Exception {
    // Tree children are filled on the event thread, so queued work is flushed before the children
    // are read.
    SwingUtilities.invokeAndWait(() -> { });
    for (int i = 0; i < parent.getChildCount(); i++)
      if (label.equals(parent.getChildAt(i).toString())) {
        // Expanding the node makes its children available for the next lookup.
        m_tree.expand((TNode) parent.getChildAt(i), false);
        return (TNode) parent.getChildAt(i);
      }
    // A missing label fails the test with that label as the message.
    throw new AssertionError(label);
  }

  /** Drops the objects of the folder on an empty SQL editor working with the connection; its text. */
  private String drop(String folder, String... objects) throws Exception {
    TNode f = child(child(m_tree.getRoot(), "dndC"), folder);
    List<Transferable> parts = new ArrayList<Transferable>();
    for (String o : objects)
      parts.add(new TransferableTreeNode((ExplorerNode) child(f, o)));
    BasicEditorPane pane = new SqlEditor(Context.newIdeContext(new SqlNode())).getFocusedEditorPane();
    // The wrapper keeps the pane's own handler and supplies the connection name for drops of
    // navigator nodes.
    pane.setTransferHandler(new DnDDropHandler(pane.getTransferHandler(), () -> s_conn));
    Transferable drag = new MultiTransferable(parts);
    Transferable proxy = new Transferable() { // as a drop or a paste hands the drag on
      public DataFlavor[] getTransferDataFlavors() {
        return drag.getTransferDataFlavors();
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return drag.isDataFlavorSupported(flavor);
      }

      public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        return drag.getTransferData(flavor);
      }
    };
    // Building TransferSupport from a transferable makes an import that is not a drop, such as a
    // paste.
    pane.getTransferHandler().importData(new TransferHandler.TransferSupport(pane, proxy));
    return pane.getText();
  }

  /** The stored choice of statement (no dialog). */
  private static void choose(int type) {
    // Prompt 1 makes drops use the stored choice without showing the dialog.
    DBConfig.getInstance().putInt("DRAG_N_DROP_PROMPT", 1);
    // Stored choices seen in the asserts: 1 plain SELECT, 2 joined SELECT with aliases, 3 INSERT,
    // 4 UPDATE, 5 DELETE.
    DBConfig.getInstance().putInt("DRAG_N_DROP_CHOICES", type);
  }

  @Test
  public void dropGivesEachStatementType() throws Exception {
    final int[] offered = new int[1];
    JEWTDialog.setHeadlessHandler(dlg -> {
      WorksheetDndOptionPanel panel = (WorksheetDndOptionPanel) dlg.getContent();
      // The dialog first offers type 2, the default, and the handler switches it to 1 for a plain
      // SELECT.
      offered[0] = panel.getDragType();
      panel.setDragType(1);
      UiFind.button(dlg, "OK").doClick();
    });
    assertEquals("SELECT REGION_ID,\n       REGION_NAME\nFROM REGIONS;\n", drop("Tables", "REGIONS"));
    assertEquals(2, offered[0]);
    JEWTDialog.setHeadlessHandler(dlg -> { // Insert, and do not ask again
      ((WorksheetDndOptionPanel) dlg.getContent()).setDragType(3);
      // Choosing Insert with "do not ask again" stores it, so the drop below runs with no handler
      // and still gives INSERT.
      UiFind.button(dlg, "Do not ask again (use this choice for later drops)").doClick();
      UiFind.button(dlg, "OK").doClick();
    });
    drop("Tables", "REGIONS");
    JEWTDialog.setHeadlessHandler(null);
    assertEquals("INSERT INTO REGIONS (REGION_ID, REGION_NAME)\nVALUES (, );\n", drop("Tables", "REGIONS"));
    choose(1);
    assertEquals("SELECT CITY,\n       COUNTRY_ID\nFROM CITY_V;\n", drop("Views", "CITY_V"));
    choose(4);
    assertEquals("UPDATE REGIONS\nSET\nWHERE;\n", drop("Tables", "REGIONS"));
    choose(5);
    assertEquals("DELETE FROM REGIONS\nWHERE;\n", drop("Tables", "REGIONS"));
  }

  @Test
  public void tablesLinkedByKeysAreJoined() throws Exception {
    choose(2);
    // COUNTRIES is linked to REGIONS and LOCATIONS by keys, so it is joined to both, with aliases
    // a, b and c and one key pair per WHERE line.
    assertEquals("SELECT b.COUNTRY_ID,\n       b.COUNTRY_NAME,\n       b.REGION_ID,\n       c.LOCATION_ID,\n       c.CITY,\n"
                 + "       c.COUNTRY_ID,\n       a.REGION_ID,\n       a.REGION_NAME\n"
                 + "FROM DND.COUNTRIES b,\n     DND.REGIONS a,\n     DND.LOCATIONS c\n"
                 + "WHERE a.REGION_ID = b.REGION_ID\n  AND b.COUNTRY_ID = c.COUNTRY_ID;",
                 drop("Tables", "COUNTRIES", "LOCATIONS", "REGIONS"));
    // a two-column key: its columns paired in key order; a table with no key to the others is added
    assertEquals("SELECT b.I_ORDER,\n       b.I_LINE,\n       b.QTY,\n       a.O_LINE,\n       a.O_ID,\n       a.TOTAL,\n"
                 + "       DND.REGIONS.REGION_ID,\n       DND.REGIONS.REGION_NAME\n"
                 + "FROM DND.ITEMS b,\n     DND.ORDERS a,\n     DND.REGIONS\n"
                 + "WHERE a.O_ID = b.I_ORDER\n  AND a.O_LINE = b.I_LINE;",
                 drop("Tables", "ITEMS", "ORDERS", "REGIONS"));
  }
}
