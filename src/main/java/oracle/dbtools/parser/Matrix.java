package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * The parse chart: the tokens and, for each token range [from, to) recognized, the grammar symbol
 * recognized on it. CYK.closure fills it and CYK.forest turns it into the tree.
 */
public class Matrix {
  final List<LexerToken> src;
  /**
   * Each cell is {from, to, symbol}, kept in the order put so that truncate can drop the tail a
   * failed alternative left.
   */
  final List<int[]> cells = new ArrayList<int[]>();

  Matrix(List<LexerToken> src) {
    this.src = src;
  }

  void put(int from, int to, int symbol) {
    cells.add(new int[] { from, to, symbol });
  }

  int size() {
    return cells.size();
  }

  /** Forgets the cells put after the first n, when an alternative has failed. */
  void truncate(int n) {
    cells.subList(n, cells.size()).clear();
  }
}
