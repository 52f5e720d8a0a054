package oracle.javatools.db;

/** Host stand-in: an object of a database schema in the IDE's object model (e.g. a Relation). */
public interface SchemaObject {
}
