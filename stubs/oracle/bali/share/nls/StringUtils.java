package oracle.bali.share.nls;

/**
 * Host stand-in: labels with a mnemonic marker, an '&amp;' before the mnemonic letter ("&amp;&amp;" is
 * a plain ampersand).
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The index of the mnemonic letter in the stripped label, or -1. */
    public static int getMnemonicIndex(String label) {
        int removed = 0;
        for (int i = 0; label != null && i < label.length() - 1; i++) {
            if (label.charAt(i) == '&') {
                if (label.charAt(i + 1) != '&') {
                    return i - removed;
                }
                i++;
                removed++;
            }
        }
        return -1;
    }

    public static String stripMnemonic(String label) {
        if (label == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean stripped = false;
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (c == '&' && i + 1 < label.length()) {
                if (label.charAt(i + 1) == '&') {
                    i++;
                } else if (!stripped) {
                    stripped = true;
                    continue;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** The key code of the mnemonic letter, or 0 when the label has none. */
    public static int getMnemonicKeyCode(String label) {
        int i = getMnemonicIndex(label);
        return i < 0 ? 0 : java.awt.event.KeyEvent.getExtendedKeyCodeForChar(stripMnemonic(label).charAt(i));
    }
}
