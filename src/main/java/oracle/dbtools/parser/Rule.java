package oracle.dbtools.parser;

/**
 * A grammar rule that a caller can hand to CYK.closure. The SQL query grammar is built into the
 * parser, so no caller needs to give any.
 */
public class Rule {
}
