package oracle.dbtools.raptor.refactor;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;

/**
 * Extract Procedure: moves the statements selected in the editor into a new procedure of a name the
 * user gives. Inside a PL/SQL block the procedure is declared at the end of the declarations of the
 * innermost block holding the selection (where everything the statements use is visible) and the
 * selection becomes a call of it; elsewhere the selection becomes a CREATE PROCEDURE statement.
 */
public class ProcedureExtractor {
  /**
   * Looked up once by name; every parse node is tested against this id.
   */
  private static final int block_body = BackgroundParser.translateSymbol("block_body"); //$NON-NLS-1$

  public void extract(Context context) {
    if (!(context.getView() instanceof FindableEditor))
      return;
    BasicEditorPane pane = ((FindableEditor) context.getView()).getFocusedEditorPane();
    int start = pane.getSelectionStart();
    int end = pane.getSelectionEnd();
    String text = pane.getText();
    // Surrounding whitespace is left out, so the first line of the selection starts at its first
    // character.
    while (start < end && Character.isWhitespace(text.charAt(start)))
      start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1)))
      end--;
    String selection = text.substring(start, end);
    if (selection.length() == 0) {
      MessageDialog.error(Ide.getMainWindow(), Messages.getString("ProcedureExtractor.0"), null, null); //$NON-NLS-1$
      return;
    }
    String name = askForName();
    // Cancel or a blank name stops here, before anything is parsed or edited.
    if (name == null || name.trim().length() == 0)
      return;
    name = name.trim();
    List<LexerToken> src = LexerToken.parse(text);
    ParseNode root = ParseRunnable.parse(src);
    // the innermost body whose statements hold the selection
    ParseNode body = null;
    // The last match is kept, which gives the innermost body when outer nodes come before inner
    // ones. The selection must lie strictly between the body's first and last tokens.
    for (ParseNode n : root.descendants())
      if (n.contains(block_body) && src.get(n.from).end <= start && end <= src.get(n.to - 1).begin)
        body = n;
    // Narrows the selection to the trimmed range, so the replacement covers exactly the extracted
    // statements.
    pane.select(start, end);
    pane.beginEdit(new EditDescriptor(Translate.translate(RefactorMenu.EXTRACT_PROCEDURE)));
    try {
      if (body == null) {
        // Outside any block, the statements become a standalone CREATE PROCEDURE, terminated by
        // "/".
        pane.replaceSelection("create or replace procedure " + name + " as\nbegin\n" + indent(selection, "  ") //$NON-NLS-1$ //$NON-NLS-2$
                              + "\nend " + name + ";\n/\n"); //$NON-NLS-1$ //$NON-NLS-2$
        return;
      }
      // The offset is taken from the original text; it stays valid because every edit at or after
      // it comes later.
      int at = src.get(body.from).begin;
      int line = text.lastIndexOf('\n', at - 1) + 1;
      // The margin is the indentation of the body's first token, but only when nothing else
      // precedes that token on its line.
      String margin = text.substring(line, at).trim().length() == 0 ? text.substring(line, at) : ""; //$NON-NLS-1$
      ParseNode block = root.parent(body.from, body.to);
      boolean declared = false;
      // Without a DECLARE, IS or AS between the block's start and the body, the new procedure
      // needs a "declare" of its own.
      for (int i = block == null ? body.from : block.from; i < body.from; i++)
        declared |= src.get(i).content.matches("(?i)declare|is|as"); //$NON-NLS-1$
      // Replaced first: the selection lies after at, so this edit does not move at. Inserting
      // first would shift the selection's offsets.
      pane.replaceSelection(name + ";"); //$NON-NLS-1$
      // Ends with the margin, so the body's first token keeps its indentation after the insert.
      pane.getDocument().insertString(at, (declared ? "" : "declare\n" + margin) + "procedure " + name + " is\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                      + margin + "begin\n" + indent(selection, margin + "  ") + "\n" + margin + "end " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                      + name + ";\n" + margin, null); //$NON-NLS-1$
    }
    catch (BadLocationException e) {
      MessageDialog.error(Ide.getMainWindow(), e.getMessage(), null, null);
    }
    finally {
      pane.endEdit();
    }
  }

  /** The lines of the statements at the margin, their own indentation past the least of it kept. */
  private static String indent(String statements, String margin) {
    String[] lines = statements.split("\n"); //$NON-NLS-1$
    // Stays at MAX_VALUE when every later line is blank; substring is then never reached, because
    // blank lines become empty.
    int least = Integer.MAX_VALUE;
    for (int i = 1; i < lines.length; i++)
      if (lines[i].trim().length() > 0)
        least = Math.min(least, lines[i].length() - lines[i].replaceAll("^\\s+", "").length()); //$NON-NLS-1$ //$NON-NLS-2$
    // Example: "a;", "    b;", "      c;" with margin "  " gives "  a;", "  b;", "    c;".
    StringBuilder sb = new StringBuilder(margin + lines[0]);
    for (int i = 1; i < lines.length; i++)
      sb.append('\n').append(lines[i].trim().length() == 0 ? "" : margin + lines[i].substring(least)); //$NON-NLS-1$
    return sb.toString();
  }

  private String askForName() {
    JPanel panel = new JPanel(new FlowLayout());
    JTextField field = new JTextField(30);
    panel.add(new JLabel(Messages.getString("ProcedureExtractor.1"))); //$NON-NLS-1$
    panel.add(field);
    if (OnePageWizardDialogFactory.runDialog(panel, field, Translate.translate(RefactorMenu.EXTRACT_PROCEDURE)))
      return field.getText();
    // Null when the dialog is cancelled.
    return null;
  }
}
