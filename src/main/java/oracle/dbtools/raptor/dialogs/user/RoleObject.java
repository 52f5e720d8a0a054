package oracle.dbtools.raptor.dialogs.user;

/** A role and whether the user has it granted, with the admin option, and as a default role. */
public class RoleObject {
    private final String m_name;
    private Boolean m_granted;
    private Boolean m_admin;
    private Boolean m_def;

    public RoleObject(String name, Boolean granted, Boolean admin, Boolean def) {
        m_name = name;
        m_granted = granted;
        m_admin = admin;
        m_def = def;
    }

    public String getName() {
        return m_name;
    }

    public Boolean isGranted() {
        return m_granted;
    }

    public Boolean isAdmin() {
        return m_admin;
    }

    public Boolean isDef() {
        return m_def;
    }

    public void setGranted(Boolean granted) {
        m_granted = granted;
    }

    public void setAdmin(Boolean admin) {
        m_admin = admin;
    }

    public void setDef(Boolean def) {
        m_def = def;
    }
}
