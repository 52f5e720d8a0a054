package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A token of SQL text: its content, its character offsets in the text (end exclusive) and its
 * kind. Whitespace and comments are not tokens.
 */
public class LexerToken {
  public String content;
  public int begin;
  public int end;
  public Token type;

  public LexerToken(String content, int begin, int end, Token type) {
    this.content = content;
    this.begin = begin;
    this.end = end;
    this.type = type;
  }

  /**
   * These pairs are checked before falling back to a one-character operation, so "<=" is one token
   * but "< =" gives two.
   */
  private static final List<String> TWO_CHAR_OPS = Arrays.asList("||", "<=", ">=", "<>", "!=", "^=", ":=", "=>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

  public static List<LexerToken> parse(String input) {
    List<LexerToken> ret = new ArrayList<LexerToken>();
    int n = input.length();
    int i = 0;
    while (i < n) {
      char c = input.charAt(i);
      int j = i + 1;
      Token type;
      if (Character.isWhitespace(c)) {
        i = j;
        continue;
      }
      if (input.startsWith("--", i)) { //$NON-NLS-1$
        // The newline itself is left for the whitespace branch; with no newline, the comment runs
        // to the end of the text.
        j = input.indexOf('\n', i);
        i = j < 0 ? n : j;
        continue;
      }
      if (input.startsWith("/*", i)) { //$NON-NLS-1$
        j = input.indexOf("*/", i + 2); //$NON-NLS-1$
        i = j < 0 ? n : j + 2;
        continue;
      }
      if (Character.isLetter(c)) {
        while (j < n && (Character.isLetterOrDigit(input.charAt(j)) || "_$#".indexOf(input.charAt(j)) >= 0)) //$NON-NLS-1$
          j++;
        type = Token.IDENTIFIER;
      }
      else if (Character.isDigit(c)) {
        while (j < n && Character.isDigit(input.charAt(j)))
          j++;
        // A fraction is taken only when a digit follows the dot: "12.5" is one DIGITS token, while
        // "12." gives "12" and then the operation ".".
        if (j + 1 < n && input.charAt(j) == '.' && Character.isDigit(input.charAt(j + 1))) {
          j++;
          while (j < n && Character.isDigit(input.charAt(j)))
            j++;
        }
        type = Token.DIGITS;
      }
      else if (c == '\'' || c == '"') {
        // a doubled quote inside stands for one quote
        while (j < n) {
          // Example: in 'it''s', the doubled pair is passed over and the scan stops after the
          // final quote. Without a closing quote, the token runs to the end of the text.
          if (input.charAt(j++) == c) {
            if (j < n && input.charAt(j) == c)
              j++;
            else
              break;
          }
        }
        type = c == '"' ? Token.DQUOTED_STRING : Token.QUOTED_STRING;
      }
      else {
        if (i + 1 < n && TWO_CHAR_OPS.contains(input.substring(i, i + 2)))
          j = i + 2;
        type = Token.OPERATION;
      }
      ret.add(new LexerToken(input.substring(i, j), i, j, type));
      i = j;
    }
    return ret;
  }
}
