package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.model.Element;

/** A part of a database object shown under it in the navigator (for example a procedure of a package). */
public interface ChildObjectElement extends Element {
}
