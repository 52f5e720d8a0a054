/*
 * Holds an action's selection, node, event, workspace, project, view and named values in plain
 * fields; the selection array is copied on each set and get, and a null selection becomes an empty
 * one.
 */
package oracle.ide;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;

/**
 * Host stand-in: what an action works on: the selected elements, the node (document) they belong
 * to, the event that started it, and named values.
 */
public class Context {
    private Element[] m_selection = new Element[0];
    private Node m_node;
    private EventObject m_event;
    private final Map<String, Object> m_props = new HashMap<String, Object>();
    private Workspace m_workspace;
    private Project m_project;
    private View m_view;

    public Context() {
    }

    public Context(Element[] selection) {
        setSelection(selection);
    }

    public static Context newIdeContext(Element element) {
        Context c = new Context(new Element[] { element });
        if (element instanceof Node) {
            c.setNode((Node) element);
        }
        return c;
    }

    public Element[] getSelection() {
        return m_selection.clone();
    }

    public void setSelection(Element[] selection) {
        m_selection = selection != null ? selection.clone() : new Element[0];
    }

    public Element getElement() {
        return m_selection.length > 0 ? m_selection[0] : null;
    }

    public Node getNode() {
        return m_node;
    }

    public void setNode(Node node) {
        m_node = node;
    }

    public EventObject getEvent() {
        return m_event;
    }

    public void setEvent(EventObject event) {
        m_event = event;
    }

    public Object getProperty(String key) {
        return m_props.get(key);
    }

    public void setProperty(String key, Object value) {
        m_props.put(key, value);
    }

    public Workspace getWorkspace() {
        return m_workspace;
    }

    public void setWorkspace(Workspace workspace) {
        m_workspace = workspace;
    }

    public Project getProject() {
        return m_project;
    }

    public void setProject(Project project) {
        m_project = project;
    }

    /** The view the context comes from (an editor, a navigator), or null. */
    public View getView() {
        return m_view;
    }

    public void setView(View view) {
        m_view = view;
    }
}
