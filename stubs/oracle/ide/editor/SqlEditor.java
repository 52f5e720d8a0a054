package oracle.ide.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.db.DatabaseConnectionStores;

/**
 * Host stand-in: the editor of a SQL file, a code editor pane under a choice of the stored
 * connections it works with. A right click shows the editors' context menu
 * (EditorManager.getContextMenu) for a context of the node, this view and the mouse event. A key
 * of the key-stroke registry runs its command's IdeAction on such a context, after the context
 * menu's listeners have been asked for it as for a right click (the menu is not shown), so the
 * controllers they add take part. Ctrl+Space runs the completion action set by the extension.
 */
public class SqlEditor extends Editor implements View, FindableEditor {
    private final BasicEditorPane m_pane;
    private final JComboBox<String> m_connections = new JComboBox<String>();
    private final JPanel m_gui = new JPanel(new BorderLayout());
    private Runnable m_completion;

    public SqlEditor(Context context) {
        super(context);
        context.setView(this);
        m_pane = (BasicEditorPane) getTextComponent();
        m_pane.getUndoManager().discardAllEdits();
        loadConnections();
        m_connections.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                loadConnections();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bar.add(new JLabel("Connection:")); //$NON-NLS-1$
        bar.add(m_connections);
        m_gui.add(bar, BorderLayout.NORTH);
        m_gui.add(super.getGUI(), BorderLayout.CENTER);
        m_pane.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
        bind(KeyStroke.getKeyStroke("ctrl SPACE"), "completion", e -> { //$NON-NLS-1$ //$NON-NLS-2$
            if (m_completion != null) {
                m_completion.run();
            }
        });
        for (Map.Entry<KeyStroke, String> k : Ide.getKeyStrokeContextRegistry().getAccelerators().entrySet()) {
            final int id = Ide.findOrCreateCmdID(k.getValue());
            bind(k.getKey(), k.getValue(), e -> runAction(id, e));
        }
    }

    @Override
    protected JTextComponent createTextComponent() {
        BasicEditorPane pane = EditorFactory.createIdeEditorPane();
        pane.setDocument(new BasicDocument("sql")); //$NON-NLS-1$
        return pane;
    }

    private void bind(KeyStroke key, String name, java.util.function.Consumer<ActionEvent> run) {
        m_pane.getInputMap().put(key, name);
        m_pane.getActionMap().put(name, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                run.accept(e);
            }
        });
    }

    private void loadConnections() {
        Object chosen = m_connections.getSelectedItem();
        List<String> names = new ArrayList<String>(DatabaseConnectionStores.getInstance().getCurrentStore().listConnections());
        names.sort(String.CASE_INSENSITIVE_ORDER);
        if (!names.equals(items())) {
            m_connections.removeAllItems();
            for (String n : names) {
                m_connections.addItem(n);
            }
            if (chosen != null && names.contains(chosen)) {
                m_connections.setSelectedItem(chosen);
            }
        }
    }

    private List<String> items() {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < m_connections.getItemCount(); i++) {
            l.add(m_connections.getItemAt(i));
        }
        return l;
    }

    /** The context of an action in this editor: its node, this view and the event. */
    public Context newContext(EventObject event) {
        Context c = Context.newIdeContext(getContext().getNode());
        c.setView(this);
        c.setEvent(event);
        return c;
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            ContextMenu menu = EditorManager.getEditorManager().getContextMenu();
            Context c = newContext(e);
            menu.prepareShow(c);
            menu.show(c);
        }
    }

    /** Runs the command's action in this editor as its key does; false when there is no such action. */
    public boolean runAction(int cmdId, EventObject event) {
        IdeAction a = IdeAction.find(cmdId);
        if (a == null) {
            return false;
        }
        Context c = newContext(event);
        EditorManager.getEditorManager().getContextMenu().prepareShow(c);
        a.updateAction(c);
        a.actionPerformed(new ActionEvent(m_pane, ActionEvent.ACTION_PERFORMED, null));
        return true;
    }

    /** The name (in the connection store) of the connection chosen, or null. */
    public String getConnectionName() {
        return (String) m_connections.getSelectedItem();
    }

    public void setConnectionName(String name) {
        loadConnections();
        m_connections.setSelectedItem(name);
    }

    /** What Ctrl+Space runs. */
    public void setCompletionAction(Runnable completion) {
        m_completion = completion;
    }

    public BasicEditorPane getFocusedEditorPane() {
        return m_pane;
    }

    @Override
    public Component getGUI() {
        return m_gui;
    }
}
