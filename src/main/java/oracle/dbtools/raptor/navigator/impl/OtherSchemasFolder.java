package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.model.Element;

/** The folder of a connection that holds the other users' schemas. */
public abstract class OtherSchemasFolder implements Element {
}
