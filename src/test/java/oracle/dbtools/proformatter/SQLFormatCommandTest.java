/*
 * Formats a fixed query with options taken from ConfigProFormat, to show that the indent size, the
 * tab choice and the keyword case reach SQLFormatCommand. A second test checks that the SQL*Plus
 * option ends a PL/SQL unit with a "/" line.
 */
package oracle.dbtools.proformatter;

import static org.junit.Assert.assertEquals;

import oracle.dbtools.raptor.config.PreferencePageTestBase;
import oracle.ide.config.Preferences;

import org.junit.Test;

/** The options the formatter pages keep, as a formatter run takes them. */
public class SQLFormatCommandTest extends PreferencePageTestBase {
    private static final String SQL = "select ename from emp where id=1";

    @Test
    public void pageOptionsGiveIndentAndKeywordCase() {
        ConfigProFormat cfg = ConfigProFormat.getInstance(Preferences.getPreferences());
        cfg.setNumSpaces(2);
        ProFormatOptions options = cfg.getAdvancedFormatOptions();
        // With 2 spaces, each clause keyword is uppercased on its own line and its operand is
        // indented two spaces; "id=1" gains spaces around "=".
        assertEquals("SELECT\n  ename\nFROM\n  emp\nWHERE\n  id = 1", new SQLFormatCommand().reallyDoIt(SQL, options));
        cfg.setUseTabCheckboxOpt(true);
        options = cfg.getAdvancedFormatOptions();
        options.setKeywordCase("lower");
        // With tab on, a tab character replaces the two-space indent, and keywords follow the
        // "lower" case setting.
        assertEquals("select\n\tename\nfrom\n\temp\nwhere\n\tid = 1", new SQLFormatCommand().reallyDoIt(SQL, options));
    }

    @Test
    public void sqlPlusStyleEndsPlsqlUnitWithSlash() {
        ProFormatOptions options = new ProFormatOptions();
        String unit = "procedure p is begin null; end;";
        assertEquals("/", last(new SQLFormatCommand().reallyDoIt(unit, options)));
        options.setSQLPlus(false);
        assertEquals("END;", last(new SQLFormatCommand().reallyDoIt(unit, options)));
        options.setSQLPlus(true);
        // A plain query gets no "/" even with SQL*Plus on.
        assertEquals("id = 1", last(new SQLFormatCommand().reallyDoIt(SQL, options)));
    }

    private static String last(String text) {
        // Returns the trimmed text after the last newline; when there is no newline, lastIndexOf
        // gives -1 and the whole text is returned.
        return text.substring(text.lastIndexOf('\n') + 1).trim();
    }
}
