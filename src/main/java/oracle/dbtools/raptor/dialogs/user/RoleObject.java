package oracle.dbtools.raptor.dialogs.user;

/** A role and whether the user has it granted, with the admin option, and as a default role. */
public class RoleObject extends PrivilegeObject {
    /**
     * Whether it is a default role; getSql counts it only while the role is granted.
     */
    private Boolean m_def;

    public RoleObject(String name, Boolean granted, Boolean admin, Boolean def) {
        super(name, granted, admin);
        m_def = def;
    }

    public Boolean isDef() {
        return m_def;
    }

    public void setDef(Boolean def) {
        m_def = def;
    }
}
