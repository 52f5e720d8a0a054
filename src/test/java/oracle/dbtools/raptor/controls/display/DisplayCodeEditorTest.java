package oracle.dbtools.raptor.controls.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.text.Document;

import oracle.dbtools.proformatter.ConfigProFormat;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.ide.config.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

/** Opening a PL/SQL object shows its source from ALL_SOURCE in a read-only code display. */
public class DisplayCodeEditorTest {
    private static final String PKG = "CREATE OR REPLACE PACKAGE emp_pkg AS\n  PROCEDURE hire(n VARCHAR2);\nEND emp_pkg;";
    private static final String PROC = "CREATE PROCEDURE raise_sal(p NUMBER) IS\nBEGIN\n  update emp set sal = sal * 1.1 where id = p;\nEND;";
    private static String s_conn;

    @BeforeClass
    public static void createObjects() throws Exception {
        s_conn = DbStandIn.defineConnection("source1", "srcowner", "pw");
        try (Connection c = DbStandIn.connect("srcowner", "pw"); Statement s = c.createStatement()) {
            s.execute(PKG);
            s.execute(PROC);
        }
    }

    private static String text(DisplayCodeEditor d) throws Exception {
        Document doc = d.getCodeEditor().getDocument();
        return doc.getText(0, doc.getLength());
    }

    @Test
    public void showsSourceOfPackageAndProcedure() throws Exception {
        DBConfig.getInstance().putBoolean("AUTO_READONLY_FORMAT", false);
        DisplayCodeEditor d = SourceObjectViewer.open(s_conn, "SRCOWNER", "PACKAGE", "EMP_PKG");
        assertEquals(PKG.substring(PKG.indexOf("PACKAGE")), text(d));
        assertFalse(d.getCodeEditor().isEditable());
        assertEquals(Color.WHITE, d.getCodeEditor().getBackground());
        d = SourceObjectViewer.open(s_conn, "SRCOWNER", "PROCEDURE", "RAISE_SAL");
        assertEquals(PROC.substring(PROC.indexOf("PROCEDURE")), text(d));
    }

    @Test
    public void objectWithoutSourceShowsMessage() throws Exception {
        DisplayCodeEditor d = SourceObjectViewer.open(s_conn, "SRCOWNER", "PACKAGE BODY", "EMP_PKG");
        assertEquals(Messages.getString("DisplayCodeEditor.5"), text(d));
        assertEquals(Color.GRAY, d.getCodeEditor().getBackground());
    }

    @Test
    public void formatsWithFormatterOptionsWhenPreferenceIsOn() throws Exception {
        DBConfig.getInstance().putBoolean("AUTO_READONLY_FORMAT", true);
        ConfigProFormat.getInstance(Preferences.getPreferences()).setNumSpaces(2);
        try {
            DisplayCodeEditor d = SourceObjectViewer.open(s_conn, "SRCOWNER", "PROCEDURE", "RAISE_SAL");
            assertEquals("PROCEDURE raise_sal(p NUMBER) IS\nBEGIN\nUPDATE\n  emp\nSET\n  sal = sal * 1.1\nWHERE\n  id = p;\nEND;", text(d));
        } finally {
            DBConfig.getInstance().putBoolean("AUTO_READONLY_FORMAT", false);
        }
    }
}
