package oracle.dbtools.raptor.navigator.model;

/** A child a container lists: its name and the other values its listing gave (keyed by column id). */
public interface DBChildInstance {
    String getName();

    /**
     * The key is a column label, upper-cased when read from a query.
     */
    Object getProperty(String key);
}
