package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;

/**
 * An object action done in Java: an action definition names the subclass (className), which is
 * made by its no-argument constructor and given the object, the context and the definition's
 * classArgs before launch.
 */
public abstract class AbstractMenuAction {
    /**
     * Both are null until their setters are called. Subclasses read them in launch, so both must
     * be set first.
     */
    private DBObject m_dbObject;
    private Context m_context;

    /** Does the action. */
    public abstract void launch();

    /** Takes the definition's classArgs (null when it has none). */
    public abstract void setArgs(String args);

    public DBObject getDBObject() {
        return m_dbObject;
    }

    public void setDBObject(DBObject dbObject) {
        m_dbObject = dbObject;
    }

    public Context getContext() {
        return m_context;
    }

    public void setContext(Context context) {
        m_context = context;
    }

    /** Whether the action can be done in the context; true unless a subclass says otherwise. */
    public boolean isEnabled(Context context) {
        // The context passed here need not be the one given to setContext.
        return true;
    }
}
