package oracle.i18n.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import oracle.i18n.util.OraLocaleInfo;

/**
 * Driver stand-in: a date format given as a database date mask (DD-MON-RR HH24:MI:SS ...). The
 * mask is read element by element (case does not matter); punctuation (- / , . ; : and spaces)
 * and "quoted text" are kept as they are, anything else is refused with a ParseException. The
 * elements become the nearest java.text pattern.
 */
public class OraSimpleDateFormat extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;
    private static final String PUNCTUATION = "-/,.;:"; //$NON-NLS-1$
    private static final String[] SUFFIXES = { "SPTH", "THSP", "TH", "SP" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    /** Mask elements with their java.text pattern, longest first so that MONTH wins over MON. */
    private static final List<String[]> ELEMENTS = new ArrayList<String[]>();

    static {
        String[][] elements = { { "Y,YYY", "y,yyy" }, { "SYYYY", "yyyy" }, { "SYEAR", "yyyy" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
            { "SSSSS", "" }, { "MONTH", "MMMM" }, { "YYYY", "yyyy" }, { "RRRR", "yyyy" }, { "IYYY", "YYYY" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
            { "YEAR", "yyyy" }, { "HH24", "HH" }, { "HH12", "hh" }, { "A.M.", "a" }, { "P.M.", "a" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
            { "A.D.", "G" }, { "B.C.", "G" }, { "YYY", "yyy" }, { "IYY", "YYY" }, { "MON", "MMM" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
            { "DAY", "EEEE" }, { "DDD", "DDD" }, { "TZR", "zzzz" }, { "TZD", "z" }, { "TZH", "X" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
            { "TZM", "" }, { "SCC", "" }, { "YY", "yy" }, { "RR", "yy" }, { "IY", "YY" }, { "MM", "MM" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
            { "RM", "MM" }, { "DD", "dd" }, { "DY", "EEE" }, { "DL", "EEEE, MMMM d, yyyy" }, { "DS", "MM/dd/yyyy" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
            { "TS", "hh:mm:ss a" }, { "HH", "hh" }, { "MI", "mm" }, { "SS", "ss" }, { "AM", "a" }, { "PM", "a" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
            { "AD", "G" }, { "BC", "G" }, { "CC", "" }, { "IW", "w" }, { "WW", "w" }, { "EE", "G" }, { "FM", "" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
            { "FX", "" }, { "Y", "y" }, { "I", "Y" }, { "D", "u" }, { "W", "W" }, { "Q", "" }, { "J", "" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
            { "E", "G" }, { "X", "." }, { "FF", "SSS" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        for (int n = 9; n >= 1; n--) {
            ELEMENTS.add(new String[] { "FF" + n, "SSSSSSSSS".substring(0, n) }); //$NON-NLS-1$ //$NON-NLS-2$
        }
        for (String[] e : elements) {
            ELEMENTS.add(e);
        }
        ELEMENTS.sort((a, b) -> b[0].length() - a[0].length());
    }

    public OraSimpleDateFormat(String mask, OraLocaleInfo locale) throws ParseException {
        super(toJavaPattern(mask), locale.getLocale());
    }

    static String toJavaPattern(String mask) throws ParseException {
        StringBuilder p = new StringBuilder();
        String upper = mask.toUpperCase(Locale.ENGLISH);
        int i = 0;
        next:
        while (i < mask.length()) {
            char c = mask.charAt(i);
            if (c == '"') {
                int end = mask.indexOf('"', i + 1);
                if (end < 0) {
                    throw new ParseException("Quoted text is not closed: " + mask, i); //$NON-NLS-1$
                }
                if (end > i + 1) {
                    p.append('\'').append(mask.substring(i + 1, end).replace("'", "''")).append('\''); //$NON-NLS-1$ //$NON-NLS-2$
                }
                i = end + 1;
                continue;
            }
            if (Character.isSpaceChar(c) || PUNCTUATION.indexOf(c) >= 0) {
                p.append(c);
                i++;
                continue;
            }
            for (String[] e : ELEMENTS) {
                if (upper.startsWith(e[0], i)) {
                    p.append(e[1]);
                    i += e[0].length();
                    for (String s : SUFFIXES) {
                        if (upper.startsWith(s, i)) {
                            i += s.length();
                            break;
                        }
                    }
                    continue next;
                }
            }
            throw new ParseException("Not a date format element: " + mask.substring(i), i); //$NON-NLS-1$
        }
        return p.toString();
    }

    /** A java.text date pattern as the nearest date mask. */
    static String toOracleMask(String pattern) {
        StringBuilder m = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int n = 1;
            while (i + n < pattern.length() && pattern.charAt(i + n) == c) {
                n++;
            }
            if (c == '\'') {
                int end = pattern.indexOf('\'', i + 1);
                end = end < 0 ? pattern.length() : end;
                m.append(end == i + 1 ? "'" : '"' + pattern.substring(i + 1, end) + '"'); //$NON-NLS-1$
                i = end + 1;
                continue;
            }
            i += n;
            switch (c) {
            case 'y': m.append(n == 2 ? "RR" : "YYYY"); break; //$NON-NLS-1$ //$NON-NLS-2$
            case 'M': case 'L': m.append(n <= 2 ? "MM" : n == 3 ? "MON" : "MONTH"); break; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            case 'd': m.append("DD"); break; //$NON-NLS-1$
            case 'u': m.append("D"); break; //$NON-NLS-1$
            case 'E': m.append(n <= 3 ? "DY" : "DAY"); break; //$NON-NLS-1$ //$NON-NLS-2$
            case 'H': case 'k': m.append("HH24"); break; //$NON-NLS-1$
            case 'h': case 'K': m.append("HH"); break; //$NON-NLS-1$
            case 'm': m.append("MI"); break; //$NON-NLS-1$
            case 's': m.append("SS"); break; //$NON-NLS-1$
            case 'S': m.append("FF"); break; //$NON-NLS-1$
            case 'a': case 'B': m.append("AM"); break; //$NON-NLS-1$
            case 'G': m.append("AD"); break; //$NON-NLS-1$
            case 'z': case 'Z': case 'X': case 'x': case 'O': case 'V': m.append("TZR"); break; //$NON-NLS-1$
            default:
                String s = pattern.substring(i - n, i);
                boolean plain = Character.isSpaceChar(c) || PUNCTUATION.indexOf(c) >= 0;
                m.append(plain ? s.replaceAll("\\p{Zs}", " ") : '"' + s + '"'); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return m.toString();
    }
}
