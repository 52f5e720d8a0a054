package oracle.ide.macros;

import oracle.ide.Context;

/** Host stand-in: gives the text of one macro, ${name}, for a context. */
public abstract class MacroExpander {
    /** The macro's text in this context. */
    public abstract String expand(Context context);

    /** The macro's name, as written between "${" and "}". */
    public abstract String getMacro();

    public abstract String getLongLabel();

    public abstract String getShortLabel();
}
