/*
 * Checks the password prompt installed as the provider's prompter: a connection defined without a
 * saved password opens a dialog that the test's headless handler answers. answer counts prompts in
 * s_asked and types a password, and find walks the component tree to reach the password field and
 * the OK button. The tests show when a password is reused (after close) and when it is asked for
 * again (after a wrong answer or a disconnect). They also cover refusal of an empty password and
 * cancellation.
 */
package oracle.dbtools.raptor.dialogs.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.DbStandIn;
import oracle.dbtools.raptor.utils.ConnectionCanceledException;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.jdeveloper.db.DatabaseConnectionStores;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** A connection saved without its password asks for it once, then uses the cached one. */
public class ConnectionPromptTest {
    /**
     * Number of dialogs answered through answer; tests that read it reset it first.
     */
    private static int s_asked;
    private final Connections m_conns = Connections.getInstance();

    @BeforeClass
    public static void register() {
        DbStandIn.start();
        // Set once for the class, so password requests go to a ConnectionPrompt.
        DatabaseProviderHelper.setPasswordPrompter(new ConnectionPrompt());
    }

    @After
    public void noAnswer() {
        JEWTDialog.setHeadlessHandler(null);
    }

    /** Plays the user: types the password in the prompt and presses OK. */
    private static void answer(String password) {
        JEWTDialog.setHeadlessHandler(d -> {
            s_asked++;
            find(d, JPasswordField.class, null).setText(password);
            find(d, AbstractButton.class, "OK").doClick();
        });
    }

    /**
     * Depth-first: each child is checked before the search descends into it. When text is given,
     * the match is cast to AbstractButton, so text suits button types only; with null, the first
     * component of the type wins.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) {
                return type.cast(k);
            }
            T t = k instanceof Container ? find((Container) k, type, text) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void asksOnceThenUsesCachedPassword() throws Exception {
        String name = DbStandIn.defineConnection("prompt1", "erin", "secret", false);
        s_asked = 0;
        // A wrong password fails the connect and is the first prompt. The second answer is the
        // second prompt, and after close the reconnect reuses the cached password, leaving s_asked
        // at 2.
        answer("wrong");
        try {
            m_conns.getConnection(name);
            fail();
        } catch (DBException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Wrong user name or password"));
        }
        answer("secret");
        m_conns.getConnection(name);
        m_conns.close(name);
        m_conns.getConnection(name);
        assertTrue(m_conns.isConnectionOpen(name));
        assertEquals(2, s_asked);
        m_conns.close(name);
    }

    /** A worksheet's own connection, stored without NoPasswordConnection: an empty password is refused. */
    @Test
    public void emptyPasswordIsRefusedForAConnectionWithoutTheNoPasswordSetting() throws Exception {
        String name = DbStandIn.defineConnection("prompt4", "hank", "secret", false);
        DatabaseConnections store = DatabaseConnectionStores.getInstance().getCurrentStore();
        Properties p = store.getProperties("prompt4");
        p.remove("NoPasswordConnection");
        p.setProperty("MultipleUnsharedWorksheetConnection", "true");
        store.updateConnection("prompt4", "prompt4", p);
        // OK with the field still empty must leave the dialog open; only after the password is
        // typed does OK close it.
        JEWTDialog.setHeadlessHandler(d -> {
            find(d, AbstractButton.class, "OK").doClick();
            assertTrue(d.isOpen());
            find(d, JPasswordField.class, null).setText("secret");
            find(d, AbstractButton.class, "OK").doClick();
        });
        m_conns.getConnection(name);
        assertTrue(m_conns.isConnectionOpen(name));
        m_conns.close(name);
    }

    @Test
    public void asksAgainAfterDisconnect() throws Exception {
        String name = DbStandIn.defineConnection("prompt3", "gail", "secret", false);
        s_asked = 0;
        answer("secret");
        m_conns.getConnection(name);
        // Unlike close, disconnect leads to a second prompt on the next connect.
        assertTrue(m_conns.disconnect(name));
        m_conns.getConnection(name);
        assertEquals(2, s_asked);
        m_conns.close(name);
    }

    @Test
    public void cancelEndsConnect() throws Exception {
        // No handler is installed, so the prompt gets no answer. That counts as a cancel: the
        // DBException carries ConnectionCanceledException as its cause, and the connection stays
        // closed.
        String name = DbStandIn.defineConnection("prompt2", "frank", "secret", false);
        try {
            m_conns.getConnection(name);
            fail();
        } catch (DBException e) {
            assertTrue(e.getCause() instanceof ConnectionCanceledException);
        }
        assertFalse(m_conns.isConnectionOpen(name));
    }
}
