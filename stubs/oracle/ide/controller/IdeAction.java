package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;

import oracle.ide.Context;

/**
 * Host stand-in: an action known by its command id. It runs through its Controllers, asked in
 * turn until one handles it, on the context of the menu it was last shown in (updateAction). The
 * IDE's own commands Open (10, a navigator's double click or Enter), Delete (20), Refresh (51) and
 * Properties (56) exist from the start.
 */
public class IdeAction extends AbstractAction {
    private static final Map<Integer, IdeAction> s_actions = new HashMap<Integer, IdeAction>();
    public static final int OPEN_CMD_ID = 10;

    static {
        get(OPEN_CMD_ID, "Open", null); //$NON-NLS-1$
        get(20, "Delete", null); //$NON-NLS-1$
        get(51, "Refresh", null); //$NON-NLS-1$
        get(56, "Properties", null); //$NON-NLS-1$
    }

    private final int m_id;
    private final List<Controller> m_controllers = new CopyOnWriteArrayList<Controller>();
    private Context m_context;

    protected IdeAction(int id, String name) {
        super(name);
        m_id = id;
    }

    /** The action with this id, made when there is none yet. */
    public static synchronized IdeAction get(int id) {
        return get(id, null, null);
    }

    /** The action with this id, made with this name and mnemonic key when there is none yet. */
    public static synchronized IdeAction get(int id, String name, Integer mnemonic) {
        IdeAction a = s_actions.get(id);
        if (a == null) {
            a = new IdeAction(id, name);
            if (mnemonic != null && mnemonic.intValue() != 0) {
                a.putValue(Action.MNEMONIC_KEY, mnemonic);
            }
            s_actions.put(id, a);
        }
        return a;
    }

    /**
     * The action with this id, made with this name, mnemonic key, icon and enabled state when there
     * is none yet; the command class, category and data are kept as its values of those names.
     */
    public static synchronized IdeAction get(int id, String cmdClass, String name, String category, Integer mnemonic,
                                             javax.swing.Icon icon, Object data, boolean enabled) {
        boolean made = !s_actions.containsKey(id);
        IdeAction a = get(id, name, mnemonic);
        if (made) {
            a.putValue(Action.SMALL_ICON, icon);
            a.putValue("CommandClass", cmdClass); //$NON-NLS-1$
            a.putValue("Category", category); //$NON-NLS-1$
            a.putValue("Data", data); //$NON-NLS-1$
            a.setEnabled(enabled);
        }
        return a;
    }

    /** The same, with a description kept as the action's short description (tool tip). */
    public static synchronized IdeAction get(int id, String cmdClass, String name, String category, Integer mnemonic,
                                             javax.swing.Icon icon, Object data, String description, boolean enabled) {
        boolean made = !s_actions.containsKey(id);
        IdeAction a = get(id, cmdClass, name, category, mnemonic, icon, data, enabled);
        if (made) {
            a.putValue(Action.SHORT_DESCRIPTION, description);
        }
        return a;
    }

    /** The action with this id, or null. */
    public static synchronized IdeAction find(int id) {
        return s_actions.get(id);
    }

    public int getCommandId() {
        return m_id;
    }

    public void addController(Controller c) {
        if (!m_controllers.contains(c)) {
            m_controllers.add(c);
        }
    }

    public void removeController(Controller c) {
        m_controllers.remove(c);
    }

    /** Takes the context the action will run on and lets the controllers set its state. */
    public void updateAction(Context context) {
        m_context = context;
        for (Controller c : m_controllers) {
            if (c.update(this, context)) {
                break;
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        Context context = m_context != null ? m_context : new Context();
        context.setEvent(e);
        performAction(context);
    }

    /** Runs the action on the context through its controllers; false when none of them handles it. */
    public boolean performAction(Context context) {
        for (Controller c : m_controllers) {
            if (c.handleEvent(this, context)) {
                return true;
            }
        }
        return false;
    }
}
