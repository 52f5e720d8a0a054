package oracle.dbtools.raptor.navigator.model;

/** The catalogs of a database whose kind has catalogs. */
public interface DBCatalogsInstance extends DBContainerInstance {
}
