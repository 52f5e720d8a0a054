package oracle.dbtools.raptor.ddl;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The object types an export takes, by their type names (TABLE, VIEW, PACKAGE BODY, DATABASE
 * LINK, ...; DATA for the rows of the tables), and whether a table comes with its dependents.
 */
public class DDLTypes {
    /** The types in the order a script creates them; CONSTRAINT and REFCONSTRAINT come with TABLE. */
    private static final String[] CREATE_ORDER = { "DATABASE LINK", "SEQUENCE", "TYPE", "TABLE", "DATA", "CONSTRAINT", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        "INDEX", "REFCONSTRAINT", "TRIGGER", "MATERIALIZED VIEW", "MATERIALIZED VIEW LOG", "VIEW", "FUNCTION", "PACKAGE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
        "PACKAGE BODY", "PROCEDURE", "SYNONYM", "QUEUE TABLE", "QUEUE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    /** The types in the order a script drops them (indexes, triggers and bodies go with their owners). */
    private static final String[] DROP_ORDER = { "TABLE", "SYNONYM", "DATABASE LINK", "SEQUENCE", "MATERIALIZED VIEW", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "MATERIALIZED VIEW LOG", "VIEW", "FUNCTION", "PACKAGE", "PROCEDURE", "QUEUE", "QUEUE TABLE", "TYPE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

    /**
     * Set semantics: adding a type twice keeps one entry, and removing one never added does
     * nothing.
     */
    private final Set<String> m_types = new HashSet<String>();
    private boolean m_tableDeps;

    /** Takes the type (a type name, or DATA) or leaves it out. */
    public void setType(String type, boolean on) {
        if (on) {
            m_types.add(type);
        } else {
            m_types.remove(type);
        }
    }

    public boolean isType(String type) {
        // CONSTRAINT and REFCONSTRAINT count as chosen whenever TABLE is, even if never set. type
        // must not be null: contains(null) is false, and then type.equals throws.
        return m_types.contains(type) || ((type.equals("CONSTRAINT") || type.equals("REFCONSTRAINT")) && getTable()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Only stored here; getTypes and getDropTypes do not read it.
     */
    public void setTableDeps(boolean tableDeps) {
        m_tableDeps = tableDeps;
    }

    /** The chosen types in creation order, each with its catalog type (Oracle#PACKAGE_BODY). */
    public LinkedHashMap<String, String> getTypes() {
        return types(CREATE_ORDER);
    }

    /** The chosen types in drop order, each with its catalog type. */
    public LinkedHashMap<String, String> getDropTypes() {
        return types(DROP_ORDER);
    }

    /**
     * Only names in the order array can appear, and in that order. A chosen type missing from the
     * array is left out, such as INDEX or TRIGGER in DROP_ORDER, or an unknown name.
     */
    private LinkedHashMap<String, String> types(String[] order) {
        LinkedHashMap<String, String> types = new LinkedHashMap<String, String>();
        for (String type : order) {
            if (isType(type)) {
                // Spaces become underscores: "PACKAGE BODY" gives "Oracle#PACKAGE_BODY", and
                // "DATA" gives "Oracle#DATA".
                types.put(type, "Oracle#" + type.replace(' ', '_')); //$NON-NLS-1$
            }
        }
        return types;
    }

    /**
     * Reads the set directly; isType relies on this for CONSTRAINT and REFCONSTRAINT.
     */
    public boolean getTable() {
        return m_types.contains("TABLE"); //$NON-NLS-1$
    }

    public boolean getTableDeps() {
        return m_tableDeps;
    }

    public boolean getView() {
        return isType("VIEW"); //$NON-NLS-1$
    }

    public boolean getIndex() {
        return isType("INDEX"); //$NON-NLS-1$
    }

    public boolean getPackSpec() {
        return isType("PACKAGE"); //$NON-NLS-1$
    }

    public boolean getPackBody() {
        return isType("PACKAGE BODY"); //$NON-NLS-1$
    }

    public boolean getProcedure() {
        return isType("PROCEDURE"); //$NON-NLS-1$
    }

    public boolean getFunction() {
        return isType("FUNCTION"); //$NON-NLS-1$
    }

    public boolean getTrigger() {
        return isType("TRIGGER"); //$NON-NLS-1$
    }

    public boolean getType() {
        return isType("TYPE"); //$NON-NLS-1$
    }

    public boolean getSequence() {
        return isType("SEQUENCE"); //$NON-NLS-1$
    }

    public boolean getMatView() {
        return isType("MATERIALIZED VIEW"); //$NON-NLS-1$
    }

    public boolean getMatViewLog() {
        return isType("MATERIALIZED VIEW LOG"); //$NON-NLS-1$
    }

    public boolean getSynonymn() {
        return isType("SYNONYM"); //$NON-NLS-1$
    }

    public boolean getQueue() {
        return isType("QUEUE"); //$NON-NLS-1$
    }

    public boolean getQueueTable() {
        return isType("QUEUE TABLE"); //$NON-NLS-1$
    }

    public boolean getDbLink() {
        return isType("DATABASE LINK"); //$NON-NLS-1$
    }

    public boolean getData() {
        return isType("DATA"); //$NON-NLS-1$
    }
}
