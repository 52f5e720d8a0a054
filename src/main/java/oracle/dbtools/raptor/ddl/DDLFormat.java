package oracle.dbtools.raptor.ddl;

/**
 * How DDL is written: with the schema prefix, storage (segment) attributes, statement terminators,
 * pretty printed, sizes with the BYTE keyword, views with FORCE; and what an export script adds:
 * a DROP section, the objects the chosen ones depend on, and the grants of each object.
 */
public class DDLFormat {
    private boolean m_schema;
    private boolean m_segments;
    /**
     * Only the terminator and pretty printing start on; every other option starts off. getCopyDDL
     * relies on this when it turns on just terminator and force.
     */
    private boolean m_terminator = true;
    private boolean m_pretty = true;
    private boolean m_byte;
    private boolean m_force;
    private boolean m_drop;
    private boolean m_dep;
    private boolean m_grant;

    public boolean getSchema() {
        return m_schema;
    }

    public void setSchema(boolean schema) {
        m_schema = schema;
    }

    public boolean getSegments() {
        return m_segments;
    }

    public void setSegments(boolean segments) {
        m_segments = segments;
    }

    public boolean getTerminator() {
        return m_terminator;
    }

    public void setTerminator(boolean terminator) {
        m_terminator = terminator;
    }

    public boolean getPretty() {
        return m_pretty;
    }

    public void setPretty(boolean pretty) {
        m_pretty = pretty;
    }

    public boolean getByte() {
        return m_byte;
    }

    public void setByte(boolean b) {
        m_byte = b;
    }

    public boolean getForce() {
        return m_force;
    }

    public void setForce(boolean force) {
        m_force = force;
    }

    public boolean getDrop() {
        return m_drop;
    }

    public void setDrop(boolean drop) {
        m_drop = drop;
    }

    public boolean getDep() {
        return m_dep;
    }

    public void setDep(boolean dep) {
        m_dep = dep;
    }

    public boolean getGrant() {
        return m_grant;
    }

    public void setGrant(boolean grant) {
        m_grant = grant;
    }
}
