package oracle.dbtools.parser;

/**
 * The kinds of lexer tokens. Keywords are identifiers to the lexer; the parser tells them apart.
 */
public enum Token {
  IDENTIFIER,
  DQUOTED_STRING,
  QUOTED_STRING,
  /**
   * Also covers a decimal fraction such as 12.5.
   */
  DIGITS,
  OPERATION
}
