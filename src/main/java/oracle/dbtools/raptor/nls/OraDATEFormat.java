package oracle.dbtools.raptor.nls;

import java.text.ParseException;

import oracle.i18n.text.OraSimpleDateFormat;
import oracle.i18n.util.OraLocaleInfo;

/**
 * Formats and parses DATE values with a database date mask (DD/MM/YYYY, DD-MON-RR HH24:MI ...).
 * A mask that is not one throws ParseException.
 */
public class OraDATEFormat extends OraSimpleDateFormat {

    /**
     * Kept fixed so that serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    public OraDATEFormat(String mask, OraLocaleInfo locale) throws ParseException {
        super(mask, locale);
    }
}
