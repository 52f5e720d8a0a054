package oracle.dbtools.raptor.data.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import oracle.dbtools.raptor.data.core.Column;
import oracle.javatools.util.ModelUtil;

/**
 * Shows a column of the list by its source column name, followed by the table column it goes
 * into when that has another name.
 */
public class SourceColumnRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        Column col = (Column)value;
        String text = col.getSourceColumnName();
        // Shows a table name only when it is non-empty and different, e.g. source "EMP_NO" going
        // into "ID" reads "EMP_NO -> ID".
        if (ModelUtil.hasLength(col.getName()) && !col.getName().equals(text)) {
            text = text + " -> " + col.getName(); //$NON-NLS-1$
        }
        // Passes the text, not the Column, so the default renderer shows it as a plain label.
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
