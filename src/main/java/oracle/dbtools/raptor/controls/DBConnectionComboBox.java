package oracle.dbtools.raptor.controls;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import oracle.dbtools.raptor.utils.Connections;
import oracle.jdeveloper.db.DatabaseConnectionStores;

/** A choice of the IDE's stored connections, shown by name, the first one chosen. */
public class DBConnectionComboBox {
    private final JComboBox m_combo = new JComboBox();
    /**
     * Kept parallel to the combo items by index; getCurrentConnectionName relies on it.
     */
    private final List<String> m_names = new ArrayList<String>();

    public DBConnectionComboBox() {
        List<String> names = new ArrayList<String>(DatabaseConnectionStores.getInstance().getStore(Connections.IDE_STORE).listConnections());
        // Sorted by stored name, case ignored. Display names may sort differently.
        names.sort(String.CASE_INSENSITIVE_ORDER);
        for (String name : names) {
            String qualified = Connections.ConnectionKey.createConnectionKey(Connections.IDE_STORE, name).getQualifiedName();
            m_names.add(qualified);
            m_combo.addItem(Connections.getDisplayName(qualified));
        }
    }

    public JComboBox getJComboBox() {
        return m_combo;
    }

    /** The qualified name of the connection chosen, or null. */
    public String getCurrentConnectionName() {
        int i = m_combo.getSelectedIndex();
        // The index is -1 when the store holds no connections, which gives null.
        return i >= 0 ? m_names.get(i) : null;
    }
}
