package oracle.dbtools.raptor.connections;

import java.util.Properties;

/** A card of a connection-type tab: it writes its fields into the connection properties. */
public interface CDComponentView {
    /** Puts the card's fields into props, with customUrl and OracleConnectionType. */
    void populateComponent(Properties props);

    /**
     * Empties the card's fields.
     */
    void clear();
}
