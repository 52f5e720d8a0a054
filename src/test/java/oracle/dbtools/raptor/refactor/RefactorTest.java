/*
 * Exercises the Refactor submenu of one shared SQL editor. text() loads the editor and sets the
 * selection from markers in a string. refactor() installs a dialog handler that types the answer
 * and presses OK. It then builds the editor's context menu from a right-click event and clicks the
 * matching item inside the Refactor submenu. The assertions compare the editor text, or the last
 * message shown, with what the refactor should leave.
 */
package oracle.dbtools.raptor.refactor;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.UiFind;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.SqlEditor;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Refactor submenu of the SQL editor's context menu. */
public class RefactorTest {
  /**
   * Built once for the class; each test replaces its text, so the tests share the pane but not its
   * content.
   */
  private static SqlEditor s_editor;

  @BeforeClass
  public static void editor() {
    // RefactorMenu.init() runs before the editor and its context menu are first used.
    RefactorMenu.init();
    s_editor = new SqlEditor(Context.newIdeContext(new SqlNode()));
  }

  @After
  public void reset() {
    JEWTDialog.setHeadlessHandler(null);
  }

  /** Puts the text in the editor, selected from the first '[' to the first ']' (markers removed). */
  private static BasicEditorPane text(String text) {
    BasicEditorPane pane = s_editor.getFocusedEditorPane();
    int start = text.indexOf('[');
    // The minus one accounts for the '[' removed ahead of ']'. In "[ab]", ']' is at 3, so the end
    // is 2 and "ab" is selected from 0 to 2. "[]" gives start equal to end, a caret with no
    // selection.
    int end = text.indexOf(']') - 1;
    pane.setText(text.replace("[", "").replace("]", ""));
    pane.select(start, end);
    return pane;
  }

  /** Right-clicks the editor and chooses the item of the Refactor menu, the dialog answered with answer. */
  private static void refactor(String item, final String answer) {
    // Items that open no dialog never call this handler, so a null answer is harmless for them.
    JEWTDialog.setHeadlessHandler(dlg -> {
      UiFind.find(dlg, JTextField.class).setText(answer);
      UiFind.button(dlg, "OK").doClick();
    });
    BasicEditorPane pane = s_editor.getFocusedEditorPane();
    ContextMenu menu = EditorManager.getEditorManager().getContextMenu();
    // A right-button press at (5,5) flagged as a popup trigger, turned into an editor context so
    // the menu is filled as a real right click would fill it.
    menu.prepareShow(s_editor.newContext(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
    // The menu's GUI is built before its items are read.
    menu.getGUI(true);
    for (Component c : menu.getItems())
      if (c instanceof JMenu && "Refactor".equals(((JMenu) c).getText()))
        for (Component i : ((JMenu) c).getMenuComponents())
          if (item.equals(((JMenuItem) i).getText()))
            ((JMenuItem) i).doClick();
  }

  @Test
  public void convertsCase() {
    BasicEditorPane pane = text("[select ename from emp where job = 'clerk' and \"Sal\" > 1]");
    // Each run moves the selection one step through the cycle Initcap, upper, lower; the quoted
    // literal 'clerk' and the quoted identifier "Sal" keep their case.
    refactor("Upper/Lower/InitCap", null);
    assertEquals("Select Ename From Emp Where Job = 'clerk' And \"Sal\" > 1", pane.getText());
    refactor("Upper/Lower/InitCap", null);
    assertEquals("SELECT ENAME FROM EMP WHERE JOB = 'clerk' AND \"Sal\" > 1", pane.getText());
    refactor("Upper/Lower/InitCap", null);
    assertEquals("select ename from emp where job = 'clerk' and \"Sal\" > 1", pane.getText());
  }

  @Test
  public void extractsProcedure() {
    // The selected statements move into procedure bump, declared at the end of the declare
    // section, and a call to bump takes their place.
    BasicEditorPane pane = text("declare\n  total number := 0;\nbegin\n  [total := total + 1;\n  dbms_output.put_line(total);]\nend;\n");
    refactor("Extract Procedure...", "bump");
    assertEquals("declare\n  total number := 0;\nprocedure bump is\nbegin\n  total := total + 1;\n  dbms_output.put_line(total);\n"
                 + "end bump;\nbegin\n  bump;\nend;\n", pane.getText());
    // When the enclosing block has no declare section, one is added to the inner block to hold the
    // procedure.
    pane = text("begin\n  begin\n    [null;]\n  end;\nend;\n");
    refactor("Extract Procedure...", "p");
    assertEquals("begin\n  declare\n  procedure p is\n  begin\n    null;\n  end p;\n  begin\n    p;\n  end;\nend;\n", pane.getText());
  }

  @Test
  public void renamesInTheScopeOfTheDeclaration() {
    String outer = "declare\n  x number := 1;\nbegin\n  declare\n    x number := 2;\n  begin\n    ";
    // The caret sits before the inner x, so only the inner declaration and its uses are renamed;
    // the outer x after the inner end keeps its name.
    BasicEditorPane pane = text(outer + "[]x := x + 1;\n  end;\n  x := x * 10;\nend;\n");
    refactor("Rename Local Variable...", "y");
    assertEquals(outer.replace("    x", "    y") + "y := y + 1;\n  end;\n  x := x * 10;\nend;\n", pane.getText());
    // caret off any identifier: between tokens, on ":=", after the last token
    for (String at : new String[] { "begin [] x := 1; end;", "begin x :=[] 1; end;", "begin x := 1; end;\n[]" }) {
      text(at);
      refactor("Rename Local Variable...", "z");
      // Only the caret placed after ":=" (the one string containing "=[") gives the identifier
      // message; the other two give the name message.
      assertEquals(at, at.contains("=[") ? "The caret is not on an identifier." : "The caret is not on a name.",
                   MessageDialog.getLastMessage());
    }
  }
}
