package oracle.dbtools.raptor.refactor;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;

/**
 * Upper/Lower/InitCap: changes the case of the words (keywords and names) selected in the editor,
 * in turn: to lower case when they are all upper case, to initial capitals when they are all lower
 * case, else to upper case. Quoted names and text literals are left as they are. The selection is
 * kept, so the next call goes on to the next case.
 */
public class CaseConverter {
  public void convert(Context context) {
    if (!(context.getView() instanceof FindableEditor))
      return;
    BasicEditorPane pane = ((FindableEditor) context.getView()).getFocusedEditorPane();
    // Taken before the replacement, so the converted text can be selected again.
    int start = pane.getSelectionStart();
    String text = pane.getSelectedText();
    if (text == null || text.length() == 0)
      return;
    // One edit, ended in finally, so the change is undone as a single step.
    pane.beginEdit(new EditDescriptor(Translate.translate(RefactorMenu.UPPER_LOWER_INITCAP)));
    try {
      pane.replaceSelection(convert(text));
    }
    finally {
      pane.endEdit();
    }
    // The converted text has the same length as the original, so this selects exactly it and the
    // next call cycles on.
    pane.select(start, start + text.length());
  }

  static String convert(String text) {
    // Only identifiers decide the mode, and only identifiers change; literals and quoted names do
    // not.
    StringBuilder words = new StringBuilder();
    for (LexerToken t : LexerToken.parse(text))
      if (t.type == Token.IDENTIFIER)
        words.append(t.content).append(' ');
    String all = words.toString();
    // 1 means all upper, so lower the words; 2 means all lower, so use initial capitals; 0 means
    // mixed, so use upper. Words with no letters count as all upper.
    int mode = all.equals(all.toUpperCase()) ? 1 : all.equals(all.toLowerCase()) ? 2 : 0;
    StringBuilder ret = new StringBuilder(text);
    for (LexerToken t : LexerToken.parse(text)) {
      if (t.type != Token.IDENTIFIER)
        continue;
      for (int i = t.begin; i < t.end; i++) {
        char c = text.charAt(i);
        // Example: "select emp_no" gives "Select Emp_No", because the character after "_" starts a
        // new part.
        boolean first = i == t.begin || !Character.isLetterOrDigit(text.charAt(i - 1));
        // A per-character case change keeps each offset, so token positions stay valid in ret.
        ret.setCharAt(i, mode == 0 || mode == 2 && first ? Character.toUpperCase(c) : Character.toLowerCase(c));
      }
    }
    return ret.toString();
  }
}
