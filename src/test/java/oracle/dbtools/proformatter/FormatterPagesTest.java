/*
 * Tests several SQL formatter preference pages and the read-only auto-format panel by setting each
 * page's Swing controls, found by their private field names, and running the page through
 * okAndRestart. Each test then reads the stored values back from ConfigProFormat or DBConfig,
 * opens a fresh page and checks that its controls show the same choices. Some steps also check how
 * controls enable and disable one another before anything is stored.
 */
package oracle.dbtools.proformatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencePageTestBase;
import oracle.ide.config.Preferences;
import oracle.ide.panels.TraversableContext;

import org.junit.Test;

/** The SQL formatter pages, all kept in ConfigProFormat, and the read-only auto-format flag. */
public class FormatterPagesTest extends PreferencePageTestBase {
    @Test
    public void configPanelDataKeepsOutputLanguage() throws Exception {
        ConfigPanelData page = new ConfigPanelData();
        TraversableContext ctx = enter(page);
        JTextField variable = field(page, "variableNameTextField");
        assertFalse(variable.isEnabled());
        ((JComboBox<?>) field(page, "targetSQLChoice")).setSelectedItem("Java StringBuffer");
        assertTrue(variable.isEnabled());
        variable.setText("sb");
        ((JCheckBox) field(page, "sourceSQLEnclosedCheckbox")).setSelected(true);
        ((dbPrefPanel) field(page, "panel")).setCheck(true);
        okAndRestart(page, ctx);

        ConfigProFormat cfg = ConfigProFormat.getInstance(Preferences.getPreferences());
        assertEquals("Java StringBuffer", cfg.getTargetSQLChoiceOpt());
        // The "sourceSQLEnclosedCheckbox" control is stored and read back as isSourceSQLCopied.
        assertTrue(cfg.isSourceSQLCopied());
        assertTrue(DBConfig.getInstance().getBoolean("AUTO_READONLY_FORMAT"));
        // A new page instance shows that the values come from the stored settings and not from the
        // controls of the first page.
        page = new ConfigPanelData();
        enter(page);
        assertTrue(((JTextField) field(page, "variableNameTextField")).isEnabled());
        assertEquals("sb", ((JTextField) field(page, "variableNameTextField")).getText());
    }

    @Test
    public void dbPrefPanelKeepsReadOnlyFormatting() throws Exception {
        dbPrefPanel page = new dbPrefPanel();
        TraversableContext ctx = enter(page);
        // The check starts off, so turning it on is a real change that has to survive the restart.
        assertFalse(page.getCheck());
        page.setCheck(true);
        okAndRestart(page, ctx);
        assertTrue(DBConfig.getInstance().getBoolean("AUTO_READONLY_FORMAT"));
        page = new dbPrefPanel();
        enter(page);
        assertTrue(page.getCheck());
    }

    @Test
    public void alignmentKeepsIndentationAndTabExcludesRightAlign() throws Exception {
        AlignmentAndIndentationPanel page = new AlignmentAndIndentationPanel();
        TraversableContext ctx = enter(page);
        JCheckBox useTab = field(page, "useTabCheckbox");
        JCheckBox rightAlign = field(page, "alignmentKeywordCheckbox");
        JComboBox<?> spaces = field(page, "numSpaceschoice");
        rightAlign.setSelected(true);
        useTab.setSelected(true);
        assertTrue(useTab.isSelected());
        assertFalse(rightAlign.isSelected());
        assertFalse(rightAlign.isEnabled());
        assertFalse(spaces.isEnabled());
        useTab.setSelected(false);
        assertTrue(rightAlign.isEnabled());
        rightAlign.setSelected(true);
        assertFalse(useTab.isEnabled());
        // The spaces choice is enabled again here, because tab is off.
        spaces.setSelectedItem(Integer.valueOf(4));
        ((JCheckBox) field(page, "alignmentCommaCheckbox")).setSelected(false);
        okAndRestart(page, ctx);

        ConfigProFormat cfg = ConfigProFormat.getInstance(Preferences.getPreferences());
        // The stored result is 4 spaces, right-aligned keywords and no tab, which matches the last
        // state of the controls.
        assertEquals(Integer.valueOf(4), cfg.getNumSpaces());
        assertTrue(cfg.isAlignKeyword());
        assertFalse(cfg.isUseTabCheckboxOpt());
        cfg.setUseTabCheckboxOpt(true);
        page = new AlignmentAndIndentationPanel();
        enter(page);
        // The Integer 4 that was selected is compared by equals with the autoboxed expected value.
        assertEquals(4, ((JComboBox<?>) field(page, "numSpaceschoice")).getSelectedItem());
        assertFalse(((JCheckBox) field(page, "alignmentCommaCheckbox")).isSelected());
        assertTrue(((JCheckBox) field(page, "alignmentKeywordCheckbox")).isSelected());
        assertFalse(((JCheckBox) field(page, "useTabCheckbox")).isSelected());
    }

    @Test
    public void whiteSpacesKeepsSpacing() throws Exception {
        WhiteSpacesPanel page = new WhiteSpacesPanel();
        TraversableContext ctx = enter(page);
        // Spaces around commas is the selection when the page first opens.
        assertTrue(((JRadioButton) field(page, "m_radCommaAround")).isSelected());
        ((JRadioButton) field(page, "m_radEqualNoSpace")).setSelected(true);
        ((JRadioButton) field(page, "m_radCommaAfter")).setSelected(true);
        ((JRadioButton) field(page, "m_radBracketOutside")).setSelected(true);
        okAndRestart(page, ctx);

        ConfigProFormat cfg = ConfigProFormat.getInstance(Preferences.getPreferences());
        // The buttons map to spacing values: "m_radEqualNoSpace" gives operator NONE,
        // "m_radCommaAfter" gives comma AFTER and "m_radBracketOutside" gives bracket BEFORE.
        assertEquals(SpacingType.NONE, cfg.getOperatorSpacing());
        assertEquals(SpacingType.AFTER, cfg.getCommaSpacing());
        assertEquals(SpacingType.BEFORE, cfg.getBracketSpacing());
        page = new WhiteSpacesPanel();
        enter(page);
        assertTrue(((JRadioButton) field(page, "m_radEqualNoSpace")).isSelected());
        assertTrue(((JRadioButton) field(page, "m_radCommaAfter")).isSelected());
        assertTrue(((JRadioButton) field(page, "m_radBracketOutside")).isSelected());
    }
}
