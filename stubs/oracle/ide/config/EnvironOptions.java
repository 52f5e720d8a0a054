package oracle.ide.config;

/** Host stand-in: the IDE's environment settings. The stand-in's editors read and write UTF-8. */
public class EnvironOptions {
    /** The encoding of the files the IDE writes. */
    public String getEncoding() {
        // Fixed in this stub; JDeveloper returns the encoding chosen in its Preferences.
        return "UTF-8"; //$NON-NLS-1$
    }

    /** The line end of the files the IDE writes: 1 CR LF, 2 LF, 3 CR; the platform's. */
    public int getLineTerminator() {
        String sep = System.getProperty("line.separator"); //$NON-NLS-1$
        return sep.equals("\r\n") ? 1 : sep.equals("\r") ? 3 : 2; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
