package oracle.dbtools.raptor.dialogs.user;

/**
 * A tablespace (its contents: PERMANENT, TEMPORARY or UNDO) and the user's quota on it: unlimited,
 * or an amount (text, empty for none) in a unit (K, M or G).
 */
public class QuotaObject {
    private final String m_name;
    /**
     * Null for rows made by QuotaPanel.addRow, which passes no contents.
     */
    private final String m_contents;
    /**
     * May be null; UserObject.getSql treats only Boolean.TRUE as unlimited.
     */
    private Boolean m_unlimited;
    /**
     * Kept as typed, in the unit m_unit; UserObject fills it in K from the byte count, or with ""
     * when there is no quota.
     */
    private String m_quota;
    private String m_unit;

    public QuotaObject(String name, String contents, Boolean unlimited, String quota, String unit) {
        m_name = name;
        m_contents = contents;
        m_unlimited = unlimited;
        m_quota = quota;
        m_unit = unit;
    }

    public String getName() {
        return m_name;
    }

    public String getContents() {
        return m_contents;
    }

    public Boolean isUnlimited() {
        return m_unlimited;
    }

    public String getQuota() {
        return m_quota;
    }

    public String getUnit() {
        return m_unit;
    }

    public void setUnlimited(Boolean unlimited) {
        m_unlimited = unlimited;
    }

    public void setQuota(String quota) {
        m_quota = quota;
    }

    public void setUnit(String unit) {
        m_unit = unit;
    }
}
