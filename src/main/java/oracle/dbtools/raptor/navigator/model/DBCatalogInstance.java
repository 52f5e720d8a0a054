package oracle.dbtools.raptor.navigator.model;

/** A catalog of a database whose kind has catalogs. */
public interface DBCatalogInstance extends DBChildInstance {
}
