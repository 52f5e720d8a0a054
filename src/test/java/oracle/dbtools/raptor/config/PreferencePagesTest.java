/*
 * Checks each single-form preference page: a value is changed, OK and a restart are simulated, and
 * the value is then read where the program uses it, not only on the reopened page. The base class
 * gives every test an empty settings folder in a temporary directory. So each first enter shows
 * built-in defaults, and each later read sees only what okAndRestart saved. One test also loads a
 * driver class from a jar set on the third-party page. The last test drives the whole Preferences
 * dialog through a headless handler and checks that a box shared by two formatter pages holds one
 * value.
 */
package oracle.dbtools.raptor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.tools.ToolProvider;

import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.DBToolsMain;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.UiFind;
import oracle.dbtools.raptor.conntypes.RaptorClassLoader;
import oracle.ide.component.URLPathEditPanel;
import oracle.ide.config.Preferences;
import oracle.ide.config.PreferencesDialog;
import oracle.ide.net.URLPath;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.db.GlobalSettings;

import org.junit.Test;

/** The one-form preference pages: change a value, OK, restart, and see it again where it is read. */
public class PreferencePagesTest extends PreferencePageTestBase {
    @Test
    public void advancedInfoKeepsFetchSizeForConnections() throws Exception {
        AdvancedInfo page = new AdvancedInfo();
        TraversableContext ctx = enter(page);
        JTextField size = field(page, "m_arraySize");
        // A fresh settings folder gives a fetch size of 50; the text "200" must come back as the
        // integer 200.
        assertEquals("50", size.getText());
        size.setText("200");
        ((JComboBox<?>) field(page, "m_nullColor")).setSelectedItem("BLUE");
        ((JCheckBox) field(page, "m_singleClick")).setSelected(true);
        okAndRestart(page, ctx);

        // The fetch size is read as an int through DBConfig, so the page's text is parsed on save.
        assertEquals(200, DBConfig.getInstance().getInt("ARRAYFETCHSIZE"));
        page = new AdvancedInfo();
        enter(page);
        assertEquals("200", ((JTextField) field(page, "m_arraySize")).getText());
        assertEquals("BLUE", ((JComboBox<?>) field(page, "m_nullColor")).getSelectedItem());
        assertTrue(((JCheckBox) field(page, "m_singleClick")).isSelected());
    }

    @Test
    public void autotraceInfoKeepsColumns() throws Exception {
        AutotraceInfo page = new AutotraceInfo();
        TraversableContext ctx = enter(page);
        JCheckBox cost = field(page, "chkExplCost");
        // The cost column starts checked and is turned off, so reading it back false proves the
        // change, not a default.
        assertTrue(cost.isSelected());
        cost.setSelected(false);
        ((JCheckBox) field(page, "chkAutoOtherXML")).setSelected(true);
        okAndRestart(page, ctx);

        page = new AutotraceInfo();
        enter(page);
        assertFalse(((JCheckBox) field(page, "chkExplCost")).isSelected());
        assertTrue(((JCheckBox) field(page, "chkAutoOtherXML")).isSelected());
        // An untouched box keeps its checked default after the save.
        assertTrue(((JCheckBox) field(page, "chkAutoCost")).isSelected());
    }

    @Test
    public void databaseInfoKeepsLoginScriptExportDirAndDateCheck() throws Exception {
        DatabaseInfo page = new DatabaseInfo();
        TraversableContext ctx = enter(page);
        StartupFileChooser chooser = field(page, "m_startupFileChooser");
        JTextField script = field(chooser, "m_path");
        // The script path stays disabled until the login-script box is clicked; doClick fires the
        // box's action listeners as a user click would, which setSelected does not.
        assertFalse(script.isEnabled());
        ((JCheckBox) field(page, "m_chkGlogin")).doClick();
        assertTrue(script.isEnabled());
        // Enabling the path fills in login.sql in the user's home folder as the default.
        assertEquals(new File(System.getProperty("user.home"), "login.sql").getPath(), script.getText());
        // A real file in the temporary folder is used so the path points at something that exists.
        String login = m_tmp.newFile("login.sql").getPath();
        script.setText(login);
        ((JCheckBox) field(page, "m_chkDateTime")).setSelected(false);
        String dir = m_tmp.newFolder("exports").getPath();
        ((ExportFileChooser) field(page, "m_exportDir")).getPathField().setText(dir);
        okAndRestart(page, ctx);

        DBConfig config = DBConfig.getInstance();
        assertTrue(config.getBoolean("GLOGIN"));
        assertEquals(login, config.getString(""));
        assertEquals(dir, config.getString("EXPORTDIR"));
        // The date check is read back through GlobalSettings built from the saved preferences,
        // which is where connections take it from.
        assertFalse(GlobalSettings.createGlobalSettings(Preferences.getPreferences()).isValidateDateTime());
        page = new DatabaseInfo();
        enter(page);
        chooser = field(page, "m_startupFileChooser");
        assertTrue(((JTextField) field(chooser, "m_path")).isEnabled());
        assertEquals(login, ((JTextField) field(chooser, "m_path")).getText());
        assertEquals(dir, ((ExportFileChooser) field(page, "m_exportDir")).getPathField().getText());
        assertFalse(((JCheckBox) field(page, "m_chkDateTime")).isSelected());
    }

    @Test
    public void exportAndImportPreferencesKeepTheirValue() throws Exception {
        // Export and import pages are saved in two separate OK and restart rounds; both values
        // must still be there on the final reopening.
        ExportPreferences export = new ExportPreferences();
        TraversableContext ctx = enter(export);
        JTextField delimiter = field(export, "delimiterField");
        assertEquals(",", delimiter.getText());
        delimiter.setText("|");
        okAndRestart(export, ctx);
        ImportPreferences imp = new ImportPreferences();
        ctx = enter(imp);
        ((JCheckBox) field(imp, "sqlGen")).setSelected(true);
        okAndRestart(imp, ctx);

        export = new ExportPreferences();
        enter(export);
        assertEquals("|", ((JTextField) field(export, "delimiterField")).getText());
        imp = new ImportPreferences();
        enter(imp);
        assertTrue(((JCheckBox) field(imp, "sqlGen")).isSelected());
    }

    @Test
    public void thirdPartyJarsAreWhereDriversLoadFrom() throws Exception {
        // Before the jar is on the path, no class loader can find the class.
        assertNull(RaptorClassLoader.findClassLoader("tpdrv.Driver"));
        File src = m_tmp.newFolder("src");
        Files.write(new File(src, "Driver.java").toPath(), "package tpdrv; public class Driver {}".getBytes());
        // The JDK compiler writes the class under src; 0 means it compiled, and the test needs a
        // JDK rather than a bare runtime.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", src.getPath(),
            new File(src, "Driver.java").getPath()));
        File jar = new File(m_tmp.getRoot(), "driver.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The entry name follows the package, tpdrv/Driver.class, so a loader over the jar
            // finds tpdrv.Driver.
            out.putNextEntry(new JarEntry("tpdrv/Driver.class"));
            out.write(Files.readAllBytes(new File(src, "tpdrv/Driver.class").toPath()));
        }
        TPPanel page = new TPPanel();
        TraversableContext ctx = enter(page);
        URLPath path = new URLPath();
        path.add(jar.toURI().toURL());
        ((URLPathEditPanel) field(page, "m_pnlPath")).setPath(path);
        okAndRestart(page, ctx);

        page = new TPPanel();
        enter(page);
        assertEquals(jar.toURI().toURL(), ((URLPathEditPanel) field(page, "m_pnlPath")).getPath().getEntries()[0]);
        // After the restart the loader is found from the saved path alone; the page objects play
        // no part.
        ClassLoader cl = RaptorClassLoader.findClassLoader("tpdrv.Driver");
        assertNotNull(cl);
        assertEquals("tpdrv.Driver", cl.loadClass("tpdrv.Driver").getName());
    }

    @Test
    public void dataEditorPageKeepsPostingAndCommit() throws Exception {
        DBToolsMain.DataEditorPage page = new DBToolsMain.DataEditorPage();
        TraversableContext ctx = enter(page);
        DataEditorOptionPanel panel = field(page, "m_panel");
        JCheckBox autoCommit = field(panel, "m_AutoCommit");
        // Auto-commit is disabled until the commit option is clicked; doClick is used so the
        // enabling listener runs.
        assertFalse(autoCommit.isEnabled());
        ((JCheckBox) field(panel, "m_commitChangesRB")).doClick();
        assertTrue(autoCommit.isEnabled());
        autoCommit.setSelected(true);
        okAndRestart(page, ctx);

        assertTrue(DBConfig.getInstance().getBoolean("DATAEDITOR_AUTOCOMMIT"));
        page = new DBToolsMain.DataEditorPage();
        enter(page);
        panel = field(page, "m_panel");
        assertTrue(((JCheckBox) field(panel, "m_commitChangesRB")).isSelected());
        // The enabled state is restored from the saved commit choice, not only the box value.
        assertTrue(((JCheckBox) field(panel, "m_AutoCommit")).isEnabled());
        assertTrue(((JCheckBox) field(panel, "m_AutoCommit")).isSelected());
    }

    /** The box of the page the dialog shows. */
    private static AbstractButton shownBox(JPanel dialog, String text) {
        // The split pane's right side holds every page, and only the shown one is visible, so the
        // first visible child is the current page.
        for (Component page : ((Container) UiFind.find(dialog, JSplitPane.class).getRightComponent()).getComponents()) {
            if (page.isVisible()) {
                return button((Container) page, text);
            }
        }
        // Null means no page is visible yet.
        return null;
    }

    @Test
    public void readOnlyFormatSurvivesBothFormatterPages() throws Exception {
        // The whole program is started because the full Preferences dialog with every page is used
        // here.
        DbStandIn.startProgram();
        // The box is found by its label text from PreferencesArb entry 79, the same label on both
        // formatter pages.
        String text = PreferencesArb.getString(79);
        List<Boolean> seen = new ArrayList<Boolean>();
        // The handler takes the user's place: it ticks the box on one formatter page, switches to
        // the other page and records that page's box before OK.
        PreferencesDialog.setHeadlessHandler(dialog -> {
            JList<?> titles = UiFind.find(dialog, JList.class);
            titles.setSelectedValue(DBDevExtensionResource.get(DBDevExtensionResource.FORMATTER_INFO), false);
            shownBox(dialog, text).setSelected(true);
            titles.setSelectedValue(DBDevExtensionResource.get(DBDevExtensionResource.SQL_FORMATTER), false);
            seen.add(shownBox(dialog, text).isSelected());
            button(dialog, "OK").doClick();
        });
        PreferencesDialog.showDialog(null);
        // Exactly one reading was taken, and it was true, so the second page saw the tick made on
        // the first.
        assertEquals(Arrays.asList(true), seen);
        // Forgetting the loaded settings makes the read below come from the file that OK wrote.
        Preferences.reset();
        assertTrue(DBConfig.getInstance().getBoolean("AUTO_READONLY_FORMAT"));
    }
}
