package oracle.dbtools.raptor.plsql;

import java.util.List;

import oracle.dbtools.parser.CYK;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;

/**
 * The parse of an editor's text: its tokens (src) and its parse tree (output, null until the text
 * has been parsed). The grammar symbols are known by name to the code inspecting parse trees.
 */
public class BackgroundParser {
  /**
   * Tokens carry offsets into the parsed text; a ParseNode's from and to are indexes into this
   * list.
   */
  public List<LexerToken> src;
  public ParseNode output;

  /** The id of the grammar symbol with this name, for ParseNode.contains. */
  public static int translateSymbol(String symbol) {
    // The id is what ParseNode.contains tests, not the name.
    return CYK.symbol(symbol);
  }
}
