package oracle.dbtools.raptor.insight;

import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.javatools.util.Pair;

/**
 * Code completion in the SQL editor.
 */
public class CompletionInsight {
  /** Prints how long the dictionary look-ups take. */
  public static boolean timing = false;

  private static final int t_alias = BackgroundParser.translateSymbol("t_alias"); //$NON-NLS-1$

  /**
   * The alias and the table of a FROM entry such as "emp e": (alias node, table node); null when
   * the entry has no alias.
   */
  public static Pair<ParseNode, ParseNode> findTableAlias(ParseNode fromEntry) {
    ParseNode table = null;
    for (ParseNode child : fromEntry.children()) {
      if (child.contains(t_alias))
        return table == null ? null : new Pair<ParseNode, ParseNode>(child, table);
      table = child;
    }
    return null;
  }
}
