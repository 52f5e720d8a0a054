package oracle.dbtools.raptor.navigator.impl;

/** A database object that has source code (package, procedure, ...). */
public abstract class DatabaseSourceNode extends DatabaseNode {
}
