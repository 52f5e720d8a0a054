package oracle.dbtools.raptor.controls.validators;

/** Checks a value entered for an action's prompt. */
public interface IValidator {
    /** Whether the value (ValidatableObject "value", with its "datatype", ...) is valid on the connection. */
    boolean isValid(String connName, ValidatableObject vo);

    /** Why a value is not valid: a MessageFormat pattern, {0} the value. */
    String getMessage();
}
