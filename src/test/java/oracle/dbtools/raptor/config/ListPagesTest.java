/*
 * Checks that three list-style preference pages keep their values through OK and a restart: the
 * NLS settings page, the code template table and the user extension table. Each test follows the
 * same order. It shows a page with enter, changes its Swing fields reached by reflection or its
 * buttons found by label, and calls okAndRestart. It then reads the value back through DBConfig or
 * CodeTemplateUtil and again from a freshly entered page. Because of the restart, every read-back
 * comes from the saved file, not from the page object or the loaded settings.
 */
package oracle.dbtools.raptor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.templates.CodeTemplateUtil;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.dialogs.MessageDialog;

import org.junit.Test;

/** NLS parameters, code templates and user extensions: values kept over OK and restart. */
public class ListPagesTest extends PreferencePageTestBase {
    @Test
    public void nlsDefaultsThenTerritoryDefaultsReachTheSessionMap() throws Exception {
        NLSInfo page = new NLSInfo();
        TraversableContext ctx = enter(page);
        // These are the defaults a fresh settings folder gives before anything is changed.
        assertEquals("AMERICAN", ((JComboBox<?>) field(page, "lang")).getSelectedItem());
        assertEquals("AMERICA", ((JComboBox<?>) field(page, "terr")).getSelectedItem());
        assertEquals("DD-MON-RR", ((JTextField) field(page, "dateFormat")).getText());
        assertEquals("BYTE", ((JComboBox<?>) field(page, "len")).getSelectedItem());

        ((JComboBox<?>) field(page, "lang")).setSelectedItem("GERMAN");
        ((JComboBox<?>) field(page, "terr")).setSelectedItem("GERMANY");
        // Pressing the button labelled by message key NLSInfo.8 after picking language and
        // territory is what fills the dependent fields; the asserts below show sort and date
        // language follow GERMAN and the date mask becomes DD.MM.RR.
        button(page, Messages.getString("NLSInfo.8")).doClick();
        assertEquals("GERMAN", ((JComboBox<?>) field(page, "sort")).getSelectedItem());
        assertEquals("GERMAN", ((JComboBox<?>) field(page, "dateLang")).getSelectedItem());
        assertEquals("DD.MM.RR", ((JTextField) field(page, "dateFormat")).getText());
        assertEquals(",", ((JTextField) field(page, "decSep")).getText());
        okAndRestart(page, ctx);

        Map<String, String> nls = DBConfig.getInstance().getNLSMap();
        // The session map holds thirteen entries, so the fields saved here are not the only ones
        // carried over.
        assertEquals(13, nls.size());
        assertEquals("GERMAN", nls.get("NLS_LANG"));
        // The currency entry follows the territory, not the language.
        assertEquals("GERMANY", nls.get("NLS_ISO_CURR"));
        assertEquals("DD.MM.RR", nls.get("NLS_DATE_FORM"));
        page = new NLSInfo();
        enter(page);
        assertEquals("GERMANY", ((JComboBox<?>) field(page, "terr")).getSelectedItem());
        // The group separator was never typed, yet after a restart it reads "." because the
        // territory defaults set it alongside the "," decimal separator.
        assertEquals(".", ((JTextField) field(page, "grpSep")).getText());
    }

    @Test
    public void badDateMaskIsWarnedAboutAndKeptAsTyped() throws Exception {
        NLSInfo page = new NLSInfo();
        TraversableContext ctx = enter(page);
        JTextField mask = field(page, "dateFormat");
        mask.setText("DD-MOM-YYYY");
        // Focus never moves in this test, so the field's focus listeners are called by hand to run
        // the check that would run when the user leaves the field.
        for (FocusListener l : mask.getFocusListeners()) {
            l.focusLost(new FocusEvent(mask, FocusEvent.FOCUS_LOST));
        }
        // The check warns through MessageDialog, and the last message is also the assert's failure
        // text so a wrong warning is visible in the report.
        assertTrue(MessageDialog.getLastMessage(), MessageDialog.getLastMessage().startsWith(Messages.getString("NLSInfo.0")));
        okAndRestart(page, ctx);
        // A warning does not stop the save: the mask is stored exactly as typed.
        assertEquals("DD-MOM-YYYY", DBConfig.getInstance().getString("NLS_DATE_FORM"));
    }

    @Test
    public void codeTemplatesAreKeptAndRowsWithoutIdDropped() throws Exception {
        CodeTemplatePanel page = new CodeTemplatePanel();
        TraversableContext ctx = enter(page);
        JTable table = field(page, "m_table");
        // Each press of the button labelled by CodeTemplatePanel.3 adds one empty row, and the
        // cells are filled by row index, so row 0 is the first template.
        button(page, Messages.getString("CodeTemplatePanel.3")).doClick();
        table.setValueAt("ssf", 0, 0);
        table.setValueAt("SELECT *\nFROM ", 0, 1);
        button(page, Messages.getString("CodeTemplatePanel.3")).doClick();
        // The second row gets text but no id in column 0, so it is the row expected to be dropped.
        table.setValueAt("-- no id", 1, 1);
        // Both rows are still in the table before OK; the dropping happens only on save.
        assertEquals(2, table.getRowCount());
        okAndRestart(page, ctx);

        // Only the row with an id reaches the stored templates, keyed by that id, with its line
        // break intact.
        assertEquals(Collections.singletonMap("ssf", "SELECT *\nFROM "), CodeTemplateUtil.loadFiles());
        page = new CodeTemplatePanel();
        ctx = enter(page);
        table = field(page, "m_table");
        assertEquals(1, table.getRowCount());
        assertEquals("SELECT *\nFROM ", table.getValueAt(0, 1));
        // A second OK on the reloaded page must not add a copy, so the store still holds one
        // template.
        okAndRestart(page, ctx);
        assertEquals(1, CodeTemplateUtil.loadFiles().size());
    }

    @Test
    public void extensionsAreKeptGroupedByType() throws Exception {
        ExtensionPanel page = new ExtensionPanel();
        TraversableContext ctx = enter(page);
        JTable table = field(page, "_table");
        String[][] rows = { { "ACTION", "/x/a.xml" }, { "REPORT", "/x/r.xml" }, { "ACTION", "/x/b.xml" } };
        for (int i = 0; i < rows.length; i++) {
            // The button labelled by ExtensionPanel.7 appends a row, and rows i of the array go to
            // table row i.
            button(page, Messages.getString("ExtensionPanel.7")).doClick();
            table.setValueAt(rows[i][0], i, 0);
            table.setValueAt(rows[i][1], i, 1);
        }
        okAndRestart(page, ctx);

        // Saved paths are grouped per type in the order they were entered, so the two ACTION rows
        // come back as a then b.
        assertEquals(Arrays.asList("/x/a.xml", "/x/b.xml"), DBConfig.getInstance().getExtensions("ACTION"));
        assertEquals(Arrays.asList("/x/r.xml"), DBConfig.getInstance().getExtensions().get("REPORT"));
        page = new ExtensionPanel();
        ctx = enter(page);
        table = field(page, "_table");
        assertEquals(3, table.getRowCount());
        // On reload the table lists rows grouped by type: the second ACTION path moves to row 1,
        // ahead of the REPORT row entered before it.
        assertEquals("/x/b.xml", table.getValueAt(1, 1));
        table.changeSelection(1, 0, false, false);
        // Removing the selected row 1 deletes /x/b.xml; the map keeps its two type keys, since
        // ACTION still has one path.
        button(page, Messages.getString("ExtensionPanel.8")).doClick();
        okAndRestart(page, ctx);
        assertEquals(Arrays.asList("/x/a.xml"), DBConfig.getInstance().getExtensions("ACTION"));
        assertEquals(2, DBConfig.getInstance().getExtensions().size());
    }

    @Test
    public void extensionsGivenAsColumnsKeepTypeAndPath() throws Exception {
        ExtensionPanel page = new ExtensionPanel(Arrays.asList(new ExtColumn("REPORT", "/x/r.xml")));
        page.setColumns(Arrays.asList(new ExtColumn("ACTION", "/x/a.xml")));
        JTable table = field(page, "_table");
        // Rows from the constructor stay first and setColumns adds after them, so the ACTION row
        // lands in row 1 while getColumns keeps REPORT at index 0.
        assertEquals("ACTION", table.getValueAt(1, 0));
        ExtColumn col = page.getColumns().get(0);
        assertEquals("REPORT /x/r.xml", col.getType() + " " + col.getName());
    }
}
