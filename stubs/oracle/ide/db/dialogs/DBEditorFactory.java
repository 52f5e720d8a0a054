package oracle.ide.db.dialogs;

/** Host stand-in: makes the editors that create or change database objects of some types. */
public interface DBEditorFactory {
    /** The "New ..." menu label for the type, with a mnemonic marker. */
    String getCreateLabel(String type);
}
