package oracle.dbtools.raptor.format.ui;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;

/**
 * Listener of the Actions popup of object viewers for the export items. The export of a table's
 * data is an action of the action definitions (TableExportAction), so it adds nothing itself.
 */
public class ExportContextMenuListener implements ContextMenuListener {
    /**
     * One shared instance serves every popup.
     */
    private static final ExportContextMenuListener INSTANCE = new ExportContextMenuListener();

    public static ContextMenuListener getInstance() {
        return INSTANCE;
    }

    public void menuWillShow(ContextMenu menu) {
    }

    public void menuWillHide(ContextMenu menu) {
    }

    /**
     * False leaves the default action to other listeners.
     */
    public boolean handleDefaultAction(Context context) {
        return false;
    }
}
