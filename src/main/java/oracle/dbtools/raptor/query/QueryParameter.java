package oracle.dbtools.raptor.query;

/** A named value of a query a filter can test: one of its columns or one of its binds. */
public interface QueryParameter {
    /**
     * The name a filter refers to this column or bind by.
     */
    String getName();
}
