package oracle.dbtools.raptor.data.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a text at any of the delimiter characters, like java.util.StringTokenizer, but can also
 * return the empty tokens between two delimiters and after a trailing one ("a,,b," gives "a", "",
 * "b", ""). Delimiters are never returned.
 */
public class StringTokenizer {

    private String       m_text;
    private String       m_delim;
    private boolean      m_returnEmptyTokens = false;
    private List<String> m_tokens;
    private int          m_next = 0;

    public StringTokenizer(String text, String delim) {
        m_text = text;
        m_delim = delim;
    }

    public void setReturnEmptyTokens(boolean returnEmptyTokens) {
        m_returnEmptyTokens = returnEmptyTokens;
        // Changing the mode discards tokens already split and restarts at the first token.
        m_tokens = null;
        m_next = 0;
    }

    private List<String> getTokens() {
        if (m_tokens == null) {
            m_tokens = new ArrayList<String>();
            int start = 0;
            // i runs one past the end so the end of the text closes the last token, like a
            // delimiter. With empty tokens on, "a,,b," splits at 1, 2, 4 and 5 into "a", "", "b",
            // "".
            for (int i = 0; i <= m_text.length(); i++) {
                if (i == m_text.length() || m_delim.indexOf(m_text.charAt(i)) >= 0) {
                    // Without empty tokens, a run of delimiters counts as one and a delimiter at
                    // either end adds nothing. With them, an empty text gives one empty token.
                    if (m_returnEmptyTokens || i > start)
                        m_tokens.add(m_text.substring(start, i));
                    start = i + 1;
                }
            }
        }
        return m_tokens;
    }

    public int countTokens() {
        return getTokens().size() - m_next;
    }

    public boolean hasMoreTokens() {
        return countTokens() > 0;
    }

    public String nextToken() {
        if (!hasMoreTokens())
            throw new java.util.NoSuchElementException();
        return getTokens().get(m_next++);
    }
}
