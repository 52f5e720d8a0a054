/*
 * Adds a Refactor submenu holding three commands (case conversion, procedure extraction and
 * rename) to the SQL and PL/SQL editor context menu, and sends each command to the helper object
 * that carries it out. A static block resolves the three command ids before any instance exists.
 * init builds the actions on the shared singleton, registers that same object as a context menu
 * listener and loads the keyboard accelerators. On each show, menuWillShow builds the submenu from
 * those actions and makes this object their controller. handleEvent then matches a fired action's
 * command id to pick the helper. init has to run before a menu is shown, because menuWillShow
 * reads the action fields that initAction fills in.
 */
package oracle.dbtools.raptor.refactor;

import javax.swing.JMenu;
import javax.swing.text.JTextComponent;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.Messages;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.view.View;

public class RefactorMenu implements Controller, ContextMenuListener {
  
  private static final String ACCELERATOR_FILE = 
      "oracle/dbtools/raptor/refactor/accelerators.xml";
  
  /**
   * Created lazily by getInstance, so init, the listener registration and the actions all use one
   * object.
   */
  private static RefactorMenu _instance;
  
  /**
   * Creates the instance on the first call and returns that same object on every later call.
   */
  public static RefactorMenu getInstance() {
    if (_instance == null) {
      _instance = new RefactorMenu();
    }

    return _instance;
  }
  
  public static String UPPER_LOWER_INITCAP = Messages.getString("RefactorMenu.1"); //$NON-NLS-1$
  public static String EXTRACT_PROCEDURE = Messages.getString("RefactorMenu.2"); //$NON-NLS-1$
  public static String RENAME = Messages.getString("RefactorMenu.3"); //$NON-NLS-1$
  
  /**
   * Command ids for the three refactorings; handleEvent compares a fired action's id against these
   * to choose a helper.
   */
  private static int _cmdULI;
  private static int _cmdEP;
  private static int _cmdRN;
  
  static {
    // Each fixed key string yields the IDE command id for one refactoring, and these are assigned
    // when the class loads.
    String caseId = "oracle.dbtools.raptor.refactor.RefactorMenu.CASE_ID"; //$NON-NLS-1$
    _cmdULI = Ide.findOrCreateCmdID(caseId);
    String extrProcId = "oracle.dbtools.raptor.refactor.RefactorMenu.EXTR_PROC_ID"; //$NON-NLS-1$
    _cmdEP = Ide.findOrCreateCmdID(extrProcId);
    String renameId = "oracle.dbtools.raptor.refactor.RefactorMenu.RENAME_ID"; //$NON-NLS-1$
    _cmdRN = Ide.findOrCreateCmdID(renameId);
  }
  
  private IdeAction actionUpperLowerInitcap = null;
  private IdeAction actionExtractProcedure = null;
  private IdeAction actionRename = null;
  
  private static JMenu menuRefactor = null;
  
  private CaseConverter caseConverter = new CaseConverter();
  private ProcedureExtractor procExtractor = new ProcedureExtractor();
  private Renamer renamer = new Renamer();
  
  /**
   * Builds each action at most once, because the null checks keep existing actions on a repeated
   * call. The localized label is split into plain text, with the mnemonic marker stripped, and a
   * mnemonic key code that is passed to IdeAction.get separately.
   */
  public void initAction() {
    String _menuULI = RefactorMenu.UPPER_LOWER_INITCAP;
    String newLabel = StringUtils.stripMnemonic(_menuULI);
    Integer newMnemon =
      new Integer(StringUtils.getMnemonicKeyCode(_menuULI));
    if (this.actionUpperLowerInitcap == null) {
      this.actionUpperLowerInitcap =
          IdeAction.get(RefactorMenu._cmdULI, null, newLabel, null, newMnemon,
            null, null, null, false);
      this.actionUpperLowerInitcap.setEnabled(true);
    }
    String _menuEP = RefactorMenu.EXTRACT_PROCEDURE;
    String newLabelExtr = StringUtils.stripMnemonic(_menuEP);
    Integer newMnemonExtr =
      new Integer(StringUtils.getMnemonicKeyCode(_menuEP));
    if (this.actionExtractProcedure == null) {
      this.actionExtractProcedure =
          IdeAction.get(RefactorMenu._cmdEP, null, newLabelExtr, null, newMnemonExtr,
            null, null, null, false);
      this.actionExtractProcedure.setEnabled(true);
    }
    String _menuRN = RefactorMenu.RENAME;
    String newLabelRN = StringUtils.stripMnemonic(_menuRN);
    Integer newMnemonRN =
      new Integer(StringUtils.getMnemonicKeyCode(_menuRN));
    if (this.actionRename == null) {
      this.actionRename =
          IdeAction.get(RefactorMenu._cmdRN, null, newLabelRN, null, newMnemonRN,
            null, null, null, false);
      this.actionRename.setEnabled(true);
    }
  }
  
  /**
   * Order matters: the actions must exist before the listener can show them, and accelerators are
   * loaded through this class's class loader so the bundled file is found beside it.
   */
  public static void init() {
    RefactorMenu.getInstance().initAction();
    EditorManager.getEditorManager().getContextMenu().addContextMenuListener (RefactorMenu.getInstance ());

    Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(getInstance().getClass().getClassLoader(),
        ACCELERATOR_FILE);
  }
  
  /**
   * Returns true once one of the three helpers has run for the matching command id, and false for
   * any other id.
   */
  public boolean handleEvent(IdeAction action, Context context) {
    int cmd = action.getCommandId();
    if (RefactorMenu._cmdULI == cmd) {
      caseConverter.convert(context);
      return true;
    }
    if (RefactorMenu._cmdEP == cmd) {
      procExtractor.extract(context);
      return true;
    }
    if (RefactorMenu._cmdRN == cmd) {
      renamer.rename(context);
      return true;
    }
    return false;
  }
  
  /**
   * Always true, so the actions stay enabled whatever the context.
   */
  public boolean update(IdeAction action, Context context) {
    return true;
  }
  
  public boolean handleDefaultAction(Context context) {
    return true;
  }
  
  public void menuWillHide(ContextMenu menu) {
  }
  
  /**
   * Builds a new Refactor submenu on every show and stores it in the static field, replacing the
   * one from the previous show.
   */
  public void menuWillShow(ContextMenu menu) {
    Context context = null;
    
    // A null menu or a menu without a context adds nothing.
    context = (menu == null) ? null : menu.getContext();
    
    if (context == null) {
      return;
    }
    
    // Only offer the refactor menu inside SQL / PL/SQL text editors
    if (!isMenuAvailable(context)) {
      return;
    }
    String menuCaseTitle = Messages.getString("RefactorMenu.7");
    menuRefactor = menu.createMenu(menuCaseTitle, StringUtils
        .getMnemonicKeyCode(menuCaseTitle));
    menuRefactor.add(menu.createMenuItem(this.actionUpperLowerInitcap));
    menuRefactor.add(menu.createMenuItem(this.actionExtractProcedure));
    menuRefactor.add(menu.createMenuItem(this.actionRename));
    
    // addController runs on every show, so the same controller is attached to the actions again
    // each time.
    menuRefactor.setSelected(false);
    
    this.actionUpperLowerInitcap.addController(this);
    this.actionUpperLowerInitcap.setEnabled(true);
    this.actionExtractProcedure.addController(this);
    this.actionExtractProcedure.setEnabled(true);
    this.actionRename.addController(this);
    this.actionRename.setEnabled(true);
    
    menu.add(menuRefactor);
  }
  
  /**
   * Returns true only when the event came from a text component and either the node's class name
   * ends in one of four suffixes or the view's class name ends in SqlEditor. For example, a node
   * whose class name ends in PlSqlNode, with a text component as the source, passes this check.
   */
  private static boolean isMenuAvailable(Context context) {
    Node node = context.getNode();
    View view = context.getView();
    if (!((node.getClass().getName().endsWith("sqlview.SqlEditorNode") 
        || node.getClass().getName().endsWith("PlSqlNode")
        || node.getClass().getName().endsWith("PlSqlBaseNode") 
        || node.getClass().getName().endsWith("TriggerNode")  
        || view.getClass().getName().endsWith("SqlEditor"))
          && (context.getEvent().getSource() instanceof JTextComponent)))
      return false;
    return true;
  }
}
