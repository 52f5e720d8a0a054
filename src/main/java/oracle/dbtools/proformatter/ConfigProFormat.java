/*
 * Reads and writes the SQL formatter's options as named entries of one hash structure taken from
 * the given storage. Each getter passes its key and its default to the structure, so an entry that
 * was never stored reads as that default, and each setter overwrites its entry. Spacing choices
 * are stored as enum names and are read back through getSpacing. getAdvancedFormatOptions turns
 * the stored indent and keyword-case entries into the ProFormatOptions that a SQLFormatCommand run
 * takes.
 */
package oracle.dbtools.proformatter;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * The SQL formatter options, kept under "ConfigProFormat" in the given settings: the dialog's copy
 * while the preference pages edit them, the IDE's settings for the formatter itself. An option never
 * set gives the default the formatter pages start with.
 */
public class ConfigProFormat {
    /**
     * This is the name of the structure that holds all of these options within the storage's
     * properties. Options saved under a different name would not be read here.
     */
    private static final String NODE = "ConfigProFormat"; //$NON-NLS-1$

    /**
     * Every read and write goes straight to this structure; the instance caches nothing and holds
     * no other state.
     */
    private final HashStructure m_hash;

    private ConfigProFormat(HashStructure hash) {
        m_hash = hash;
    }

    /**
     * Each call makes a new wrapper. Which settings change depends only on the storage passed in.
     */
    public static ConfigProFormat getInstance(PropertyStorage storage) {
        return new ConfigProFormat(storage.getProperties().getHashStructure(NODE, true));
    }

    // output language and dialect

    public String getTargetSQLChoiceOpt() {
        return m_hash.getString("targetSQL", "SQL"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void setTargetSQLChoiceOpt(String value) {
        // A getter and its setter must use the same key string, here "targetSQL"; otherwise the
        // getter keeps returning its default.
        m_hash.putString("targetSQL", value); //$NON-NLS-1$
    }

    public String getSourceSQLChoiceOpt() {
        return m_hash.getString("sourceSQL", "Oracle"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void setSourceSQLChoiceOpt(String value) {
        m_hash.putString("sourceSQL", value); //$NON-NLS-1$
    }

    public String getQuoteCharacter() {
        // The default is a single quote, while sourceSQLEnclosed below defaults to a double quote.
        return m_hash.getString("quoteCharacter", "'"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void setQuoteCharacter(String value) {
        m_hash.putString("quoteCharacter", value); //$NON-NLS-1$
    }

    public String getSourceSQLEnclosed() {
        return m_hash.getString("sourceSQLEnclosed", "\""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void setSourceSQLEnclosed(String value) {
        m_hash.putString("sourceSQLEnclosed", value); //$NON-NLS-1$
    }

    public String getVariableNameTextFieldOpt() {
        return m_hash.getString("variableName", "SQL"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void setVariableNameTextFieldOpt(String value) {
        m_hash.putString("variableName", value); //$NON-NLS-1$
    }

    public boolean isSourceSQLCopied() {
        return m_hash.getBoolean("sourceSQLCopied", false); //$NON-NLS-1$
    }

    public void setSourceSQLCopied(boolean value) {
        m_hash.putBoolean("sourceSQLCopied", value); //$NON-NLS-1$
    }

    // general options

    public String getTabType() {
        return m_hash.getString("tabType", "Spaces"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getKeywordCase() {
        // The exact value matters: SQLFormatCommand upper-cases keywords only when this is
        // "UPPER", so "lower", "Initcap" or any other value leaves keywords as written.
        return m_hash.getString("keywordCase", "UPPER"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getIdentifierCase() {
        return m_hash.getString("identifierCase", "lower"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public boolean isKeepNewLines() {
        return m_hash.getBoolean("keepNewLines", true); //$NON-NLS-1$
    }

    public void setKeepNewLines(boolean value) {
        m_hash.putBoolean("keepNewLines", value); //$NON-NLS-1$
    }

    public boolean getListItems() {
        return m_hash.getBoolean("listItems", true); //$NON-NLS-1$
    }

    public void setListItems(boolean value) {
        m_hash.putBoolean("listItems", value); //$NON-NLS-1$
    }

    public boolean isWrapOn() {
        return m_hash.getBoolean("wrapOn", false); //$NON-NLS-1$
    }

    public void setWrapOn(boolean value) {
        m_hash.putBoolean("wrapOn", value); //$NON-NLS-1$
    }

    // alignment and indentation

    public Integer getNumSpaces() {
        // The stored int is boxed. The default of 8 matches the eight-space indent that
        // ProFormatOptions starts with.
        return m_hash.getInt("numSpaces", 8); //$NON-NLS-1$
    }

    public void setNumSpaces(int value) {
        m_hash.putInt("numSpaces", value); //$NON-NLS-1$
    }

    public boolean isDoubleIndent() {
        return m_hash.getBoolean("doubleIndent", false); //$NON-NLS-1$
    }

    public void setDoubleIndent(boolean value) {
        m_hash.putBoolean("doubleIndent", value); //$NON-NLS-1$
    }

    public boolean isIndentAndOr() {
        return m_hash.getBoolean("indentAndOr", false); //$NON-NLS-1$
    }

    public void setIndentAndOr(boolean value) {
        m_hash.putBoolean("indentAndOr", value); //$NON-NLS-1$
    }

    public boolean isUseTabCheckboxOpt() {
        return m_hash.getBoolean("useTab", false); //$NON-NLS-1$
    }

    public void setUseTabCheckboxOpt(boolean value) {
        m_hash.putBoolean("useTab", value); //$NON-NLS-1$
    }

    public boolean isAlignKeyword() {
        return m_hash.getBoolean("alignKeyword", false); //$NON-NLS-1$
    }

    public void setAlignKeyword(boolean value) {
        m_hash.putBoolean("alignKeyword", value); //$NON-NLS-1$
    }

    public boolean isAlignEqual() {
        return m_hash.getBoolean("alignEqual", true); //$NON-NLS-1$
    }

    public void setAlignEqual(boolean value) {
        m_hash.putBoolean("alignEqual", value); //$NON-NLS-1$
    }

    public boolean isAlignOperator() {
        return m_hash.getBoolean("alignOperator", true); //$NON-NLS-1$
    }

    public void setAlignOperator(boolean value) {
        m_hash.putBoolean("alignOperator", value); //$NON-NLS-1$
    }

    public boolean isAlignOnAs() {
        return m_hash.getBoolean("alignOnAs", true); //$NON-NLS-1$
    }

    public void setAlignOnAs(boolean value) {
        m_hash.putBoolean("alignOnAs", value); //$NON-NLS-1$
    }

    public boolean isAlignComment() {
        return m_hash.getBoolean("alignComment", true); //$NON-NLS-1$
    }

    public void setAlignComment(boolean value) {
        m_hash.putBoolean("alignComment", value); //$NON-NLS-1$
    }

    public boolean isAlignDecl() {
        return m_hash.getBoolean("alignDecl", true); //$NON-NLS-1$
    }

    public void setAlignDecl(boolean value) {
        m_hash.putBoolean("alignDecl", value); //$NON-NLS-1$
    }

    public boolean isAlignConcat() {
        return m_hash.getBoolean("alignConcat", true); //$NON-NLS-1$
    }

    public void setAlignConcat(boolean value) {
        m_hash.putBoolean("alignConcat", value); //$NON-NLS-1$
    }

    public boolean isAlignComma() {
        return m_hash.getBoolean("alignComma", true); //$NON-NLS-1$
    }

    public void setAlignComma(boolean value) {
        m_hash.putBoolean("alignComma", value); //$NON-NLS-1$
    }

    // white spaces

    public SpacingType getOperatorSpacing() {
        // Operators default to SINGLE, commas to AROUND and brackets to NONE, each through
        // getSpacing so that an unreadable stored value falls back to that default.
        return getSpacing("operatorSpacing", SpacingType.SINGLE); //$NON-NLS-1$
    }

    public void setOperatorSpacing(SpacingType value) {
        // The value is stored as the constant's name so that getSpacing can map it back with
        // valueOf. The value must not be null, because name() is called on it.
        m_hash.putString("operatorSpacing", value.name()); //$NON-NLS-1$
    }

    public SpacingType getCommaSpacing() {
        return getSpacing("commaSpacing", SpacingType.AROUND); //$NON-NLS-1$
    }

    public void setCommaSpacing(SpacingType value) {
        m_hash.putString("commaSpacing", value.name()); //$NON-NLS-1$
    }

    public SpacingType getBracketSpacing() {
        return getSpacing("bracketSpacing", SpacingType.NONE); //$NON-NLS-1$
    }

    public void setBracketSpacing(SpacingType value) {
        m_hash.putString("bracketSpacing", value.name()); //$NON-NLS-1$
    }

    public void setSuppressSpacescheckboxOpt(boolean value) {
        m_hash.putBoolean("suppressSpaces", value); //$NON-NLS-1$
    }

    /** The options a formatter run takes from these: the indent (a tab or the number of spaces) and the keyword case. */
    public ProFormatOptions getAdvancedFormatOptions() {
        ProFormatOptions options = new ProFormatOptions();
        // Example: with useTab false and numSpaces 4, the indent is four spaces; with useTab true,
        // it is one tab whatever numSpaces holds. A negative count makes String.repeat throw
        // IllegalArgumentException.
        options.setIndent(isUseTabCheckboxOpt() ? "\t" : " ".repeat(getNumSpaces())); //$NON-NLS-1$ //$NON-NLS-2$
        // The stored keyword case is passed on as it is. Width and the SQL*Plus choice keep the
        // ProFormatOptions defaults of 80 and true.
        options.setKeywordCase(getKeywordCase());
        return options;
    }

    private SpacingType getSpacing(String key, SpacingType def) {
        try {
            // valueOf needs the exact constant name, so a stored "around", an empty string or an
            // unknown name throws.
            return SpacingType.valueOf(m_hash.getString(key, def.name()));
        } catch (IllegalArgumentException e) {
            // The method returns the caller's default instead of failing, so a bad stored value
            // reads the same as an absent one.
            return def;
        }
    }
}
