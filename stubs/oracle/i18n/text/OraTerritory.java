package oracle.i18n.text;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import oracle.i18n.util.OraLocaleInfo;

/**
 * Driver stand-in: the conventions of a territory (date masks, separators, currency) in the
 * database's terms, taken from java.text for the matching locale.
 */
public class OraTerritory {
    private final Locale m_locale;

    private OraTerritory(Locale locale) {
        m_locale = locale;
    }

    public static OraTerritory getInstance(String language, String territory) {
        return new OraTerritory(OraLocaleInfo.getInstance(language, territory).getLocale());
    }

    /** The territory's short date as a database date mask, such as DD.MM.RR. */
    public String getOracleDateFormatString() {
        return OraSimpleDateFormat.toOracleMask(pattern(DateFormat.getDateInstance(DateFormat.SHORT, m_locale)));
    }

    /** The date mask followed by the time with fractional seconds, such as DD.MM.RR HH24:MI:SSXFF. */
    public String getNLSTimestampFormatString() {
        String time = OraSimpleDateFormat.toOracleMask(pattern(DateFormat.getTimeInstance(DateFormat.MEDIUM, m_locale)));
        return getOracleDateFormatString() + " " + time.replace("SS", "SSXFF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String getNLSTimestampAndTimezoneFormatString() {
        return getNLSTimestampFormatString() + " TZR"; //$NON-NLS-1$
    }

    public String getDecimalCharacter() {
        return String.valueOf(DecimalFormatSymbols.getInstance(m_locale).getDecimalSeparator());
    }

    public String getGroupSeparator() {
        return String.valueOf(DecimalFormatSymbols.getInstance(m_locale).getGroupingSeparator());
    }

    public String getLocalCurrencySymbol() {
        return DecimalFormatSymbols.getInstance(m_locale).getCurrencySymbol();
    }

    private static String pattern(DateFormat format) {
        return format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "dd/MM/yy"; //$NON-NLS-1$
    }
}
