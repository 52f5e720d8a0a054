package oracle.dbtools.raptor.navigator.plsql;

import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.ide.model.Node;

/**
 * The node of a PL/SQL unit opened in an editor. Its parser holds the tokens of the text and, once
 * the text has been parsed, the parse tree.
 */
public class PlSqlNode extends Node {
  /**
   * One parser per node. The field is public and not final.
   */
  public BackgroundParser parser = new BackgroundParser();
}
