package oracle.dbtools.raptor.insight;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.util.Util;

/**
 * The grammar symbols of the names a statement declares and uses.
 */
public class IdentifiersDb {
  /**
   * One shared instance for every caller.
   */
  public static IdentifiersDb instance = new IdentifiersDb();

  /** A FROM entry: a table, view or subquery with its alias. */
  public int from_table_reference_or_subquery = BackgroundParser.translateSymbol("from_table_reference_or_subquery"); //$NON-NLS-1$
  /** An item of a select list, with its alias. */
  public int sim_expr_d_o_tidd_o_t = BackgroundParser.translateSymbol("sim_expr_d_o_tidd_o_t"); //$NON-NLS-1$
  /** A PL/SQL name being declared (variable, constant, cursor, type, parameter, subprogram, loop index). */
  public int decl_id = BackgroundParser.translateSymbol("decl_id"); //$NON-NLS-1$
  /** A PL/SQL scope: a block, a subprogram after its name, a FOR loop. */
  public int pls_scope = BackgroundParser.translateSymbol("pls_scope"); //$NON-NLS-1$

  /**
   * The PL/SQL declarations of the tree, each with the token range [X, Y) of the scope declaring it
   * (packed, see Util): the innermost scope holding it, or the whole tree. The innermost scopes come
   * first, so the first declaration of a name whose scope covers a token is the one it refers to.
   */
  public Map<ParseNode, Integer> collectIdentifiers(ParseNode root) {
    List<ParseNode[]> found = new ArrayList<ParseNode[]>();
    // A null root gives an empty map.
    if (root != null)
      collect(root, root, found);
    // Sorts by scope length, shortest first; List.sort is stable, so scopes of equal length keep
    // tree order. For example, a scope of tokens [10, 40) (length 30) comes before the tree's [0,
    // 100) (length 100).
    found.sort((a, b) -> (a[1].to - a[1].from) - (b[1].to - b[1].from));
    Map<ParseNode, Integer> ret = new LinkedHashMap<ParseNode, Integer>();
    for (ParseNode[] f : found)
      ret.put(f[0], Util.pair(f[1].from, f[1].to));
    return ret;
  }

  private void collect(ParseNode node, ParseNode scope, List<ParseNode[]> found) {
    if (node.contains(decl_id))
      found.add(new ParseNode[] { node, scope });
    for (ParseNode child : node.children())
      collect(child, child.contains(pls_scope) ? child : scope, found);
  }
}
