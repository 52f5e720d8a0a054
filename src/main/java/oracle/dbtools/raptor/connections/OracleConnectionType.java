package oracle.dbtools.raptor.connections;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;

/**
 * The ways an Oracle connection names its database, one card of the Oracle tab each, in the order
 * of the tab's type box.
 */
public enum OracleConnectionType {
    /**
     * The number is the resource index of the label toString shows. The cards store name(), so
     * renaming a constant breaks saved properties.
     */
    BASIC(35), TNS(36), ADVANCED(37), LDAP(38);

    private final int m_label;

    private OracleConnectionType(int label) {
        m_label = label;
    }

    @Override
    public String toString() {
        return ConnectionDialogArb.getString(m_label);
    }
}
