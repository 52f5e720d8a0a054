package oracle.i18n.util;

import java.util.Locale;
import java.util.TreeSet;

/**
 * Driver stand-in: a language and territory under their database names, over java.util.Locale.
 * A language is named by its English name in capitals (GERMAN), a territory by its country's
 * (GERMANY); English as spoken in the United States is AMERICAN, the United States AMERICA.
 * Linguistic sorts are named after the languages; English sorts BINARY.
 */
public class OraLocaleInfo {
    private final Locale m_locale;

    private OraLocaleInfo(Locale locale) {
        m_locale = locale;
    }

    public static OraLocaleInfo getDefault() {
        return new OraLocaleInfo(Locale.getDefault());
    }

    public static OraLocaleInfo getInstance(Locale locale) {
        return new OraLocaleInfo(locale);
    }

    public static OraLocaleInfo getInstance(String language, String territory) {
        String lang = "AMERICAN".equals(language) ? "en" : ""; //$NON-NLS-1$ //$NON-NLS-2$
        String country = "AMERICA".equals(territory) ? "US" : ""; //$NON-NLS-1$ //$NON-NLS-2$
        for (Locale l : Locale.getAvailableLocales()) {
            if (lang.isEmpty() && languageName(l).equals(language)) {
                lang = l.getLanguage();
            }
            if (country.isEmpty() && territoryName(l).equals(territory)) {
                country = l.getCountry();
            }
        }
        return new OraLocaleInfo(new Locale(lang, country));
    }

    public Locale getLocale() {
        return m_locale;
    }

    public static String[] getAvailableLanguages() {
        TreeSet<String> names = new TreeSet<String>();
        names.add("AMERICAN"); //$NON-NLS-1$
        for (Locale l : Locale.getAvailableLocales()) {
            if (!l.getLanguage().isEmpty()) {
                names.add(languageName(l));
            }
        }
        return names.toArray(new String[0]);
    }

    public static String[] getAvailableTerritories() {
        TreeSet<String> names = new TreeSet<String>();
        for (Locale l : Locale.getAvailableLocales()) {
            if (!l.getCountry().isEmpty()) {
                names.add(territoryName(l));
            }
        }
        return names.toArray(new String[0]);
    }

    public static String[] getAvailableLinguisticSorts() {
        TreeSet<String> names = new TreeSet<String>();
        for (Locale l : Locale.getAvailableLocales()) {
            if (!l.getLanguage().isEmpty() && !"en".equals(l.getLanguage())) { //$NON-NLS-1$
                names.add(languageName(l));
            }
        }
        return names.toArray(new String[0]);
    }

    public String getLinguisticSort() {
        return m_locale.getLanguage().isEmpty() || "en".equals(m_locale.getLanguage()) ? "BINARY" : languageName(m_locale); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static String languageName(Locale l) {
        return l.getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
    }

    private static String territoryName(Locale l) {
        return "US".equals(l.getCountry()) ? "AMERICA" : l.getDisplayCountry(Locale.ENGLISH).toUpperCase(Locale.ENGLISH); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
