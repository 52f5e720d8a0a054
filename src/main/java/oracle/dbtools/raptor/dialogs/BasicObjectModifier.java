/*
 * Fills a database navigator context menu with XML-defined actions each time it opens.
 * menuWillShow finds the selected database object, first from the context property, then from the
 * node or the first selected element. It writes the object and its connection name back into the
 * context for the actions, and asks the shared XMLBasedObjectAction to add its items. The menu
 * filter added there is removed again in menuWillHide, so the two calls pair up on each show that
 * finds an object.
 */
package oracle.dbtools.raptor.dialogs;

import java.util.logging.Logger;

import oracle.dbtools.raptor.ContextMenuFilter;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.model.Element;
import oracle.ide.performance.PerformanceLogger;
import oracle.javatools.db.SchemaObject;

public class BasicObjectModifier implements ContextMenuListener {
    private Logger logger = Logger.getLogger(BasicObjectModifier.class.getName());
    /// Basic fields
    protected PropertyPanel _panel;
    protected SchemaObject _schemaObject;
    protected String _title;
    private DBObject _dbObject = null;
    private ObjectAction _currAction;
    private static BasicObjectModifier _basicObjectModifier = null;
    private XMLBasedObjectAction _xmlActions;

    /**
     * Private so that getInstance creates the only instance; a failure to load the XML actions is
     * passed to ExceptionHandler and leaves _xmlActions null.
     */
    private BasicObjectModifier() {
        try {
            _xmlActions = XMLBasedObjectAction.getInstance();
        } catch (Exception excpt) {
            ExceptionHandler.handleException(excpt);
        }
    }

    public static synchronized BasicObjectModifier getInstance() {
        if (_basicObjectModifier == null) {
            _basicObjectModifier = new BasicObjectModifier();
        }
        return _basicObjectModifier;
    }

    public void init() {
    }

    public ObjectAction getCurrentAction() {
        return _currAction;
    }

    public void menuWillShow(ContextMenu contextMenu) {
        PerformanceLogger.get().startTiming(this.getClass().getName() + ".menuWillShow");
        Context context = contextMenu.getContext();
        Element[] elements = context.getSelection();
        Element dentry = context.getNode();
        // getSelection may return null, which counts as no selection.
        boolean multiple = (elements != null && elements.length > 1);

        _dbObject = (DBObject) context.getProperty("ObjectAction.DBOBJECT");

        if (dentry == null && elements != null && elements.length > 0) {
            dentry = elements[0];
        }
        // A node from the context wins over the DBObject stored in the context property, which is
        // kept only when there is neither a node nor a selection.
        if (dentry != null) {


            _dbObject = new DBObject(dentry);
        }
        if (_dbObject != null) {
            context.setProperty("ObjectAction.CONN_NAME", _dbObject.getConnectionName());
            context.setProperty("ObjectAction.DBOBJECT", _dbObject);

            // For a recycle bin entry every existing menu item is removed first, so only the XML
            // actions added next remain.
            if (_dbObject.getObjectType() != null && _dbObject.getObjectType().equals("RECYCLEBIN")) {
                contextMenu.removeAll();
            }

            logger.info("Finding Context Menu for:" + _dbObject.getKey() + ":" + _dbObject.getObjectName()+"\n");
            // multiple tells the XML actions whether more than one element is selected.
            _xmlActions.addToMenu(contextMenu, _dbObject, multiple);

            PerformanceLogger.get().stopTiming(this.getClass().getName() + ".menuWillShow", "Finished XML Based Menus");
            contextMenu.addMenuFilter(ContextMenuFilter.getInstance());

            logger.info(context.toString());
            contextMenu.sortContainer(contextMenu.getGUI(true));


        }
    }

    public void menuWillHide(ContextMenu contextMenu) {
        contextMenu.removeMenuFilter(ContextMenuFilter.getInstance());
    }

    /**
     * Returning false leaves the default action on a node to other listeners.
     */
    public boolean handleDefaultAction(Context context) {
        return false;
    }

}
