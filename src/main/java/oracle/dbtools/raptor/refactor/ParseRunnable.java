package oracle.dbtools.raptor.refactor;

import java.util.List;

import oracle.dbtools.parser.CYK;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.raptor.Messages;
import oracle.ide.dialogs.ProgressRunnable;

/**
 * Parses the tokens src on a worker thread behind a progress box, then, on the thread that
 * started it, hands the tree to outputRoot and calls finish. Nothing is called when it is
 * cancelled.
 */
abstract class ParseRunnable extends ProgressRunnable {
  List<LexerToken> src;

  ParseRunnable() {
    setTitle(Messages.getString("ParseRunnable.0")); //$NON-NLS-1$
    setMessage(Messages.getString("ParseRunnable.0")); //$NON-NLS-1$
  }

  static ParseNode parse(List<LexerToken> src) {
    Matrix matrix = CYK.initArray1(src);
    CYK.closure(matrix, 0, src.size() + 1, null);
    return CYK.forest(src.size(), matrix);
  }

  @Override
  protected Object doWork() {
    // Runs on the worker thread. src must be set before the run starts and left alone until it
    // ends.
    return parse(src);
  }

  @Override
  protected void finish(Object result) {
    // A null result, as from a cancelled run, reaches neither outputRoot nor finish.
    if (result != null) {
      outputRoot((ParseNode) result);
      finish();
    }
  }

  /**
   * Does nothing unless overridden; called before finish.
   */
  void outputRoot(ParseNode root) {
  }

  void finish() {
  }
}
