package oracle.dbtools.raptor.utils;

/** Turns a label text into the text shown: the mnemonic marker "&" is dropped, "&&" shows "&". */
public final class Translate {
    private Translate() {
    }

    public static String translate(String text) {
        // E.g. "&File" gives "File", "A&&B" gives "A&B"; a lone "&" at the end stays.
        return text == null ? null : text.replaceAll("&(.)", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
