package oracle.dbtools.raptor.dialogs.user;

/** A system privilege and whether the user has it granted, and with the admin option. */
public class PrivilegeObject {
    private final String m_name;
    /**
     * Boxed, so granted and admin may be null as well as true or false; callers that unbox must
     * allow for it. The name never changes.
     */
    private Boolean m_granted;
    private Boolean m_admin;

    public PrivilegeObject(String name, Boolean granted, Boolean admin) {
        m_name = name;
        m_granted = granted;
        m_admin = admin;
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

    public void setGranted(Boolean granted) {
        m_granted = granted;
    }

    public void setAdmin(Boolean admin) {
        m_admin = admin;
    }
}
