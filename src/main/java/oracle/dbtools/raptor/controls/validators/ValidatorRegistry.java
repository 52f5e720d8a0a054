package oracle.dbtools.raptor.controls.validators;

import java.util.HashMap;
import java.util.Map;

/**
 * The validators prompts name (attribute validator). "objectname": a name of a database object,
 * plain (a letter, then letters, digits, _, $ or #) or in double quotes, at most 30 characters.
 */
public class ValidatorRegistry {
    private static final Map<String, IValidator> s_validators = new HashMap<String, IValidator>();

    static {
        s_validators.put("objectname", new IValidator() { //$NON-NLS-1$
            public boolean isValid(String connName, ValidatableObject vo) {
                Object v = vo.getValue("value"); //$NON-NLS-1$
                // The value is trimmed first. For example EMP_1 and "my table" (in quotes) pass,
                // while 1EMP and a 31-letter plain name fail. A quoted name holds 1 to 30
                // characters besides the quotes.
                return v != null && v.toString().trim().matches("(?:[A-Za-z][A-Za-z0-9_$#]{0,29}|\"[^\"]{1,30}\")"); //$NON-NLS-1$
            }

            public String getMessage() {
                return "\"{0}\" is not a valid name: use a letter, then letters, digits, _, $ or # (at most 30), or a name in double quotes."; //$NON-NLS-1$
            }
        });
    }

    /** The validator of that name, or null. */
    public static IValidator getValidator(String name) {
        // Names are matched case-sensitively.
        return s_validators.get(name);
    }
}
