/*
 * Runs menu actions that are defined as ObjectAction entries against a database object.
 * handleEvent works out the context, a DBObject and a connection name. It then either opens a
 * two-tab SQL prompt dialog through processAction, or launches an AbstractMenuAction loaded by
 * class name. The dialog's OK handler validates the prompt values, runs the SQL as a statement or
 * as a script, shows a confirmation message and notifies the registered IObjectActionListeners.
 * update enables or disables the IDE action by asking the action class, and the listener list is
 * static and shared by every caller of this lazily created singleton.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.controls.display.IDisplay;
import oracle.dbtools.raptor.controls.validators.IValidator;
import oracle.dbtools.raptor.controls.validators.ValidatableObject;
import oracle.dbtools.raptor.controls.validators.ValidatorRegistry;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;

public class ObjectActionController implements Controller {
  /**
   * Created on the first getInstance call while holding the class lock, then reused.
   */
  private static ObjectActionController _instance;
  /**
   * Stays null until the first addListener call; postProcessAction checks for null before
   * notifying anyone.
   */
  private static ArrayList<IObjectActionListener> _listeners;

  public static synchronized Controller getInstance() {
    if (_instance == null) {
      _instance = new ObjectActionController();
    }
    return _instance;
  }

  public static void addListener(IObjectActionListener listener) {
    if (_listeners == null)
      _listeners = new ArrayList<IObjectActionListener>();
    // Duplicates are kept, so a listener added twice receives each notification twice.
    _listeners.add(listener);
  }
  public static void removeListener(IObjectActionListener listener) {
    // ArrayList.remove drops only the first matching entry.
    if (_listeners != null)
      _listeners.remove(listener);
  }

  /**
   * Private, so the only instance is the one handed out by getInstance.
   */
  private ObjectActionController() {
  }

  /**
   * Returns false only when the IdeAction carries no ObjectAction. Otherwise it returns true even
   * when nothing ran, for example when the connection is missing or the action failed, so the
   * event counts as handled.
   */
  public boolean handleEvent(final IdeAction ideAction, Context ctx) {
    final ObjectAction gta = (ObjectAction)ideAction.getValue("ObjectAction.KEY");
    // Reports use context we placed in action properties and not the context passed into the method
    if (gta != null && gta.getProperty("ACTION_TYPE") != null && gta.getProperty("ACTION_TYPE").toString().equals("REPORT")) {
        ctx = (Context)gta.getProperty("CONTEXT");
    }
    // The report check above tests gta for null on its own, so this return can come after it.
    if(gta==null) return false;
    String conn_name=null;
    DBObject dbObject=null;
    // The DBObject is looked up in order: first the context property, then the menu item's client
    // property. If neither is present, only a connection name is taken from the context.
    if (ctx.getProperty("ObjectAction.DBOBJECT") != null) {
      dbObject = (DBObject)ctx.getProperty("ObjectAction.DBOBJECT");
      conn_name=dbObject.getConnectionName();
    }else if (gta.getMenuItem().getClientProperty("ObjectAction.DBOBJECT") != null) {
      dbObject           = (DBObject)gta.getMenuItem().getClientProperty("ObjectAction.DBOBJECT");
      conn_name=dbObject.getConnectionName();
    }else if (ctx.getProperty("ObjectAction.CONN_NAME") != null) {
        conn_name = (String)ctx.getProperty("ObjectAction.CONN_NAME");
    }
    // With exactly one selected element, the DBObject wraps that element. With zero or several
    // selected, or a null selection, it falls back to the context node.
    if (dbObject==null){
        Element[] objectElems = ctx.getSelection();
        Element objectElem = null;    
        if (objectElems != null && objectElems.length == 1) {
          objectElem = objectElems[0];
        }
        else {
          // No valid selection
          objectElem = ctx.getNode();
        }
        dbObject           = new DBObject(objectElem);
    }

    HashMap<String, Object> dict = null;
    // When the target is an IDisplay, its binds become the dictionary. The point of a mouse event
    // is passed to getBinds, and null is passed for a keyboard event or no event.
    if (ctx.getProperty("ObjectAction.TARGET.KEY")!=null && ctx.getProperty("ObjectAction.TARGET.KEY") instanceof IDisplay) {
      InputEvent ie          = (InputEvent)ctx.getProperty("ObjectAction.EVENT");
      Point      here        = null;
      if (ie != null && ie instanceof MouseEvent) {
        here = ((MouseEvent)ie).getPoint();
      }
      dict = ((IDisplay) ctx.getProperty("ObjectAction.TARGET.KEY")).getBinds(here);
    } else if (dbObject==null){ //REVIEW this will never happen!!!
          dbObject           = new DBObject(ctx.getNode());
    }
    // A connection name found in the context wins; otherwise the name comes from the resolved
    // DBObject.
    if (conn_name==null) {
      conn_name=dbObject.getConnectionName();
    }
    final String class_name=gta.getClassName();

    try{
      // A required connection that cannot be found ends the call silently. A DBException is
      // reported through its cause when that cause is an Exception, and otherwise as itself.
      if(gta.isConnectionRequired() && Connections.getInstance().getConnection(conn_name)==null){
        return true; // something is missing - quietly return and do nothing
      }
    }catch(DBException e){
        Throwable cause = e.getCause();
        ExceptionHandler.handleException((cause instanceof Exception) ? (Exception) cause : e);
        return true;
    }
    // Without a class name, the action is driven by SQL and prompts, so the prompt dialog is
    // opened.
    if (class_name==null){
      try{
        processAction(gta, conn_name,dict,dbObject);
      }catch(DBException e){
          ExceptionHandler.handleException(e);
      }
    }else{
      try {
        // use the action instance stored on the IdeAction, otherwise load it by class name
        AbstractMenuAction bma =  (AbstractMenuAction)ideAction.getValue("ObjectAction.CLASS");
        // A fresh instance, built with the no-arg constructor, is created on each call when none
        // is stored on the IdeAction.
        if (bma==null)
          bma = (AbstractMenuAction)getClass().getClassLoader().loadClass(class_name).newInstance(); // loaded with this class's loader rather than the system classloader
        
        // The object, context and arguments are set before launch so that the action can read
        // them.
        bma.setDBObject(dbObject);
        bma.setContext(ctx);
        bma.setArgs(gta.getClassArgs());
        bma.launch();
        
        // Listeners are notified only when the action hands back a DBObject, a connection is
        // required and the original object has a connection name. Prompt values are passed as
        // null.
        DBObject vo = bma.getDBObject();
        if (vo != null) {
            if(gta.isConnectionRequired() && dbObject.getConnectionName()!=null){
                postProcessAction(conn_name, gta, vo.getDictionary(),null,dbObject);
            } 
        }
      }catch (InstantiationException e) {
          // Reflection failures are only logged at WARNING, with the top stack frame as the
          // message; the user sees nothing.
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING,  e.getStackTrace()[0].toString(),e);
      } catch (IllegalAccessException e) {
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING,  e.getStackTrace()[0].toString(),e);
      } catch (ClassNotFoundException  e) {
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING,  e.getStackTrace()[0].toString(),e);
      } 
    }
    return true;
  }
  
  /**
   * The getConnection result is not kept, but a DBException from it ends the call before any
   * dialog is built; handleEvent reports it.
   */
  public void processAction(ObjectAction gta, String conn_name, Map<String, Object> dict,DBObject dbObject) throws DBException{
    Connections.getInstance().getConnection(conn_name);
    // The panel starts with the bind dictionary when there is one, and otherwise with the
    // DBObject's dictionary.
    SQLPromptPanel promptPanel = new SQLPromptPanel(gta, conn_name, dict != null ? dict : dbObject.getDictionary());
    if (dict != null) {
      promptPanel.setDictionary(dict);
    }
    // A valid DBObject's dictionary is applied after the bind dictionary.
    if (dbObject != null && dbObject.isValid()) {
      promptPanel.setDictionary(dbObject.getDictionary());
    }

    // processDialog later reads the SQL, the binds, the dictionary and the prompt values through
    // this panel and its prompt panel.
    final ActionSqlPanel sqlPanel = new ActionSqlPanel(promptPanel);
    // now display the SQL Dialog
    JPanel[] panels = new JPanel[] { promptPanel, sqlPanel };
    String[] labels = new String[]{Messages.getString("ObjectActionController.4"), Messages.getString("ObjectActionController.5")};
    UIUtils.showPanelAsTabbedDialog(panels,
                      labels, gta.getTitle(),
                      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The event source is the dialog itself; processDialog casts it to JEWTDialog to close
          // it.
          processDialog(e,sqlPanel, gta, conn_name,dbObject);
        }}, new SQLDialogHelpProvider(gta.getHelp()));
      
  }

  @Override
  public boolean update(final IdeAction action, final Context context) {
    boolean ok=false;
    final ObjectAction gta = (ObjectAction)action.getValue("ObjectAction.KEY");
    if (gta != null) {
      final String class_name=gta.getClassName();
      if (class_name!=null){
        try{
          final AbstractMenuAction bma = (AbstractMenuAction)getClass().getClassLoader().loadClass(class_name).newInstance();
          DBObject dbo = (DBObject)context.getProperty("ObjectAction.DBOBJECT");
          if (dbo == null) {
            dbo =
 (DBObject)gta.getMenuItem().getClientProperty("ObjectAction.DBOBJECT");
            if (dbo == null) {
              dbo = new DBObject(context.getNode());
            }
          }
          bma.setDBObject(dbo);
          bma.setContext(context);
          bma.setArgs(gta.getClassArgs());
          action.setEnabled(bma.isEnabled(context));
        } catch (Exception e) {
          // ignore
        }
      }
      ok=true;
    }
    return ok;
  }

  /**
   * Runs only when all prompts validate. The statement path closes the dialog only after a
   * successful execute, so a failure keeps the user's input.
   */
  private void processDialog(ActionEvent e,final ActionSqlPanel sqlPanel, final ObjectAction gta, final String conn_name, final DBObject dbObject) {
    // When validation fails, validateValues has already shown the errors and the dialog stays
    // open.
    if (validateValues(conn_name,sqlPanel, gta))
    {
      // The type "script" is matched ignoring case. This path closes the dialog without checking
      // how the script went.
      if (gta.getSqlType() != null && gta.getSqlType().equalsIgnoreCase("script"))
      {
        ScriptUtils.runAsScript(new StringReader(sqlPanel.getSQL()), conn_name);
        ((JEWTDialog)e.getSource()).closeDialog(false);
        processConfirm(gta, sqlPanel, conn_name);
        postProcessAction(conn_name, gta, sqlPanel.getDictionary(),sqlPanel.getPromptPanel().getValues(),dbObject);            
      } else {
  
        final DBUtil util = DBUtil.getInstance();
        // Errors are set to be raised, so a failing statement reaches the catch below and the
        // dialog stays open.
        util.setRaiseError(true);
  
        try {
          // A false result, when the lock is not obtained or no statement is prepared, leaves the
          // dialog open with no message.
          if (executeStatement(conn_name, sqlPanel.getSQL().trim(), sqlPanel.getBinds())) {
              Log.log(sqlPanel.getSQL());
              ((JEWTDialog)e.getSource()).closeDialog(false);
              processConfirm(gta, sqlPanel, conn_name);
              postProcessAction(conn_name, gta, sqlPanel.getDictionary(),sqlPanel.getPromptPanel().getValues(),dbObject);            
          }
        } catch (Exception ex) {
          ExceptionHandler.handleException(ex);
        }
      }
      }
    }

  /**
   * Returns true only after execute has run. The connection lock is held across prepare and
   * execute and released in the finally block, and errors on close are ignored. When lock returns
   * false, nothing runs and unlock is not called.
   */
  private boolean executeStatement(final String conn_name, String sqlText, Map<String, Object> binds) throws SQLException{
    DBUtil       util = DBUtil.getInstance();
    PreparedStatement st = null;
    if (Connections.getInstance().lock(conn_name)) {
        try {
          st = util.prepareExecute(conn_name, sqlText, binds);
          if (st != null) {
            st.execute();
            return true;
          }
        }  finally {
          if (st != null) {
            try {
              st.close();
            } catch (Exception e) {}
          }
          Connections.getInstance().getLock(conn_name).unlock();
        }
    }
    return false;
  }

  /**
   * Pairs each value with the prompt at the same index in gta.getPrompts(), and skips "confirm"
   * prompts. All failures are collected into one message; for example, a blank required "Name" and
   * a failing validator on "abc" give the Name text followed by a newline and the validator's
   * text.
   */
  private boolean validateValues(final String conn_name, final ActionSqlPanel sqlPanel, final ObjectAction gta) {
    boolean isValid=true;
    StringBuilder sb = new StringBuilder();
    ArrayList<String> promptValues = sqlPanel.getPromptPanel().getValues();
    IValidator validator=null;

      // check each prompt field
      // if its not a confirmation type check that its not empty and valid
    int p=-1;
    ObjectActionPrompt oap = null;
    String sqlValue = null;

    Object[] args = new Object[1];

    for (int i=0; i<promptValues.size(); i++) {
      oap = gta.getPrompts().get(i);
      sqlValue = promptValues.get(i);
      if (!oap.getType().equals("confirm")) {
        if(oap.isRequired()) {
          if(promptValues.get(i)==null || promptValues.get(i)
                                               .trim()
                                               .length() ==
                                               0)
            isValid=false;
        }
      // check validator for field if field has one
      

        if (oap.isRequired() && (sqlValue==null || sqlValue.trim().equals(""))) {
          // No newline is added before this text, unlike the validator messages below.
          sb.append(oap.getPrompt() + Messages.getString("ObjectActionController.10"));
          isValid=false;
        }else if (oap.getValidator()!=null){
          // The validator runs only when a required check did not already fail for this prompt.
          validator=ValidatorRegistry.getValidator(oap.getValidator());
          ValidatableObject vo = new ValidatableObject();
          vo.putValue("value", promptValues.get(i));
          vo.putValue("datatype", oap.getDataType());
          vo.putValue("typeAttrib", oap.getTypeAttribute());
          // The value of a prompt labelled "Data Type", if the panel has one, is passed along so
          // that the validator can check against the chosen type.
          p = sqlPanel.getPromptPanel().getPromptIndex("Data Type");
          if (p >= 0)
            vo.putValue("selected_data_type", promptValues.get(p));
          if(!validator.isValid(conn_name,vo)){
            args[0]= sqlValue;
            if (sb.length()>0) sb.append("\n");
            // The validator's message is a MessageFormat pattern whose {0} is the value entered.
            sb.append(MessageFormat.format(validator.getMessage(), args));
            isValid=false;
          }
        }
      }

    }

    // A single error dialog lists every failure at once.
    if (!isValid) {
      MessageDialog.error(sqlPanel, sb.toString(), Messages.getString("ObjectActionController.17"), null);
    }

    return isValid;
  }

    /**
     * Does nothing when no listener has ever been added. It runs removal first, then reload, then
     * reload of the parent, and swallows each listener's exception so that the remaining listeners
     * are still called.
     */
    private void postProcessAction(String conn_name, ObjectAction action, Map<String, Object> dict, ArrayList<String> promptValues, DBObject dbObject) {
      if ( _listeners != null ) {
        // Remove from Parent so that when reload is requested the parent doesn't attempt refresh 
        // on the element which was deleted
        if (action.isRemoveFromParent()) {
          for (IObjectActionListener oal: _listeners) {
            try {
                oal.removedFromParent(conn_name, action, dict, promptValues,dbObject);
            } catch (Exception e) {}
          }
          // Remove request from cache manager (NodeFactory)
          if (dbObject!=null && dbObject.getNode()!=null && NodeFactory.find(dbObject.getNode().getURL()) != null) {
            NodeFactory.uncache(dbObject.getNode().getURL());
          }
        }
        if (action.getReload()) {
            for (IObjectActionListener oal: _listeners) {
            try {
                oal.reload(conn_name, action, dict, promptValues,dbObject);
            } catch (Exception e) {}
          }
        }
        if (action.getReloadParent()) {
            for (IObjectActionListener oal: _listeners) {
            try {
                oal.reloadParent(conn_name, action, dict, promptValues,dbObject);
            } catch (Exception e) {}
          }
        }
      }
    }


  /**
   * Builds the confirmation text in up to three passes: dictionary substitution, then prompt
   * values with their defaults, then the results of the confirm SQL. The confirm SQL runs only
   * when a confirm message is set. Without one, the text is the action title plus a fixed message.
   */
  public void processConfirm(ObjectAction gta, ActionSqlPanel sqlPanel, String conn_name) {
      PropertyPanel confirmPanel = new PropertyPanel();
      confirmPanel.removeAll();
      ActionSql processSQL = new ActionSql();
      String title = null;
      String confirmTitle = gta.getConfirmTitle();
      if (confirmTitle == null) {
        title = Translate.translate(Messages.getString("ObjectActionController.18"));
      } else {
        title = processSQL.manualSubs(confirmTitle, sqlPanel.getDictionary());
      }

      String confirmMessage = gta.getTitle() + Messages.getString("ObjectActionController.19");
      if (gta.getConfirm()!=null && !gta.getConfirm().equals("")) {
        confirmMessage = processSQL.manualSubs(gta.getConfirm(), sqlPanel.getDictionary());
        confirmMessage = processSQL.processPrompts(confirmMessage, sqlPanel.getPromptPanel().getTextValues(), gta.getDefaults());
          if (gta.getConfirmSql() != null && !gta.getConfirmSql().equals("")) {
            // run the confirm SQL and substitute its results into the message
            processSQL.setSql(gta.getConfirmSql());
            processSQL.setDict(sqlPanel.getDictionary());
            // need to sub bind variables for any prompts that are part of the confirmMessage
            processSQL.processSql();
            // The result comes back as a map, which feeds the last substitution pass over the
            // message.
            HashMap<String, Object> map = DBUtil.getInstance().executeReturnHashMap(conn_name, processSQL.getSql(), processSQL.getBinds());
            confirmMessage = processSQL.manualSubs(confirmMessage, map);
        }
      }
      confirmPanel.addSingleComp(confirmMessage);
      UIUtils.showPanelAsDialog(confirmPanel, title, null, UIUtils.BUTTON_OK);
  }
}
