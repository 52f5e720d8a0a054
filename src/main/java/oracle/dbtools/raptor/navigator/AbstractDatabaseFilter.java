package oracle.dbtools.raptor.navigator;

import oracle.dbtools.raptor.BaseRaptorFilter;

/** Base of the filters that list the objects of a database folder. */
public abstract class AbstractDatabaseFilter extends BaseRaptorFilter {
}
