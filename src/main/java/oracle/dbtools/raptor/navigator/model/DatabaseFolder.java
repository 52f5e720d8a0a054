package oracle.dbtools.raptor.navigator.model;

import oracle.dbtools.raptor.query.Query;

/**
 * A folder of objects of a type: its label, its weight (folders are ordered by it), the query that
 * lists the objects (bind :SCHEMA), the query of the synonyms of such objects (null when the
 * folder cannot include synonyms), and whether it shows only under the user's own schema.
 */
public class DatabaseFolder extends DatabaseObject {
    private final String m_label;
    private final double m_weight;
    /**
     * It must give a NAME column, since listings order by NAME and name their children from it.
     */
    private final Query m_query;
    /**
     * Joined to the folder query with UNION ALL when a filter asks for synonyms, so it must give
     * the same columns in the same order.
     */
    private final String m_synonymSql;
    /**
     * A folder marked so is left out under other users' schemas; the name must equal the user's
     * schema exactly.
     */
    private final boolean m_ownSchemaOnly;

    public DatabaseFolder(String type, String label, double weight, Query query, String synonymSql,
                          boolean ownSchemaOnly, String sourceType, String childType, String childSql) {
        super(type, sourceType, childType, childSql);
        m_label = label;
        m_weight = weight;
        m_query = query;
        m_synonymSql = synonymSql;
        m_ownSchemaOnly = ownSchemaOnly;
    }

    public String getLabel() {
        return m_label;
    }

    public double getWeight() {
        return m_weight;
    }

    public Query getQuery() {
        return m_query;
    }

    public String getSynonymSql() {
        return m_synonymSql;
    }

    public boolean isOwnSchemaOnly() {
        return m_ownSchemaOnly;
    }
}
