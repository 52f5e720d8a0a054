package oracle.dbtools.raptor.insight;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.parser.CYK;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.insight.InsightPopup;
import oracle.javatools.util.Pair;

/**
 * Code completion in the SQL editor. It reads the name being typed at the caret and what comes
 * before it in the statement (the text between the ';' before and after the caret), looks the
 * fitting names up in the dictionary of the connection and lists them:
 * <ul>
 * <li>after "x.", where x is a table or alias of the statement's FROM entries: the table's columns;
 * after "x." otherwise: the tables, views and procedures of the schema x and the procedures of
 * the package x;</li>
 * <li>after "name(": the arguments of the procedure;</li>
 * <li>where a table is expected (after FROM, JOIN, INTO, UPDATE, TABLE, or a ',' in a FROM list):
 * tables, views and schemas;</li>
 * <li>elsewhere: the columns of the statement's tables (prefixed by their alias when there are
 * several), functions and schemas; tables and views too when the statement names no table.</li>
 * </ul>
 * Each kind is limited to limit names; choosing the "..." entry raises the limit and asks again.
 */
public class CompletionInsight {
  /** Prints how long the dictionary look-ups take. */
  public static boolean timing = false;

  /**
   * These are parser symbol numbers, looked up once when the class loads.
   */
  private static final int t_alias = BackgroundParser.translateSymbol("t_alias"); //$NON-NLS-1$
  private static final int table_name = BackgroundParser.translateSymbol("query_table_expression"); //$NON-NLS-1$

  /** Set when the "..." entry has been chosen: the next look-up lists more. */
  public boolean raiselimit = false;
  /** Where the name being completed starts. */
  public int startCaretPosition;

  private final BasicEditorPane m_pane;
  private final String m_connectionName;
  private int m_limit = 20;

  public CompletionInsight(BasicEditorPane pane, String connectionName) {
    m_pane = pane;
    m_connectionName = connectionName;
  }

  /**
   * The alias and the table of a FROM entry such as "emp e": (alias node, table node); null when
   * the entry has no alias.
   */
  public static Pair<ParseNode, ParseNode> findTableAlias(ParseNode fromEntry) {
    ParseNode table = null;
    for (ParseNode child : fromEntry.children()) {
      // The alias is the child after the table. An alias that is the first child gives null.
      if (child.contains(t_alias))
        return table == null ? null : new Pair<ParseNode, ParseNode>(child, table);
      table = child;
    }
    return null;
  }

  public BasicDocument getDocument() {
    return (BasicDocument) m_pane.getDocument();
  }

  public Object getTextBuffer() {
    return getDocument();
  }

  public int getCaretPosition() {
    return m_pane.getCaretPosition();
  }

  public BasicEditorPane getEditorPane() {
    return m_pane;
  }

  /** Looks up the names for the caret and shows them in the editor's completion popup. */
  public void invoke() {
    InsightPopup.show(m_pane, getInsightData(), new Runnable() {
      public void run() {
        // After "..." is chosen, this asks again with the raised limit.
        if (raiselimit)
          invoke();
      }
    });
  }

  /** The completion list for the caret, the limit raised first when "..." was chosen. */
  public DBListInsightData getInsightData() {
    if (raiselimit) {
      raiselimit = false;
      // Each "..." multiplies the limit by five: 20, 100, 500.
      m_limit *= 5;
    }
    String text = m_pane.getText();
    int caret = getCaretPosition();
    int start = caret;
    while (start > 0 && isNamePart(text.charAt(start - 1)))
      start--;
    startCaretPosition = start;
    String prefix = text.substring(start, caret);
    String qualifier = null;
    // A dot before the name makes the text before it, dots included, the qualifier. For
    // scott.emp.na the qualifier is scott.emp and the prefix is na.
    if (start > 0 && text.charAt(start - 1) == '.') {
      int q = start - 1;
      while (q > 0 && (isNamePart(text.charAt(q - 1)) || text.charAt(q - 1) == '.'))
        q--;
      qualifier = text.substring(q, start - 1);
    }
    // the statement around the caret, with a name put at the caret so that it parses
    List<LexerToken> all = LexerToken.parse(text);
    int from = 0;
    int to = text.length();
    // from is the end of the last ';' before the name; to is the start of the first ';' after the
    // caret.
    for (LexerToken t : all) {
      if (";".equals(t.content) && t.end <= start) //$NON-NLS-1$
        from = t.end;
      else if (";".equals(t.content) && t.begin >= caret && to == text.length()) //$NON-NLS-1$
        to = t.begin;
    }
    List<LexerToken> src = LexerToken.parse(text.substring(from, caret) + "Z" + text.substring(caret, to)); //$NON-NLS-1$
    Map<String, String> aliases = tableAliases(src);
    // src starts at from, so its offsets are shifted by from. The qualifier is skipped too: in
    // "from scott.e", before is from, not the dot.
    LexerToken before = null;
    for (LexerToken t : src)
      if (t.end <= start - from - (qualifier != null ? qualifier.length() + 1 : 0))
        before = t;

    // A new look-up on each call, so it uses the current m_limit.
    InsightableOracleDatabase db = new InsightableOracleDatabase(m_connectionName);
    db.limit = m_limit;
    // A quoted prefix keeps its case and loses the quote; an unquoted one is matched upper-case.
    String upper = prefix.startsWith("\"") ? prefix.substring(1) : prefix.toUpperCase(); //$NON-NLS-1$
    if (qualifier != null) {
      // A qualifier that names a FROM alias or table lists only that table's columns.
      String table = table(aliases, qualifier);
      if (table != null) {
        Map<String, String> one = new LinkedHashMap<String, String>();
        one.put(qualifier, table);
        db.setTableAliases(one);
        db.prepareColumns(table, prefix);
      }
      else {
        String owner = qualifier.startsWith("\"") ? qualifier.replace("\"", "") : qualifier.toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        db.setTableAliases(aliases);
        // A one-part owner lists its schema objects and package procedures. A two-part owner.pkg
        // lists the procedures of that package.
        if (owner.indexOf('.') < 0) {
          db.prepareAllTables(owner, prefix);
          // The first argument is true outside a query, as isQueryPart says which kind to list.
          db.prepareAllProcedures(!isQueryPart(src), owner, upper);
          db.prepareAllPkgProc(null, owner, upper);
        }
        else
          db.prepareAllPkgProc(owner.substring(0, owner.indexOf('.')), owner.substring(owner.indexOf('.') + 1), upper);
      }
    }
    else if (before != null && "(".equals(before.content)) { //$NON-NLS-1$
      String called = callee(src, before);
      db.setTableAliases(aliases);
      // The part after the last dot is the procedure and everything before it the owner: for
      // a.b.c( the owner is A.B and the procedure C.
      if (called != null && called.indexOf('.') > 0)
        db.prepareArgumentsProc(called.substring(0, called.lastIndexOf('.')).toUpperCase(),
                                called.substring(called.lastIndexOf('.') + 1).toUpperCase());
      else if (called != null)
        db.prepareArgumentsProc(null, called.toUpperCase());
    }
    else if (before != null && (before.content.matches("(?i)from|join|into|update|table") //$NON-NLS-1$
                                || ",".equals(before.content) && inFromList(src, before))) { //$NON-NLS-1$
      db.setTableAliases(aliases);
      db.prepareAllTables(null, prefix);
      db.prepareAllSchemas(upper);
    }
    else {
      db.setTableAliases(aliases);
      // With no FROM entry there are no columns to offer, so tables are listed instead.
      if (aliases.isEmpty())
        db.prepareAllTables(null, prefix);
      else
        db.prepareColumns(new ArrayList<String>(new java.util.LinkedHashSet<String>(aliases.values())),
                          new ArrayList<String>(), prefix);
      db.prepareAllProcedures(false, null, upper);
      db.prepareAllSchemas(upper);
    }
    Set<SuggestedItem> items = db.fetch();
    DBListInsightData data = new DBListInsightData(this);
    data.setData(items.toArray(new SuggestedItem[items.size()]));
    return data;
  }

  private static boolean isNamePart(char c) {
    // The double quote counts, so a quoted name's opening quote becomes part of the prefix.
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '"';
  }

  /** The FROM entries of the statement: alias (or table) text to table text. */
  private static Map<String, String> tableAliases(List<LexerToken> src) {
    Matrix matrix = CYK.initArray1(src);
    CYK.closure(matrix, 0, src.size() + 1, null);
    ParseNode root = CYK.forest(src.size(), matrix);
    Map<String, String> aliases = new LinkedHashMap<String, String>();
    for (ParseNode n : root.descendants()) {
      if (!n.contains(IdentifiersDb.instance.from_table_reference_or_subquery))
        continue;
      Pair<ParseNode, ParseNode> p = findTableAlias(n);
      // Only entries whose table is a plain table expression are kept, so subqueries give no
      // alias.
      if (p != null && p.getSecond().contains(table_name))
        aliases.put(text(src, p.getFirst()), text(src, p.getSecond()));
      else if (p == null && n.children().size() > 0 && n.children().iterator().next().contains(table_name))
        aliases.put(text(src, n), text(src, n));
    }
    return aliases;
  }

  private static String text(List<LexerToken> src, ParseNode node) {
    StringBuilder sb = new StringBuilder();
    // Tokens are joined with no spaces: scott . emp gives scott.emp.
    for (int i = node.from; i < node.to; i++)
      sb.append(src.get(i).content);
    return sb.toString();
  }

  /** The table an alias or table name stands for, ignoring case; null when none. */
  private static String table(Map<String, String> aliases, String name) {
    // Case is ignored, so E. finds the alias e.
    for (Map.Entry<String, String> e : aliases.entrySet())
      if (e.getKey().equalsIgnoreCase(name))
        return e.getValue();
    return null;
  }

  /** Whether the statement is a query (functions are listed there, else procedures). */
  private static boolean isQueryPart(List<LexerToken> src) {
    // Only the first token of the statement is looked at.
    return src.size() > 0 && src.get(0).content.matches("(?i)select|with"); //$NON-NLS-1$
  }

  /** The (dotted) name before the '(' token, or null. */
  private static String callee(List<LexerToken> src, LexerToken paren) {
    int i = src.indexOf(paren) - 1;
    String name = null;
    // The name is built right to left and stops at the first token that is neither an identifier
    // nor a dot.
    while (i >= 0 && (src.get(i).type == Token.IDENTIFIER || ".".equals(src.get(i).content))) //$NON-NLS-1$
      name = src.get(i--).content + (name == null ? "" : name); //$NON-NLS-1$
    return name;
  }

  /** Whether the ',' token follows FROM in its query (no WHERE, GROUP, ... between). */
  private static boolean inFromList(List<LexerToken> src, LexerToken comma) {
    for (int i = src.indexOf(comma) - 1; i >= 0; i--) {
      String s = src.get(i).content;
      if (s.equalsIgnoreCase("from")) //$NON-NLS-1$
        return true;
      // Any of these between the comma and FROM ends the search. Parentheses stop it too, so a
      // comma inside a call does not count.
      if (s.matches("(?i)select|where|group|order|having|by|on|\\(|\\)")) //$NON-NLS-1$
        return false;
    }
    return false;
  }
}
