package oracle.ide.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JTabbedPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.db.model.SqlNode;

/**
 * Host stand-in: the open editors, one tab each in the main window's editor area. Opening a node
 * that is open already brings its tab to the front; a SqlNode opens in a SqlEditor.
 */
public class EditorManager {
    private static final EditorManager s_instance = new EditorManager();
    private final List<Editor> m_editors = new ArrayList<Editor>();
    private final ContextMenu m_contextMenu = new ContextMenu();
    private final List<Consumer<Editor>> m_listeners = new CopyOnWriteArrayList<Consumer<Editor>>();

    public static EditorManager getEditorManager() {
        return s_instance;
    }

    public synchronized List<Editor> getAllEditors() {
        return new ArrayList<Editor>(m_editors);
    }

    /** The editor in front, or null. */
    public synchronized Editor getCurrentEditor() {
        JTabbedPane area = area();
        if (area != null && area.getSelectedComponent() != null) {
            for (Editor e : m_editors) {
                if (e.getGUI() == area.getSelectedComponent()) {
                    return e;
                }
            }
        }
        return m_editors.isEmpty() ? null : m_editors.get(m_editors.size() - 1);
    }

    public synchronized Editor openEditor(OpenEditorOptions options) {
        Context context = options.getContext();
        Editor editor = null;
        for (Editor e : m_editors) {
            if (context.getNode() != null && e.getContext().getNode() == context.getNode()) {
                editor = e;
            }
        }
        if (editor == null) {
            editor = context.getNode() instanceof SqlNode ? new SqlEditor(context) : new Editor(context);
            m_editors.add(editor);
            for (Consumer<Editor> l : m_listeners) {
                l.accept(editor);
            }
            if (area() != null) {
                area().addTab(editor.getTitle(), editor.getGUI());
            }
        }
        if (area() != null) {
            area().setSelectedComponent(editor.getGUI());
        }
        return editor;
    }

    public synchronized void closeEditors(List<Editor> editors) {
        for (Editor e : editors) {
            if (m_editors.remove(e) && area() != null) {
                area().remove(e.getGUI());
            }
        }
    }

    /** The right-click menu of the editors; its listeners fill it for the editor's context. */
    public ContextMenu getContextMenu() {
        return m_contextMenu;
    }

    /** Adds a listener told of each editor opened (new SQL editors are the SqlEditor kind). */
    public void addEditorListener(Consumer<Editor> opened) {
        m_listeners.add(opened);
    }

    private static JTabbedPane area() {
        return Ide.getMainWindow() != null ? Ide.getMainWindow().getEditorArea() : null;
    }
}
