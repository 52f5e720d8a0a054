package oracle.ide.macros;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.Context;

/**
 * Host stand-in: the registered macro expanders. {@link #expand} replaces each ${name} of a
 * registered macro in a text with its expansion for the context (null gives ""); unknown names stay.
 */
public final class MacroRegistry {
    private static final MacroRegistry INSTANCE = new MacroRegistry();
    private static final Pattern MACRO = Pattern.compile("\\$\\{([^}]+)\\}"); //$NON-NLS-1$
    private final Map<String, MacroExpander> m_expanders = new LinkedHashMap<String, MacroExpander>();

    public static MacroRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerExpander(MacroExpander expander) {
        m_expanders.put(expander.getMacro(), expander);
    }

    public synchronized MacroExpander getExpander(String macro) {
        return m_expanders.get(macro);
    }

    public String expand(String text, Context context) {
        Matcher m = MACRO.matcher(text);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            MacroExpander e = getExpander(m.group(1));
            String value = e == null ? m.group() : e.expand(context);
            m.appendReplacement(b, Matcher.quoteReplacement(value == null ? "" : value)); //$NON-NLS-1$
        }
        return m.appendTail(b).toString();
    }
}
