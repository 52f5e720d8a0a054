package oracle.dbtools.parser;

import java.util.BitSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A node of the parse tree: the token range [from, to) and the grammar symbols recognized on it.
 * Nodes are ordered by source position, an enclosing node before the nodes inside it.
 */
public class ParseNode implements Comparable<ParseNode> {
  public int from;
  public int to;
  private BitSet symbols = new BitSet();
  private Set<ParseNode> children = new TreeSet<ParseNode>();

  public ParseNode(int from, int to) {
    this.from = from;
    this.to = to;
  }

  public boolean contains(int symbol) {
    // Negative symbols are never contained; BitSet.get would throw on them.
    return symbol >= 0 && symbols.get(symbol);
  }

  void addSymbol(int symbol) {
    symbols.set(symbol);
  }

  public Set<ParseNode> children() {
    return children;
  }

  /** This node and every node below it, in source order. */
  public Set<ParseNode> descendants() {
    Set<ParseNode> ret = new TreeSet<ParseNode>();
    ret.add(this);
    for (ParseNode child : children)
      ret.addAll(child.descendants());
    return ret;
  }

  public String content(List<LexerToken> src) {
    StringBuffer sb = new StringBuffer();
    for (int i = from; i < to; i++)
      sb.append(i == from ? "" : " ").append(src.get(i).content); //$NON-NLS-1$ //$NON-NLS-2$
    return sb.toString();
  }

  /** The node below this one whose child spans [from, to); null when there is none. */
  public ParseNode parent(int from, int to) {
    for (ParseNode child : children) {
      if (child.from == from && child.to == to)
        return this;
      if (child.from <= from && to <= child.to)
        return child.parent(from, to);
    }
    return null;
  }

  public int compareTo(ParseNode o) {
    // Earlier from comes first; at equal from, the longer span comes first. Nodes with the same
    // range compare equal, so a TreeSet keeps only one of them.
    return from != o.from ? from - o.from : o.to - to;
  }
}
