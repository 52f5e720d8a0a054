package oracle.javatools.util;

import java.util.Arrays;

/** Host stand-in: a dotted version number such as 11.2.0.1, compared part by part. */
public class Version implements Comparable<Version> {
    private final String m_text;
    private final int[] m_parts;

    public Version(String text) {
        m_text = text;
        String[] s = text == null ? new String[0] : text.trim().split("[^0-9]+"); //$NON-NLS-1$
        m_parts = Arrays.stream(s).filter(p -> !p.isEmpty()).mapToInt(Integer::parseInt).toArray();
    }

    public int compareTo(Version o) {
        for (int i = 0; i < Math.max(m_parts.length, o.m_parts.length); i++) {
            int a = i < m_parts.length ? m_parts[i] : 0;
            int b = i < o.m_parts.length ? o.m_parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(m_parts);
    }

    @Override
    public String toString() {
        return m_text;
    }
}
