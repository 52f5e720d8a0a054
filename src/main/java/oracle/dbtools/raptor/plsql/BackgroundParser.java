package oracle.dbtools.raptor.plsql;

import oracle.dbtools.parser.CYK;

/**
 * The parser's grammar symbols as the code inspecting parse trees asks for them.
 */
public class BackgroundParser {
  /** The id of the grammar symbol with this name, for ParseNode.contains. */
  public static int translateSymbol(String symbol) {
    return CYK.symbol(symbol);
  }
}
