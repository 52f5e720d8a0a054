package oracle.dbtools.raptor.navigator.model;

/** The schemas of a database (or catalog); its children are DBSchemaInstances. */
public interface DBSchemasInstance extends DBContainerInstance {
}
