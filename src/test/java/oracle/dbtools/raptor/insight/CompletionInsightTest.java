package oracle.dbtools.raptor.insight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** Ctrl+Space in the SQL editor: CompletionInsight's list for the caret and its completion. */
public class CompletionInsightTest {
  private static String s_conn;

  @BeforeClass
  public static void tables() throws Exception {
    // The connection's user is the schema INSIGHT that the later lists expect.
    s_conn = DbStandIn.defineConnection("insightC", "insight", "pw");
    try (Connection c = DbStandIn.connect("insight", "pw"); Statement s = c.createStatement()) {
      s.execute("create table emp (empno number primary key, ename varchar2(10), deptno number)");
      s.execute("create table dept (deptno number primary key, dname varchar2(14))");
      s.execute("create view emp_v as select * from emp");
      // This makes tx00 to tx20, 21 tables. The zero pad keeps them in numeric order, one more
      // than a kind's list shows before its "...".
      for (int i = 0; i <= 20; i++)
        s.execute("create table tx" + (i < 10 ? "0" : "") + i + " (x number)");
    }
    // Completion asks an open connection, so it is opened once here for all tests.
    Connections.getInstance().getConnection(s_conn); // the editor opens its connection for completion
  }

  /** An editor pane holding the text, the caret at '|'. */
  private static BasicEditorPane pane(String text) {
    BasicEditorPane p = new BasicEditorPane();
    p.setDocument(new BasicDocument("t.sql"));
    // The caret index is taken from the text with the '|' still in it. Nothing before the '|'
    // moves, so it equals the position in the stored text.
    p.setText(text.replace("|", ""));
    p.setCaretPosition(text.indexOf('|'));
    return p;
  }

  private static List<String> names(Object[] items) {
    List<String> l = new ArrayList<String>();
    // Every item is a SuggestedItem; any other type fails the cast.
    for (Object o : items)
      l.add(((SuggestedItem) o).getName());
    return l;
  }

  /** Types the text at the caret. */
  private static void type(BasicEditorPane p, String text) throws Exception {
    int at = p.getCaretPosition();
    // Inserting into the document, rather than replacing the text, keeps the pane the insight data
    // was made for. The caret is then moved past the text as typing would move it.
    p.getDocument().insertString(at, text, null);
    p.setCaretPosition(at + text.length());
  }

  @Test
  public void completesTablesColumnsAndSchemas() throws Exception {
    BasicEditorPane p = pane("select * from em|");
    DBListInsightData d = new CompletionInsight(p, s_conn).getInsightData();
    // The prefix matches a table and a view, given in upper case.
    assertEquals("[EMP, EMP_V]", names(d.getMatchingData()).toString());
    d.complete(d.getDefault());
    assertEquals("select * from EMP", p.getText());

    p = pane("select e.| from emp e");
    d = new CompletionInsight(p, s_conn).getInsightData();
    assertEquals("[DEPTNO, EMPNO, ENAME]", names(d.getMatchingData()).toString());
    // Index 2 of the sorted columns is ENAME.
    d.complete(d.getMatchingData()[2]);
    assertEquals("select e.ENAME from emp e", p.getText());

    p = pane("select * from ins|");
    d = new CompletionInsight(p, s_conn).getInsightData();
    // No table starts with "ins", so only the schema is offered.
    assertEquals("[INSIGHT]", names(d.getMatchingData()).toString());
    assertEquals("SCHEMA", ((SuggestedItem) d.getDefault()).getType());
    d.complete(d.getDefault());
    assertEquals("select * from INSIGHT", p.getText());

    d = new CompletionInsight(pane("select * from zq|"), s_conn).getInsightData();
    // A prefix matching nothing gives an empty list, not a "..." entry.
    assertEquals(0, d.getMatchingDataCount());

    // another schema's package is listed with its owner
    DbStandIn.sql("insight", "create or replace package pk2 as\n  procedure p1;\nend;");
    // Only through another user's connection is PK2 in another schema, so its item carries the
    // owner.
    String admin = DbStandIn.defineConnection("insightA", DbStandIn.ADMIN, DbStandIn.ADMIN_PASSWORD);
    Connections.getInstance().getConnection(admin);
    d = new CompletionInsight(pane("select insight.pk| from dual"), admin).getInsightData();
    assertEquals("[PK2]", names(d.getMatchingData()).toString());
    assertEquals("INSIGHT", ((SuggestedItem) d.getDefault()).getOwner());
  }

  @Test
  public void orderAndPrefixRules() throws Exception {
    // two aliased tables: their columns, alias-qualified, before functions and schemas
    BasicEditorPane p = pane("select | from emp e, dept d");
    DBListInsightData d = new CompletionInsight(p, s_conn).getInsightData();
    List<String> all = names(d.getMatchingData());
    // Alias-qualified columns come first, sorted by alias and then by name.
    assertEquals("[d.DEPTNO, d.DNAME, e.DEPTNO, e.EMPNO, e.ENAME]", all.subList(0, 5).toString());
    assertTrue(all.contains("INSIGHT") && all.indexOf("INSIGHT") > 4);
    // a column with a position (as a raised limit gives it) still sorts before a function without one
    SuggestedItem col = new SuggestedItem("COLUMN", "INSIGHT", "X");
    // Only the column gets a position; the function keeps none.
    col.pos = 1;
    SuggestedItem fn = new SuggestedItem("FUNCTION", "INSIGHT", "F");
    assertTrue(col.compareTo(fn) < 0 && fn.compareTo(col) > 0);
    // what is typed on filters the list, ignoring case
    type(p, "e.e");
    // The lower-case "e.e" still matches upper-case names.
    assertEquals("[e.EMPNO, e.ENAME]", names(d.getMatchingData()).toString());
    type(p, "n");
    assertEquals("e.ENAME", ((SuggestedItem) d.getDefault()).getName());
    d.complete(d.getDefault());
    assertEquals("select e.ENAME from emp e, dept d", p.getText());

    // a kind reaching the limit ends in "..."; choosing it raises the limit and asks again
    p = pane("select * from tx|");
    CompletionInsight insight = new CompletionInsight(p, s_conn);
    d = insight.getInsightData();
    all = names(d.getMatchingData());
    // The 20 names shown plus the closing "..." make 21.
    assertEquals(21, all.size());
    assertEquals("...", all.get(20));
    // Choosing "..." reports a completion but leaves the text as it was; it only sets raiselimit.
    assertTrue(d.complete(d.getMatchingData()[20]));
    assertTrue(insight.raiselimit);
    assertEquals("select * from tx", p.getText());
    // The data is asked for again from the same insight after the limit was raised.
    assertEquals(21, names(insight.getInsightData().getMatchingData()).size());
    // a "..." left alone after filtering means nothing matches
    type(p, "q");
    // "txq" matches no table. The remaining "..." is not counted.
    assertEquals(0, d.getMatchingDataCount());
  }
}
