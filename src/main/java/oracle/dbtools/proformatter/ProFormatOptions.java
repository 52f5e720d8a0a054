package oracle.dbtools.proformatter;

/**
 * The options one run of the SQL formatter works with: the indent of a level, the case of
 * keywords (UPPER, lower or Initcap, as the formatter pages store it), the line width, and
 * whether a PL/SQL unit ends SQL*Plus style with a line holding "/". The defaults are those of the
 * formatter pages.
 */
public class ProFormatOptions {
    /**
     * Eight spaces, as the numSpaces default of ConfigProFormat gives.
     */
    private String m_indent = "        "; //$NON-NLS-1$
    private String m_keywordCase = "UPPER"; //$NON-NLS-1$
    /**
     * No setter: every run uses 80, passed to the formatter as maxColumnLength.
     */
    private int m_width = 80;
    /**
     * When true, SQLFormatCommand adds a "/" line after a PL/SQL unit.
     */
    private boolean m_sqlPlus = true;

    public String getIndent() {
        return m_indent;
    }

    public void setIndent(String indent) {
        m_indent = indent;
    }

    public String getKeywordCase() {
        return m_keywordCase;
    }

    public void setKeywordCase(String keywordCase) {
        m_keywordCase = keywordCase;
    }

    public int getWidth() {
        return m_width;
    }

    public boolean isSQLPlus() {
        return m_sqlPlus;
    }

    public void setSQLPlus(boolean sqlPlus) {
        m_sqlPlus = sqlPlus;
    }
}
