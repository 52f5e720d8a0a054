package oracle.dbtools.raptor.navigator.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.Element;

import oracle.dbtools.raptor.controls.display.DisplayCodeEditor;
import oracle.dbtools.raptor.controls.display.SourceObjectViewer;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.navigation.NavigationPoint;
import oracle.javatools.editor.BasicEditorPane;

/**
 * A database object that has source code (package, procedure, ...). Its children are the parts its
 * folder's child query lists; going to a part opens the source at the part's line.
 */
public class DatabaseSourceNode extends ObjectNode implements RunnableSourceNode {
    @Override
    public boolean mayHaveChildren() {
        // Expandable only when the folder's descriptor names a child type.
        return getNodeInstance().getDescriptor().getChildType() != null;
    }

    @Override
    public Iterator<ChildObjectElement> getChildren() {
        List<ChildObjectElement> children = new ArrayList<ChildObjectElement>();
        try {
            for (DBChildInstance c : getNodeInstance().listChildren(getNodeInstance().getDescriptor().getChildType())) {
                // LINE must be a Number. Any failure is reported and the parts gathered so far are
                // still shown.
                children.add(new ChildObjectElement(c.getName(), ((Number) c.getProperty("LINE")).intValue())); //$NON-NLS-1$
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return children.iterator();
    }

    /** The type of the object's text in ALL_SOURCE. */
    public String getSourceType() {
        return getNodeInstance().getDescriptor().getSourceType();
    }

    public NavigationPoint getNavigationPoint(final ChildObjectElement child) {
        return new NavigationPoint() {
            public void navigate() {
                // The source opens only when the user navigates, not when the point is made.
                open(child.getLine());
            }
        };
    }

    /** Opens the object's source in the editor area with the caret at the start of the line (from 1). */
    public DisplayCodeEditor open(int line) {
        DisplayCodeEditor display = SourceObjectViewer.open(getConnectionName(), getSchemaName(), getSourceType(),
                                                            getObjectName());
        BasicEditorPane pane = display.getCodeEditor();
        Element lines = pane.getDocument().getDefaultRootElement();
        pane.setCaretPosition(lines.getElement(Math.min(line, lines.getElementCount()) - 1).getStartOffset());
        pane.requestFocusInWindow();
        return display;
    }
}
