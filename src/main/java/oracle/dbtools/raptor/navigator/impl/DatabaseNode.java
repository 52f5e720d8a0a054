package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.model.Node;

/** A database object shown in the navigator. */
public abstract class DatabaseNode extends Node {
    /**
     * ObjectNode answers with its instance's type, as it does for TYPE.
     */
    public abstract String getObjectType();

    /** A value of the object: "ConnectionName", "TYPE", ... */
    public abstract Object getProperty(String key);
}
