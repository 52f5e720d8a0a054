package oracle.ide.controls.tree;

import java.util.EventListener;

/** Host stand-in: told when the user checks or unchecks a node of a CustomJTree. */
public interface TreeCellCheckedListener extends EventListener {
    void cellChecked(TreeCellCheckedEvent e);

    void cellUnchecked(TreeCellCheckedEvent e);
}
