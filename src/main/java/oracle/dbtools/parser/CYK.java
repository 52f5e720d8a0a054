package oracle.dbtools.parser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Parser of SQL queries: initArray1 makes the chart of a token list, closure fills it with the
 * grammar symbols recognized on each token range, and forest builds the tree of those ranges.
 * Symbols are known by name (see symbol); a range carrying several symbols is one node. Text that
 * is not a query is read as a script of PL/SQL blocks and subprograms, of which only the structure
 * is recognized: the scopes (pls_scope), the names they declare (decl_id) and the bodies
 * (block_body); other statements are passed over to their ';'.
 */
public class CYK {
  /**
   * This must be declared before the symbol fields below: static initializers run in text order,
   * and those fields call symbol while the class loads.
   */
  private static final Map<String, Integer> s_ids = new HashMap<String, Integer>();

  /** The id of a grammar symbol name; every name gets one. */
  public static synchronized int symbol(String name) {
    Integer id = s_ids.get(name);
    if (id == null) {
      // Ids are dense from 0, in the order names are first asked for.
      id = s_ids.size();
      s_ids.put(name, id);
    }
    return id;
  }

  public static Matrix initArray1(List<LexerToken> src) {
    return new Matrix(src);
  }

  /**
   * Parses the tokens between the fence posts from and to - 1 as one SQL query statement. When the
   * whole statement is not recognized the chart keeps the query recognized at its start, if any,
   * and the rest (or all) is read as a PL/SQL script. The grammar is built in, so rules is not read.
   */
  public static Matrix closure(Matrix matrix, int from, int to, Map<Character, List<Rule>> rules) {
    // end is the index just past the last token parsed, clamped to the token count. With 10 tokens
    // and to = 11, all 10 are parsed.
    new Parser(matrix, Math.min(to - 1, matrix.src.size())).statement(from);
    return matrix;
  }

  /** The tree of the chart: the root spans all n tokens. */
  public static ParseNode forest(int n, Matrix matrix) {
    TreeMap<ParseNode, ParseNode> nodes = new TreeMap<ParseNode, ParseNode>();
    ParseNode root = new ParseNode(0, n);
    nodes.put(root, root);
    // Each cell is read as from, to, symbol. Cells of the same span share one node, and a cell
    // spanning all n tokens adds its symbol to root.
    for (int[] cell : matrix.cells) {
      ParseNode node = new ParseNode(cell[0], cell[1]);
      if (nodes.containsKey(node))
        node = nodes.get(node);
      else
        nodes.put(node, node);
      node.addSymbol(cell[2]);
    }
    // in source order each node goes under the innermost open node that encloses it
    LinkedList<ParseNode> open = new LinkedList<ParseNode>();
    for (ParseNode node : nodes.keySet()) {
      // This relies on the map yielding an enclosing node before the nodes inside it. A node that
      // ends where the new one ends stays open and becomes its parent.
      while (!open.isEmpty() && open.peek().to < node.to)
        open.pop();
      if (!open.isEmpty())
        open.peek().children().add(node);
      open.push(node);
    }
    return root;
  }

  static final int sql_stmt = symbol("sql_stmt"); //$NON-NLS-1$
  static final int select_statement = symbol("select_statement"); //$NON-NLS-1$
  static final int subquery_factoring_clause = symbol("subquery_factoring_clause"); //$NON-NLS-1$
  static final int query_expression = symbol("query_expression"); //$NON-NLS-1$
  static final int query_block = symbol("query_block"); //$NON-NLS-1$
  static final int select_list = symbol("select_list"); //$NON-NLS-1$
  /**
   * The Java names of this and some other fields differ from their symbol names; lookups by name
   * must use the string.
   */
  static final int select_item = symbol("sim_expr_d_o_tidd_o_t"); //$NON-NLS-1$
  static final int sel_expr = symbol("sel_expr"); //$NON-NLS-1$
  static final int value_expression = symbol("value_expression"); //$NON-NLS-1$
  static final int star = symbol("'*'"); //$NON-NLS-1$
  static final int mult_op = symbol("mult_op"); //$NON-NLS-1$
  static final int prefix_dot = symbol("prefix_dot"); //$NON-NLS-1$
  static final int identifier = symbol("identifier"); //$NON-NLS-1$
  static final int column = symbol("column"); //$NON-NLS-1$
  static final int literal = symbol("literal"); //$NON-NLS-1$
  static final int function_call = symbol("function_call"); //$NON-NLS-1$
  static final int set_function_specification = symbol("set_function_specification"); //$NON-NLS-1$
  static final int scalar_subquery = symbol("scalar_subquery"); //$NON-NLS-1$
  static final int from_clause = symbol("from_clause"); //$NON-NLS-1$
  static final int from_table_reference = symbol("from_table_reference_or_subquery"); //$NON-NLS-1$
  static final int joined_table = symbol("joined_table"); //$NON-NLS-1$
  static final int table_name = symbol("query_table_expression"); //$NON-NLS-1$
  static final int table_collection = symbol("table_collection_expression"); //$NON-NLS-1$
  static final int table_subquery = symbol("table_subquery"); //$NON-NLS-1$
  static final int ordered_subquery = symbol("ordered_subquery"); //$NON-NLS-1$
  static final int t_alias = symbol("t_alias"); //$NON-NLS-1$
  static final int where_clause = symbol("where_clause"); //$NON-NLS-1$
  static final int hierarchical_query_clause = symbol("hierarchical_query_clause"); //$NON-NLS-1$
  static final int group_by_clause = symbol("group_by_clause"); //$NON-NLS-1$
  static final int order_by_clause = symbol("order_by_clause"); //$NON-NLS-1$
  static final int pls_scope = symbol("pls_scope"); //$NON-NLS-1$
  static final int decl_id = symbol("decl_id"); //$NON-NLS-1$
  static final int block_body = symbol("block_body"); //$NON-NLS-1$

  /**
   * Reserved words are never names (see isName), so in "select a from t" FROM is not read as an
   * alias of a.
   */
  private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(("SELECT FROM WHERE GROUP HAVING ORDER BY " + //$NON-NLS-1$
      "UNION INTERSECT MINUS EXCEPT CONNECT START WITH AND OR NOT IN IS LIKE BETWEEN AS ON JOIN INNER LEFT RIGHT " + //$NON-NLS-1$
      "FULL OUTER CROSS NATURAL USING CASE WHEN THEN ELSE END DISTINCT UNIQUE ALL NULL EXISTS PRIOR FOR ESCAPE " + //$NON-NLS-1$
      "ANY SOME TABLE").split(" "))); //$NON-NLS-1$ //$NON-NLS-2$
  private static final Set<String> AGGREGATES = new HashSet<String>(Arrays.asList(
      "COUNT SUM AVG MIN MAX STDDEV VARIANCE MEDIAN".split(" "))); //$NON-NLS-1$ //$NON-NLS-2$
  private static final List<String> COMPARISONS = Arrays.asList("=", "<>", "!=", "^=", "<", ">", "<=", ">="); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

  /**
   * Recursive descent over the query grammar. Each method parses one construct starting at a token
   * index and returns the index past it, or -1 when the construct is not there; the cells put by
   * an alternative that failed are taken back.
   */
  private static class Parser {
    private Matrix m;
    private List<LexerToken> src;
    private int end;

    Parser(Matrix matrix, int end) {
      m = matrix;
      src = matrix.src;
      this.end = end;
    }

    /**
     * is matches the exact content of any token, while kw matches identifier tokens only and
     * ignores case. Both are false at or past end, so lookahead never reads beyond the range.
     */
    private boolean is(int p, String s) {
      return p < end && src.get(p).content.equals(s);
    }

    private boolean kw(int p, String word) {
      return p < end && src.get(p).type == Token.IDENTIFIER && src.get(p).content.equalsIgnoreCase(word);
    }

    private boolean isName(int p) {
      return p < end && (src.get(p).type == Token.DQUOTED_STRING ||
                         src.get(p).type == Token.IDENTIFIER && !RESERVED.contains(src.get(p).content.toUpperCase()));
    }

    private int mark(int from, int to, int symbol) {
      m.put(from, to, symbol);
      return to;
    }

    /** r, or the start e of an optional part that is not there (its cells after save taken back). */
    private int opt(int e, int save, int r) {
      // A failed optional part gives -1; its cells are dropped and parsing goes on from e, where
      // that part would have started.
      if (r >= 0)
        return r;
      m.truncate(save);
      return e;
    }

    // sql_stmt: [WITH ...] select_statement [';']
    void statement(int p) {
      int save = m.size();
      // m.size() is taken before withClause runs, so its cells are dropped when it fails.
      int q = opt(p, m.size(), withClause(p));
      int e = subquery(q);
      if (e < 0) {
        // When the range is not a query at all, the whole range is read as a script.
        m.truncate(save);
        script(p);
        return;
      }
      mark(q, e, select_statement);
      if (is(e, ";")) //$NON-NLS-1$
        e++;
      // sql_stmt is marked only when the query and its ';' take the whole range. Otherwise the
      // query's cells stay and the rest is read as a script.
      if (e == end)
        mark(p, e, sql_stmt);
      else
        script(e);
    }

    // { unit | other statement ';' | '/' }
    private void script(int p) {
      while (p < end) {
        // A lone '/' between units is skipped.
        if (is(p, "/")) { //$NON-NLS-1$
          p++;
          continue;
        }
        int save = m.size();
        int e = unit(p);
        if (e < 0) {
          m.truncate(save);
          // An unrecognized statement is skipped through its ';', or to end when there is none. e
          // is always past p, so the loop always moves on.
          e = Math.min(skipTo(p, ";") + 1, end); //$NON-NLS-1$
        }
        p = e;
      }
    }

    /** The index of the first token s at or after p, or end. */
    private int skipTo(int p, String s) {
      while (p < end && !is(p, s))
        p++;
      return p;
    }

    /** The index of the first keyword at or after p, or -1. */
    private int skipKw(int p, String word) {
      while (p < end && !kw(p, word))
        p++;
      // Unlike skipTo, a keyword that is not found gives -1.
      return p < end ? p : -1;
    }

    // CREATE [OR REPLACE] (PROCEDURE | FUNCTION) ... | block
    private int unit(int p) {
      if (!kw(p, "CREATE")) //$NON-NLS-1$
        return block(p);
      int e = kw(p + 1, "OR") && kw(p + 2, "REPLACE") ? p + 3 : p + 1; //$NON-NLS-1$ //$NON-NLS-2$
      // Other CREATE statements give -1, and the script skips them to their ';'.
      return kw(e, "PROCEDURE") || kw(e, "FUNCTION") ? subprogram(e) : -1; //$NON-NLS-1$ //$NON-NLS-2$
    }

    // '<<' name '>>'
    private int label(int p) {
      // Gives p, not -1, when there is no label, so callers use it unconditionally. '<<' and '>>'
      // are each read as two tokens.
      return is(p, "<") && is(p + 1, "<") && isName(p + 2) && is(p + 3, ">") && is(p + 4, ">") ? p + 5 : p; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    // [label] [DECLARE declarations] body ';'
    private int block(int p) {
      int e = label(p);
      if (kw(e, "DECLARE")) //$NON-NLS-1$
        e = declarations(e + 1);
      if (e < 0 || !kw(e, "BEGIN")) //$NON-NLS-1$
        return -1;
      e = body(e);
      // The scope spans from the label, if any, through the ';'.
      return e < 0 || !is(e, ";") ? -1 : mark(p, e + 1, pls_scope); //$NON-NLS-1$
    }

    // (PROCEDURE | FUNCTION) [schema '.'] name ['(' parameters ')'] [RETURN ...] (';' | (IS | AS) declarations body ';')
    // The subprogram's scope starts after its name, which belongs to the enclosing scope.
    private int subprogram(int p) {
      // With a schema, as in PROCEDURE hr.p, the declared name is the token after the dot.
      int n = isName(p + 1) && is(p + 2, ".") ? p + 3 : p + 1; //$NON-NLS-1$
      if (!isName(n))
        return -1;
      mark(n, n + 1, decl_id);
      int e = is(n + 1, "(") ? parameters(n + 2) : n + 1; //$NON-NLS-1$
      // Passes over RETURN and the like up to IS, AS or ';'. A ';' here means a declaration
      // without a body, whose scope holds only its parameters.
      while (e >= 0 && e < end && !kw(e, "IS") && !kw(e, "AS") && !is(e, ";")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        e++;
      if (e < 0 || e >= end)
        return -1;
      if (!is(e, ";")) { //$NON-NLS-1$
        e = declarations(e + 1);
        // The declarations must stop at BEGIN; stopping at END fails.
        e = e < 0 || !kw(e, "BEGIN") ? -1 : body(e); //$NON-NLS-1$
        if (e < 0 || !is(e, ";")) //$NON-NLS-1$
          return -1;
      }
      return mark(n + 1, e + 1, pls_scope);
    }

    // name ... {, name ...} ')': each parameter's name is declared
    private int parameters(int p) {
      // depth counts nested parentheses so that commas inside them do not start a parameter. In (a
      // NUMBER(5,2), b VARCHAR2) only a and b are declared.
      int depth = 0;
      if (isName(p))
        mark(p, p + 1, decl_id);
      for (int e = p; e < end; e++) {
        if (is(e, "(")) //$NON-NLS-1$
          depth++;
        else if (is(e, ")") && depth-- == 0) //$NON-NLS-1$
          return e + 1;
        else if (is(e, ",") && depth == 0 && isName(e + 1)) //$NON-NLS-1$
          mark(e + 1, e + 2, decl_id);
      }
      return -1;
    }

    // { subprogram | [CURSOR | TYPE | SUBTYPE] name ... ';' | PRAGMA ... ';' } up to BEGIN or END
    private int declarations(int p) {
      int e = p;
      while (e >= 0 && e < end && !kw(e, "BEGIN") && !kw(e, "END")) { //$NON-NLS-1$ //$NON-NLS-2$
        if (kw(e, "PROCEDURE") || kw(e, "FUNCTION")) { //$NON-NLS-1$ //$NON-NLS-2$
          e = subprogram(e);
          continue;
        }
        int n = kw(e, "CURSOR") || kw(e, "TYPE") || kw(e, "SUBTYPE") ? e + 1 : kw(e, "PRAGMA") ? -1 : e; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        if (n >= 0 && isName(n))
          mark(n, n + 1, decl_id);
        // Each declaration ends at its ';'. With no ';', e passes end and the loop stops.
        e = skipTo(e, ";") + 1; //$NON-NLS-1$
      }
      // Gives -1 when the range ends before BEGIN or END.
      return e < end ? e : -1;
    }

    // BEGIN statements [EXCEPTION {WHEN ... THEN statements}] END [name]
    private int body(int p) {
      // p is the BEGIN token.
      int e = statements(p + 1);
      if (e >= 0 && kw(e, "EXCEPTION")) { //$NON-NLS-1$
        e++;
        while (e >= 0 && kw(e, "WHEN")) { //$NON-NLS-1$
          e = skipKw(e, "THEN"); //$NON-NLS-1$
          e = e < 0 ? -1 : statements(e + 1);
        }
      }
      if (e < 0 || !kw(e, "END")) //$NON-NLS-1$
        return -1;
      e = isName(e + 1) ? e + 2 : e + 1;
      // block_body ends after END and its optional name; the caller checks the ';'.
      return mark(p, e, block_body);
    }

    // statements up to END, EXCEPTION, ELSE, ELSIF or WHEN
    private int statements(int p) {
      int e = p;
      while (e >= 0 && e < end && !kw(e, "END") && !kw(e, "EXCEPTION") && !kw(e, "ELSE") && !kw(e, "ELSIF") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
             && !kw(e, "WHEN")) //$NON-NLS-1$
        e = plsqlStatement(e);
      // Gives -1 when the range ends before a closing keyword.
      return e < end ? e : -1;
    }

    // block | IF ... END IF ';' | CASE ... END CASE ';' | [FOR i | WHILE ...] LOOP ... END LOOP ';' | ... ';'
    // A FOR loop is the scope of its index.
    private int plsqlStatement(int p) {
      int q = label(p);
      if (kw(q, "DECLARE") || kw(q, "BEGIN")) //$NON-NLS-1$ //$NON-NLS-2$
        return block(p);
      if (kw(q, "IF") || kw(q, "CASE")) { //$NON-NLS-1$ //$NON-NLS-2$
        // The closer is the opening word, giving END IF or END CASE. An IF condition is read by
        // the loop's first pass (e == q), while a CASE selector is skipped to its first WHEN.
        String closer = src.get(q).content.toUpperCase();
        int e = kw(q, "IF") ? q : skipKw(q, "WHEN"); //$NON-NLS-1$ //$NON-NLS-2$
        while (e >= 0 && (e == q || kw(e, "ELSIF") || kw(e, "WHEN"))) { //$NON-NLS-1$ //$NON-NLS-2$
          e = skipKw(e, "THEN"); //$NON-NLS-1$
          e = e < 0 ? -1 : statements(e + 1);
        }
        if (e >= 0 && kw(e, "ELSE")) //$NON-NLS-1$
          e = statements(e + 1);
        if (e < 0 || !kw(e, "END") || !kw(e + 1, closer)) //$NON-NLS-1$
          return -1;
        e = isName(e + 2) ? e + 3 : e + 2;
        return is(e, ";") ? e + 1 : -1; //$NON-NLS-1$
      }
      if (kw(q, "LOOP") || kw(q, "WHILE") || kw(q, "FOR")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // The FOR index is declared. WHILE and plain loops declare nothing and are not scopes.
        if (kw(q, "FOR") && isName(q + 1)) //$NON-NLS-1$
          mark(q + 1, q + 2, decl_id);
        int e = skipKw(q, "LOOP"); //$NON-NLS-1$
        e = e < 0 ? -1 : statements(e + 1);
        if (e < 0 || !kw(e, "END") || !kw(e + 1, "LOOP")) //$NON-NLS-1$ //$NON-NLS-2$
          return -1;
        e = isName(e + 2) ? e + 3 : e + 2;
        if (!is(e, ";")) //$NON-NLS-1$
          return -1;
        // The FOR scope runs from FOR, after any label, through the ';'.
        return kw(q, "FOR") ? mark(q, e + 1, pls_scope) : e + 1; //$NON-NLS-1$
      }
      // Any other statement runs to its ';'; the result is -1 when there is none.
      int e = skipTo(p, ";"); //$NON-NLS-1$
      return e < end ? e + 1 : -1;
    }

    private int withClause(int p) {
      if (!kw(p, "WITH")) //$NON-NLS-1$
        return -1;
      // e sits on WITH or on a ',', one token before each query name.
      int e = p;
      do {
        if (!isName(e + 1))
          return -1;
        e += 2;
        if (is(e, "(")) //$NON-NLS-1$
          e = nameList(e + 1);
        if (e < 0 || !kw(e, "AS") || !is(e + 1, "(")) //$NON-NLS-1$ //$NON-NLS-2$
          return -1;
        e = subquery(e + 2);
        if (e < 0 || !is(e, ")")) //$NON-NLS-1$
          return -1;
        e++;
      } while (is(e, ",")); //$NON-NLS-1$
      return mark(p, e, subquery_factoring_clause);
    }

    // name {, name} ')'
    private int nameList(int p) {
      int e = p;
      while (isName(e) && is(e + 1, ",")) //$NON-NLS-1$
        e += 2;
      // At least one name is needed, so "()" fails.
      return isName(e) && is(e + 1, ")") ? e + 2 : -1; //$NON-NLS-1$
    }

    // query_expression [order_by_clause]
    private int subquery(int p) {
      int e = queryExpression(p);
      if (e < 0)
        return -1;
      mark(p, e, query_expression);
      return opt(e, m.size(), orderBy(e));
    }

    private int queryExpression(int p) {
      int e = queryTerm(p);
      while (e >= 0) {
        int q = e;
        if (kw(q, "UNION")) //$NON-NLS-1$
          q += kw(q + 1, "ALL") ? 2 : 1; //$NON-NLS-1$
        else if (kw(q, "INTERSECT") || kw(q, "MINUS") || kw(q, "EXCEPT")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          q++;
        else
          break;
        // A set operator whose right side fails is left unread, with that side's cells dropped; e
        // stays before the operator.
        int save = m.size();
        int r = queryTerm(q);
        if (r < 0) {
          m.truncate(save);
          break;
        }
        e = r;
      }
      return e;
    }

    private int queryTerm(int p) {
      if (is(p, "(")) { //$NON-NLS-1$
        int e = subquery(p + 1);
        // A parenthesized query counts as one term only when its ')' follows.
        return e >= 0 && is(e, ")") ? e + 1 : -1; //$NON-NLS-1$
      }
      return queryBlock(p);
    }

    private int queryBlock(int p) {
      if (!kw(p, "SELECT")) //$NON-NLS-1$
        return -1;
      int e = p + 1;
      if (kw(e, "DISTINCT") || kw(e, "UNIQUE") || kw(e, "ALL")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        e++;
      e = selectList(e);
      // A SELECT without FROM is not recognized as a query.
      if (e < 0 || !kw(e, "FROM")) //$NON-NLS-1$
        return -1;
      int f = e;
      e = fromItem(e + 1);
      while (e >= 0 && is(e, ",")) //$NON-NLS-1$
        e = fromItem(e + 1);
      if (e < 0)
        return -1;
      mark(f, e, from_clause);
      // The optional clauses are tried only in this order: WHERE, then the hierarchical clause,
      // then GROUP BY.
      e = opt(e, m.size(), where(e));
      e = opt(e, m.size(), hierarchical(e));
      e = opt(e, m.size(), groupBy(e));
      // query_block ends before ORDER BY, which subquery adds outside it.
      return mark(p, e, query_block);
    }

    private int selectList(int p) {
      int e = selectItem(p);
      while (e >= 0 && is(e, ",")) //$NON-NLS-1$
        e = selectItem(e + 1);
      return e < 0 ? -1 : mark(p, e, select_list);
    }

    // '*' | prefix '*' | expression [[AS] alias]
    private int selectItem(int p) {
      if (is(p, "*")) { //$NON-NLS-1$
        // A lone '*' carries three symbols on one span, so forest makes one node of them.
        mark(p, p + 1, sel_expr);
        mark(p, p + 1, star);
        return mark(p, p + 1, select_item);
      }
      int save = m.size();
      int e = prefix(p);
      // e > p means a prefix was found, as in t.*. Otherwise its cells are dropped and the item is
      // parsed as an expression.
      if (e > p && is(e, "*")) { //$NON-NLS-1$
        mark(e, e + 1, star);
        mark(p, e + 1, sel_expr);
        return mark(p, e + 1, select_item);
      }
      m.truncate(save);
      e = expr(p);
      if (e < 0)
        return -1;
      mark(p, e, value_expression);
      // AS must be followed by a name, or the item fails. Without AS, any non-reserved name after
      // the expression is the alias.
      int a = kw(e, "AS") ? e + 1 : e; //$NON-NLS-1$
      if (isName(a))
        e = mark(a, a + 1, identifier);
      else if (a > e)
        return -1;
      return mark(p, e, select_item);
    }

    // name '.' {name '.'}: the qualifier in front of a column or table name
    private int prefix(int p) {
      int e = p;
      while (isName(e) && is(e + 1, ".")) //$NON-NLS-1$
        e += 2;
      // No prefix gives p, not -1.
      return e > p ? mark(p, e, prefix_dot) : p;
    }

    // [prefix] name
    private int qualifiedName(int p) {
      int e = prefix(p);
      if (!isName(e))
        return -1;
      mark(e, e + 1, identifier);
      return e + 1;
    }

    // table reference {join table reference [ON condition | USING (names)]}
    private int fromItem(int p) {
      int e = tableReference(p);
      while (e >= 0) {
        int q = e;
        if (kw(q, "NATURAL")) //$NON-NLS-1$
          q++;
        if (kw(q, "INNER") || kw(q, "CROSS")) //$NON-NLS-1$ //$NON-NLS-2$
          q++;
        else if (kw(q, "LEFT") || kw(q, "RIGHT") || kw(q, "FULL")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          q += kw(q + 1, "OUTER") ? 2 : 1; //$NON-NLS-1$
        if (!kw(q, "JOIN")) //$NON-NLS-1$
          break;
        int save = m.size();
        int r = tableReference(q + 1);
        // ON and USING are optional, so a join with neither ends after its table.
        if (r >= 0 && kw(r, "ON")) //$NON-NLS-1$
          r = condition(r + 1);
        else if (r >= 0 && kw(r, "USING") && is(r + 1, "(")) //$NON-NLS-1$ //$NON-NLS-2$
          r = nameList(r + 2);
        if (r < 0) {
          m.truncate(save);
          break;
        }
        // Each join widens a joined_table that starts at the first table. In "a join b on x join c
        // on y" there are cells from a through x and from a through y.
        e = mark(p, r, joined_table);
      }
      return e;
    }

    // (table name | TABLE(expression) | '(' subquery ')') [alias]
    private int tableReference(int p) {
      int e;
      if (is(p, "(")) { //$NON-NLS-1$
        e = queryExpression(p + 1);
        if (e < 0)
          return -1;
        mark(p + 1, e, query_expression);
        int o = opt(e, m.size(), orderBy(e));
        if (!is(o, ")")) //$NON-NLS-1$
          return -1;
        // An ORDER BY inside the parentheses (o > e) makes the reference an ordered_subquery.
        e = mark(p, o + 1, o > e ? ordered_subquery : table_subquery);
      }
      else if (kw(p, "TABLE") && is(p + 1, "(")) { //$NON-NLS-1$ //$NON-NLS-2$
        e = expr(p + 2);
        if (e < 0 || !is(e, ")")) //$NON-NLS-1$
          return -1;
        e = mark(p, e + 1, table_collection);
      }
      else {
        e = qualifiedName(p);
        if (e < 0)
          return -1;
        mark(p, e, table_name);
      }
      // A table alias is taken only without AS.
      if (isName(e)) {
        mark(e, e + 1, identifier);
        e = mark(e, e + 1, t_alias);
      }
      return mark(p, e, from_table_reference);
    }

    private int where(int p) {
      if (!kw(p, "WHERE")) //$NON-NLS-1$
        return -1;
      int e = condition(p + 1);
      return e < 0 ? -1 : mark(p, e, where_clause);
    }

    // [START WITH condition] CONNECT BY [NOCYCLE] condition [START WITH condition]
    private int hierarchical(int p) {
      int e = p;
      if (kw(e, "START") && kw(e + 1, "WITH")) //$NON-NLS-1$ //$NON-NLS-2$
        e = condition(e + 2);
      if (e < 0 || !kw(e, "CONNECT") || !kw(e + 1, "BY")) //$NON-NLS-1$ //$NON-NLS-2$
        return -1;
      e = condition(kw(e + 2, "NOCYCLE") ? e + 3 : e + 2); //$NON-NLS-1$
      if (e >= 0 && kw(e, "START") && kw(e + 1, "WITH")) //$NON-NLS-1$ //$NON-NLS-2$
        e = condition(e + 2);
      return e < 0 ? -1 : mark(p, e, hierarchical_query_clause);
    }

    // GROUP BY expression {, expression} [HAVING condition]
    private int groupBy(int p) {
      if (!kw(p, "GROUP") || !kw(p + 1, "BY")) //$NON-NLS-1$ //$NON-NLS-2$
        return -1;
      int e = expr(p + 2);
      while (e >= 0 && is(e, ",")) //$NON-NLS-1$
        e = expr(e + 1);
      if (e >= 0 && kw(e, "HAVING")) //$NON-NLS-1$
        e = condition(e + 1);
      return e < 0 ? -1 : mark(p, e, group_by_clause);
    }

    // ORDER [SIBLINGS] BY expression [ASC|DESC] [NULLS FIRST|LAST] {, ...}
    private int orderBy(int p) {
      if (!kw(p, "ORDER")) //$NON-NLS-1$
        return -1;
      int e = kw(p + 1, "SIBLINGS") ? p + 2 : p + 1; //$NON-NLS-1$
      if (!kw(e, "BY")) //$NON-NLS-1$
        return -1;
      do {
        e = expr(e + 1);
        if (e < 0)
          return -1;
        if (kw(e, "ASC") || kw(e, "DESC")) //$NON-NLS-1$ //$NON-NLS-2$
          e++;
        if (kw(e, "NULLS") && (kw(e + 1, "FIRST") || kw(e + 1, "LAST"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          e += 2;
      } while (is(e, ",")); //$NON-NLS-1$
      return mark(p, e, order_by_clause);
    }

    private int condition(int p) {
      int e = andCondition(p);
      while (e >= 0 && kw(e, "OR")) //$NON-NLS-1$
        e = andCondition(e + 1);
      return e;
    }

    private int andCondition(int p) {
      int e = predicate(p);
      while (e >= 0 && kw(e, "AND")) //$NON-NLS-1$
        e = predicate(e + 1);
      return e;
    }

    private int predicate(int p) {
      if (kw(p, "NOT")) //$NON-NLS-1$
        return predicate(p + 1);
      if (kw(p, "EXISTS")) //$NON-NLS-1$
        return is(p + 1, "(") ? primary(p + 1) : -1; //$NON-NLS-1$
      int e = expr(p);
      if (e < 0)
        return -1;
      if (e < end && COMPARISONS.contains(src.get(e).content)) {
        int q = e + 1;
        // ANY, SOME or ALL may precede the right side; a list or query there is parsed by primary.
        if (kw(q, "ANY") || kw(q, "SOME") || kw(q, "ALL")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          q++;
        return expr(q);
      }
      if (kw(e, "IS")) { //$NON-NLS-1$
        int q = kw(e + 1, "NOT") ? e + 2 : e + 1; //$NON-NLS-1$
        return kw(q, "NULL") ? q + 1 : -1; //$NON-NLS-1$
      }
      int q = kw(e, "NOT") ? e + 1 : e; //$NON-NLS-1$
      if (kw(q, "IN")) //$NON-NLS-1$
        return expr(q + 1);
      if (kw(q, "BETWEEN")) { //$NON-NLS-1$
        int r = expr(q + 1);
        return r >= 0 && kw(r, "AND") ? expr(r + 1) : -1; //$NON-NLS-1$
      }
      if (kw(q, "LIKE")) { //$NON-NLS-1$
        int r = expr(q + 1);
        return r >= 0 && kw(r, "ESCAPE") ? expr(r + 1) : r; //$NON-NLS-1$
      }
      // A bare expression is taken as a predicate.
      return e;
    }

    private int expr(int p) {
      int e = term(p);
      while (e >= 0 && (is(e, "+") || is(e, "-") || is(e, "||"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        e = term(e + 1);
      return e;
    }

    private int term(int p) {
      int e = factor(p);
      while (e >= 0 && (is(e, "*") || is(e, "/"))) //$NON-NLS-1$ //$NON-NLS-2$
        e = factor(mark(e, e + 1, mult_op));
      return e;
    }

    private int factor(int p) {
      // Unary signs, PRIOR and CONNECT_BY_ROOT add no cell of their own.
      if (is(p, "+") || is(p, "-") || kw(p, "PRIOR") || kw(p, "CONNECT_BY_ROOT")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        return factor(p + 1);
      return primary(p);
    }

    private int primary(int p) {
      if (p >= end)
        return -1;
      LexerToken t = src.get(p);
      if (is(p, "(")) { //$NON-NLS-1$
        int save = m.size();
        // A '(' is first tried as a query. When that fails, its cells are dropped and it is read
        // as a list of conditions, such as (1, 2) or (a = b).
        int e = subquery(p + 1);
        if (e >= 0 && is(e, ")")) //$NON-NLS-1$
          return mark(p, e + 1, scalar_subquery);
        m.truncate(save);
        e = condition(p + 1);
        while (e >= 0 && is(e, ",")) //$NON-NLS-1$
          e = condition(e + 1);
        return e >= 0 && is(e, ")") ? e + 1 : -1; //$NON-NLS-1$
      }
      if (t.type == Token.DIGITS || t.type == Token.QUOTED_STRING || kw(p, "NULL")) //$NON-NLS-1$
        return mark(p, p + 1, literal);
      // A ':' with the next token is a bind, taken as a literal spanning both.
      if (is(p, ":") && p + 1 < end) //$NON-NLS-1$
        return mark(p, p + 2, literal);
      if (kw(p, "CASE")) //$NON-NLS-1$
        return caseExpression(p);
      int e = qualifiedName(p);
      if (e < 0)
        return -1;
      // The (+) outer join marker is passed over.
      if (is(e, "(") && is(e + 1, "+") && is(e + 2, ")")) // outer join marker //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        e += 3;
      if (!is(e, "(")) //$NON-NLS-1$
        return e > p + 1 ? mark(p, e, column) : e;
      // a function call: name '(' ['*' | [DISTINCT|ALL] condition {, condition}] ')' [OVER (...)]
      if (is(e + 1, "*") && is(e + 2, ")")) //$NON-NLS-1$ //$NON-NLS-2$
        e = mark(e + 1, e + 2, star) + 1;
      else if (is(e + 1, ")")) //$NON-NLS-1$
        e += 2;
      else {
        e = kw(e + 1, "DISTINCT") || kw(e + 1, "ALL") ? e + 2 : e + 1; //$NON-NLS-1$ //$NON-NLS-2$
        e = condition(e);
        while (e >= 0 && is(e, ",")) //$NON-NLS-1$
          e = condition(e + 1);
        if (e < 0 || !is(e, ")")) //$NON-NLS-1$
          return -1;
        e++;
      }
      if (kw(e, "OVER") && is(e + 1, "(")) //$NON-NLS-1$ //$NON-NLS-2$
        e = analyticClause(e + 2);
      // Whether a call is an aggregate is judged by the first token's text, so COUNT(*) is a
      // set_function_specification.
      return e < 0 ? -1 : mark(p, e, AGGREGATES.contains(t.content.toUpperCase()) ? set_function_specification : function_call);
    }

    // [PARTITION BY expression {, expression}] [ORDER BY ...] ')'
    private int analyticClause(int p) {
      int e = p;
      if (kw(e, "PARTITION") && kw(e + 1, "BY")) { //$NON-NLS-1$ //$NON-NLS-2$
        e = expr(e + 2);
        while (e >= 0 && is(e, ",")) //$NON-NLS-1$
          e = expr(e + 1);
      }
      e = e < 0 ? -1 : opt(e, m.size(), orderBy(e));
      return e >= 0 && is(e, ")") ? e + 1 : -1; //$NON-NLS-1$
    }

    // CASE [expression] WHEN condition THEN expression {...} [ELSE expression] END
    private int caseExpression(int p) {
      // A searched CASE starts with WHEN; a simple CASE has a selector expression first.
      int e = kw(p + 1, "WHEN") ? p + 1 : expr(p + 1); //$NON-NLS-1$
      if (e < 0 || !kw(e, "WHEN")) //$NON-NLS-1$
        return -1;
      while (e >= 0 && kw(e, "WHEN")) { //$NON-NLS-1$
        e = condition(e + 1);
        e = e >= 0 && kw(e, "THEN") ? expr(e + 1) : -1; //$NON-NLS-1$
      }
      if (e >= 0 && kw(e, "ELSE")) //$NON-NLS-1$
        e = expr(e + 1);
      return e >= 0 && kw(e, "END") ? e + 1 : -1; //$NON-NLS-1$
    }
  }
}
