package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;

import oracle.ide.config.Preferences;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.HashStructure;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Drives preference pages the way the Preferences dialog does: onEntry with a copy of the
 * settings, OK = onExit then the copy saved; a restart forgets the loaded settings.
 */
public abstract class PreferencePageTestBase {
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    @Before
    public void useTemporarySystemFolder() {
        // This is set before the reset, so preferences load from and save to this test's own empty
        // folder and no earlier test leaks in.
        System.setProperty("ide.system.dir", m_tmp.getRoot().getPath());
        Preferences.reset();
    }

    /** Shows the page with a fresh copy of the settings in force; returns the context. */
    protected static TraversableContext enter(DefaultTraversablePanel page) {
        // The page edits a copy, as in the dialog; nothing reaches the live settings until
        // okAndRestart copies it back.
        final HashStructure copy = Preferences.getPreferences().getProperties().copy();
        // The lambda may only capture a final or effectively final local, hence the final copy.
        TraversableContext context = new TraversableContext(() -> copy);
        page.onEntry(context);
        return context;
    }

    /** OK in the dialog, then a restart of the program. */
    protected static void okAndRestart(DefaultTraversablePanel page, TraversableContext context) throws Exception {
        // onExit writes the page's fields into the copy; without it the edits never leave the
        // page.
        page.onExit(context);
        Preferences.getPreferences().getProperties().copyFrom(context.getPropertyStorage().getProperties());
        Preferences.getPreferences().save();
        // The reset drops the loaded settings, so the next read has to come from the file just
        // saved.
        Preferences.reset();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only one class, so superclasses are searched for fields the page
        // inherits.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // The fields are private, so access has to be opened before reading.
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                continue;
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /** The button with this text somewhere in the container. */
    protected static AbstractButton button(Container c, String text) {
        return oracle.dbtools.raptor.UiFind.button(c, text);
    }
}
