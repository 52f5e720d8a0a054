package oracle.javatools.editor.insight;

import javax.swing.Icon;

/**
 * Host stand-in: an entry of an editor completion list, shown with its text and icon and sorted by
 * its text.
 */
public class ListDataItem implements Comparable {
    public String getDisplayText() {
        return toString();
    }

    public Icon getIcon() {
        return null;
    }

    public int compareTo(Object o) {
        return getDisplayText().compareTo(((ListDataItem) o).getDisplayText());
    }
}
