package oracle.ide.controller;

import oracle.ide.Context;

/**
 * Host stand-in: told before a context menu shows (to add its items) and after it hides; asked
 * first on a double-click or Enter (true: it handled it).
 */
public interface ContextMenuListener {
    void menuWillShow(ContextMenu menu);

    void menuWillHide(ContextMenu menu);

    boolean handleDefaultAction(Context context);
}
