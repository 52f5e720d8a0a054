/*
 * Tests that SourceObjectViewer opens a DisplayCodeEditor for a PL/SQL object and shows its stored
 * source. The class setup defines a connection and creates a package spec and a procedure. Each
 * test opens an object by connection, owner, type and name, then reads the editor's document text
 * back. The AUTO_READONLY_FORMAT preference in DBConfig is shared global state that changes what
 * text appears, so three of the tests set it first, and the formatting test resets it in a finally
 * block. The last test drives the editor's context menu with a dispatched mouse press and answers
 * the save dialog through a headless handler.
 */
package oracle.dbtools.raptor.controls.display;

import static oracle.dbtools.raptor.UiFind.button;
import static oracle.dbtools.raptor.UiFind.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.proformatter.ConfigProFormat;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.ide.config.Preferences;
import oracle.ide.controller.ContextMenu;

import org.junit.BeforeClass;
import org.junit.Test;

/** Opening a PL/SQL object shows its source from ALL_SOURCE in a read-only code display. */
public class DisplayCodeEditorTest {
    /**
     * Both DDL strings are run unchanged at setup. The tests expect the displayed source to start
     * at the object-type keyword, so they cut the text at indexOf("PACKAGE") or
     * indexOf("PROCEDURE") to drop "CREATE OR REPLACE " or "CREATE ".
     */
    private static final String PKG = "CREATE OR REPLACE PACKAGE emp_pkg AS\n  PROCEDURE hire(n VARCHAR2);\nEND emp_pkg;";
    private static final String PROC = "CREATE PROCEDURE raise_sal(p NUMBER) IS\nBEGIN\n  update emp set sal = sal * 1.1 where id = p;\nEND;";
    /**
     * Connection name returned by DbStandIn.defineConnection and passed to every
     * SourceObjectViewer.open call.
     */
    private static String s_conn;

    @BeforeClass
    public static void createObjects() throws Exception {
        s_conn = DbStandIn.defineConnection("source1", "srcowner", "pw");
        // The objects are created while connected as srcowner, which is the SRCOWNER owner the
        // tests later ask for.
        try (Connection c = DbStandIn.connect("srcowner", "pw"); Statement s = c.createStatement()) {
            s.execute(PKG);
            s.execute(PROC);
        }
    }

    /**
     * Whole content of the editor's document, from offset 0 for its full length; every text
     * assertion goes through this.
     */
    private static String text(DisplayCodeEditor d) throws Exception {
        Document doc = d.getCodeEditor().getDocument();
        return doc.getText(0, doc.getLength());
    }

    @Test
    public void showsSourceOfPackageAndProcedure() throws Exception {
        DBConfig.getInstance().putBoolean("AUTO_READONLY_FORMAT", false);
        DisplayCodeEditor d = SourceObjectViewer.open(s_conn, "SRCOWNER", "PACKAGE", "EMP_PKG");
        // PKG.indexOf("PACKAGE") is 18, the length of "CREATE OR REPLACE ", so the expected text
        // begins "PACKAGE emp_pkg AS".
        assertEquals(PKG.substring(PKG.indexOf("PACKAGE")), text(d));
        assertFalse(d.getCodeEditor().isEditable());
        // A read-only display that has source shows a white background; the no-source case below
        // expects gray instead.
        assertEquals(Color.WHITE, d.getCodeEditor().getBackground());
        d = SourceObjectViewer.open(s_conn, "SRCOWNER", "PROCEDURE", "RAISE_SAL");
        assertEquals(PROC.substring(PROC.indexOf("PROCEDURE")), text(d));
    }

    @Test
    public void objectWithoutSourceShowsMessage() throws Exception {
        // No PACKAGE BODY was created at setup, so the display shows the DisplayCodeEditor.5
        // message instead of source.
        DisplayCodeEditor d = SourceObjectViewer.open(s_conn, "SRCOWNER", "PACKAGE BODY", "EMP_PKG");
        assertEquals(Messages.getString("DisplayCodeEditor.5"), text(d));
        assertEquals(Color.GRAY, d.getCodeEditor().getBackground());
    }

    @Test
    public void formatsWithFormatterOptionsWhenPreferenceIsOn() throws Exception {
        DBConfig.getInstance().putBoolean("AUTO_READONLY_FORMAT", true);
        // Two-space indentation is set on the formatter configuration taken from the IDE
        // preferences, and the indented lines of the expected text use exactly two spaces.
        ConfigProFormat.getInstance(Preferences.getPreferences()).setNumSpaces(2);
        try {
            DisplayCodeEditor d = SourceObjectViewer.open(s_conn, "SRCOWNER", "PROCEDURE", "RAISE_SAL");
            // With formatting on, UPDATE, SET and WHERE each go on their own line with their
            // operands indented, while the header, BEGIN and END lines keep their layout.
            assertEquals("PROCEDURE raise_sal(p NUMBER) IS\nBEGIN\nUPDATE\n  emp\nSET\n  sal = sal * 1.1\nWHERE\n  id = p;\nEND;", text(d));
        } finally {
            // Reset so that later tests sharing the DBConfig instance see unformatted source.
            DBConfig.getInstance().putBoolean("AUTO_READONLY_FORMAT", false);
        }
    }

    @Test
    public void packageViewMenuOffersItsActionsThatRunOnIt() throws Exception {
        DBConfig.getInstance().putBoolean("AUTO_READONLY_FORMAT", false);
        XMLBasedObjectAction.getInstance().loadXML(); // as the start does once add-ins are loaded
        // File that the headless save dialog is pointed at; its content is checked at the end.
        File out = File.createTempFile("pkg", ".sql");
        DisplayCodeEditor d = SourceObjectViewer.open(s_conn, "SRCOWNER", "PACKAGE", "EMP_PKG");
        SourceObjectViewer.open(s_conn, "SRCOWNER", "PACKAGE", "OTHER_PKG"); // shares the menu items
        // A BUTTON2 press at (5,5), dispatched on the event thread. The test then reads
        // ContextMenu.getLastShown(), so this press is expected to show the editor's context menu.
        SwingUtilities.invokeAndWait(() -> d.getCodeEditor().dispatchEvent(
            new MouseEvent(d.getCodeEditor(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON2)));
        // Registered before the click, so the dialog opened by the first menu item is filled in
        // without a user: the FilePanel gets the temp file path and OK is pressed.
        JEWTDialog.setHeadlessHandler(dlg -> {
            find(dlg, FilePanel.class).setFileName(out.getPath());
            button(dlg, "OK").doClick();
        });
        try {
            List<String> titles = new ArrayList<String>();
            // Every menu component is cast to JMenuItem, so the expected menu has items only.
            for (Component c : ContextMenu.getLastShown().getGUI(true).getComponents()) {
                titles.add(((JMenuItem) c).getText());
            }
            assertEquals(Arrays.asList("Save Package Spec and Body...", "Export DDL...", "Copy DDL"), titles);
            // Index 0 is "Save Package Spec and Body...", which is clicked on the event thread.
            SwingUtilities.invokeAndWait(((JMenuItem) ContextMenu.getLastShown().getGUI(true).getComponent(0))::doClick);
        } finally {
            // Cleared so that no later dialog is answered by this handler.
            JEWTDialog.setHeadlessHandler(null);
        }
        // The spec is written as CREATE OR REPLACE with a slash terminator, followed by blank
        // lines and a second slash with nothing before it, since EMP_PKG has no body.
        assertEquals("CREATE OR REPLACE " + PKG.substring(PKG.indexOf("PACKAGE")) + "\n/\n\n\n\n/\n",
                     new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }
}
