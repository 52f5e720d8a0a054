/*
 * Renames the identifier under the caret across a scope taken from the parse tree. rename first
 * gets the token list, either from a PL/SQL node's parser or by lexing the editor text, then finds
 * the token at the caret and asks for the new name. It then gets a parse tree: from the node it is
 * taken directly, while editor text is parsed through a ParseRunnable that stores the tree and
 * calls finishRename when the parse ends. In that case rename returns before any text is replaced.
 * The fields carry state between these steps, so finishRename depends on rename having set all of
 * them.
 */
package oracle.dbtools.raptor.refactor;

import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.insight.IdentifiersDb;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.util.Util;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

public class  Renamer {
  
  /**
   * State shared between rename and finishRename, which may run later from the parse callback.
   */
  List<LexerToken> src;
  ParseNode        root;
  int              offset;
  String           newName;
  BasicEditorPane  editorPane;
  
  public boolean rename(Context aContext) {
    Node node = aContext.getNode();
    View view = aContext.getView();
    
    editorPane = null;
    newName = null;
    
    if (node instanceof PlSqlNode) {
      editorPane = (BasicEditorPane) view.getGUI();
      src = ((PlSqlNode) node).parser.src;
    }
    else {
      if (view instanceof FindableEditor) {
        editorPane = ((FindableEditor) view).getFocusedEditorPane();
        try {
          src = 
              LexerToken.parse(editorPane.getText(0, editorPane.getDocument().getLength()));
        }
        catch (BadLocationException e) {
          MessageDialog.error(Ide.getMainWindow(), e.getMessage(), null, null);
          return false;
        }
        // Sources of more than 32766 tokens are refused with an error before any parsing.
        if (src.size() > 32766) {
          MessageDialog.error(Ide.getMainWindow(), 
              Messages.getString("Renamer.0"), null, null); //$NON-NLS-1$
          return false;
        }
      }
    }
    
    // Finds the index of the token containing the caret. Meeting a token that starts past the
    // caret means the caret sits in a gap, so the rename is rejected, as it is when the caret is
    // past the last token.
    int cursorPos = editorPane.getCaretPosition();
    // Starts at -1 so that after the loop it holds the index of the last token visited; an empty
    // token list leaves it at -1.
    offset = -1;
    for (LexerToken token: src) {
      offset++;
      if (token.begin > cursorPos) {
        MessageDialog.error(Ide.getMainWindow(), 
            Messages.getString("Renamer.1"), null, null); //$NON-NLS-1$
        return false;
      }
      // Both ends are inclusive, so a token spanning 10 to 15 matches a caret at 10, at 12 or at
      // 15.
      if (token.begin <= cursorPos && cursorPos <= token.end) {
        if (token.type != Token.IDENTIFIER) {
          MessageDialog.error(Ide.getMainWindow(), 
              Messages.getString("Renamer.2"), null, null); //$NON-NLS-1$
          return false;
        }
        break;
      }
    }
    // Reached with offset at the last token when the loop ran out, in which case the caret lies
    // past that token's end.
    if (offset < 0 || cursorPos > src.get(offset).end) {
      MessageDialog.error(Ide.getMainWindow(), 
          Messages.getString("Renamer.1"), null, null); //$NON-NLS-1$
      return false;
    }
    // The dialog is prefilled with the current name and returns null when cancelled.
    newName = askForNewName(src.get(offset).content);
    if (newName == null) {
      return false;
    }
    if (node instanceof PlSqlNode) {
      root = ((PlSqlNode) node).parser.output;
      if (root == null) {
        MessageDialog.error(Ide.getMainWindow(), 
            Messages.getString("Renamer.3"), null, null); //$NON-NLS-1$
        return false;
      }
    }
    else {
      if (view instanceof FindableEditor) {
        try {
          // The callback stores the parse tree in this Renamer and runs finishRename once parsing
          // completes.
          ParseRunnable pr = new ParseRunnable() {
            void finish() {
              finishRename();
            }
            void outputRoot(ParseNode root) {
              Renamer.this.root = root;
            }
          };
          pr.src = src;
          pr.start(true);
          // Returns true as soon as parsing has started, before the rename is applied.
          return true;
        }
        catch (ProgressException e) {
          MessageDialog.error(Ide.getMainWindow(), e.getMessage(), null, null);
          return false;
        }
      }
    }
    finishRename();
    return true;
  }
  
  /**
   * Shows a one-page dialog with a 30-column field and returns the edited text, or null if the
   * dialog is not confirmed.
   */
  private String askForNewName(String s) {
    JPanel myPanel = new JPanel(new FlowLayout());
    JTextField fieldNewValue = new JTextField(30);
    fieldNewValue.setText(s);
    myPanel.add(new JLabel(Messages.getString("Renamer.4"))); //$NON-NLS-1$
    myPanel.add(fieldNewValue);
    HelpSystem.getHelpSystem().registerTopic(myPanel, "f1_rename_variable_html");
    if (OnePageWizardDialogFactory.runDialog(myPanel, fieldNewValue, Messages.getString("Renamer.5") + s)) { //$NON-NLS-1$
      return fieldNewValue.getText();
    }
    return null;
  }
  
  /**
   * Uses the first identifier node whose token just before node.to equals the old name and whose
   * scope range, from Util.X(scope) up to Util.Y(scope), contains the caret token's index. It
   * replaces every token with the old name inside that range, then stops. If no node qualifies, an
   * error is shown.
   */
  void finishRename() {
    String oldName = src.get(offset).content;
    // Each replacement shifts later text by dLen; for example, renaming v_cnt (5 characters) to
    // v_count (7 characters) gives dLen 2, so the third match is moved by 2*2 = 4.
    int dLen = newName.length() - oldName.length();
    Map<ParseNode, Integer> identifiers = IdentifiersDb.instance.collectIdentifiers(root);
    for (ParseNode node : identifiers.keySet()) {
      if (src.get(node.to - 1).content.equals(oldName)) {
        Integer scope = identifiers.get(node);
        if (Util.X(scope) <= offset && offset < Util.Y(scope)) {
          int i, dOff = 0;
          for (i = Util.X(scope); i < Util.Y(scope); i++) {
            if (!src.get(i).content.equals(oldName)) {
              continue;
            }
            // each earlier replacement shifts later positions by the length difference
            editorPane.setSelectionStart(
              src.get(i).begin + dOff * dLen);
            editorPane.setSelectionEnd(
              src.get(i).end +   dOff * dLen);
            editorPane.replaceSelection(newName);
            dOff++;
          }
          // Only the first matching scope is renamed, which also skips the error below.
          return;
        }
      }
    }
    MessageDialog.error(Ide.getMainWindow(), oldName + Messages.getString("Renamer.6"), null, null); //$NON-NLS-1$
  }
}
