package oracle.dbtools.raptor.insight;

import oracle.dbtools.raptor.plsql.BackgroundParser;

/**
 * The grammar symbols of the names a statement declares and uses.
 */
public class IdentifiersDb {
  public static IdentifiersDb instance = new IdentifiersDb();

  /** A FROM entry: a table, view or subquery with its alias. */
  public int from_table_reference_or_subquery = BackgroundParser.translateSymbol("from_table_reference_or_subquery"); //$NON-NLS-1$
  /** An item of a select list, with its alias. */
  public int sim_expr_d_o_tidd_o_t = BackgroundParser.translateSymbol("sim_expr_d_o_tidd_o_t"); //$NON-NLS-1$
}
