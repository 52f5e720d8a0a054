package oracle.ide.config;

/** Host stand-in: the IDE's environment settings. The stand-in's editors read and write UTF-8. */
public class EnvironOptions {
    /** The encoding of the files the IDE writes. */
    public String getEncoding() {
        return "UTF-8"; //$NON-NLS-1$
    }
}
