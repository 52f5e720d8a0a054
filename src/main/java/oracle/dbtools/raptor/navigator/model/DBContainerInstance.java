package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;

import oracle.dbtools.raptor.navigator.xml.FilterArguments;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryProgressListener;

/**
 * What a navigator folder lists (objects of a type, schemas), read from the database by its
 * query and narrowed by the filter the user set on the folder.
 */
public interface DBContainerInstance {
    /** The children, read now; the listener (may be null) is told as the rows are read. */
    Iterable<DBChildInstance> listChildren(QueryProgressListener listener) throws SQLException, AbortException;

    /** The query that lists the children, which a filter narrows; null when it cannot be filtered. */
    Query getQuery();

    /** The filter, or null when every child is listed. */
    FilterArguments getFilter();

    /**
     * A null filter lists every child. The filter applies from the next listChildren, not to
     * children already listed.
     */
    void setFilter(FilterArguments filter);
}
