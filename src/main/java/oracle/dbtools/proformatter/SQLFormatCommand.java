package oracle.dbtools.proformatter;

import java.util.regex.Pattern;

import com.github.vertical_blank.sqlformatter.SqlFormatter;
import com.github.vertical_blank.sqlformatter.core.FormatConfig;
import com.github.vertical_blank.sqlformatter.languages.Dialect;

/**
 * Formats SQL and PL/SQL text. The layout is the work of the sql-formatter library (its PL/SQL
 * dialect), given the options it can take: the indent, upper-case keywords (lower and Initcap
 * leave keywords as written) and the line width up to which a bracketed part stays on one line.
 */
public class SQLFormatCommand {
    /**
     * Case-insensitive, with . crossing lines: text starting with one of these words and ending in
     * ";" is a PL/SQL unit. So "begin null; end;" matches and "select 1 from dual;" does not.
     */
    private static final Pattern PLSQL_UNIT =
        Pattern.compile("(?is)\\s*(create\\s|package\\s|procedure\\s|function\\s|trigger\\s|type\\s|declare\\s|begin\\s).*;\\s*"); //$NON-NLS-1$

    public String reallyDoIt(String sql, ProFormatOptions options) {
        FormatConfig config = FormatConfig.builder()
            .indent(options.getIndent())
            .uppercase("UPPER".equals(options.getKeywordCase())) //$NON-NLS-1$
            .maxColumnLength(options.getWidth())
            .build();
        String text = SqlFormatter.of(Dialect.PlSql).format(sql, config);
        // Tested on the formatted text; the slash goes on a line of its own.
        if (options.isSQLPlus() && PLSQL_UNIT.matcher(text).matches()) {
            text = text + "\n/"; //$NON-NLS-1$
        }
        return text;
    }
}
