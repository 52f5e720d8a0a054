package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.ide.help.HelpSystem;

/**
 * Host stand-in: the IDE's standard dialog. It is the panel that holds the page above a row of
 * buttons (the custom buttons on the left, each seven levels below the dialog as in the host's
 * button bar; OK, Cancel and Help, chosen by the bits 1 or 8, 2 and 4, on the right);
 * setVisible(true) shows it in a JDialog. OK asks the vetoable-change listeners
 * (property "closed", new value TRUE), then hands the press to the action listeners, which close
 * the dialog themselves; with none, OK closes it. Cancel and the window's close box end it as
 * cancelled. With no screen (headless) nothing is shown: a test may set a handler that plays the
 * user's part; without one the dialog ends as cancelled.
 */
public class JEWTDialog extends JPanel {
    private static Consumer<JEWTDialog> s_headlessHandler;

    private final Component m_owner;
    private final Component m_content;
    private final String m_title;
    private final JPanel m_custom = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final List<ActionListener> m_listeners = new ArrayList<ActionListener>();
    private JDialog m_dialog;
    private Dimension m_size;
    private Dimension m_packed;
    private boolean m_open;
    private boolean m_modal = true;
    private boolean m_resizable = true;
    private boolean m_cancelled = true;

    public JEWTDialog(Component owner, Component content, String title, int buttons) {
        super(new BorderLayout());
        m_owner = owner;
        m_content = content;
        m_title = title;
        add(content, BorderLayout.CENTER);
        JPanel std = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if ((buttons & 9) != 0) {
            std.add(button("OK", e -> ok())); //$NON-NLS-1$
        }
        if ((buttons & 2) != 0) {
            std.add(button("Cancel", e -> closeDialog(true))); //$NON-NLS-1$
        }
        if ((buttons & 4) != 0) {
            std.add(button("Help", e -> HelpSystem.getHelpSystem().showHelp(m_content))); //$NON-NLS-1$
        }
        JPanel south = new JPanel(new BorderLayout());
        Component bar = m_custom;
        for (int level = 0; level < 4; level++) {
            JPanel outer = new JPanel(new BorderLayout());
            outer.add(bar, BorderLayout.CENTER);
            bar = outer;
        }
        south.add(bar, BorderLayout.WEST);
        south.add(std, BorderLayout.EAST);
        add(south, BorderLayout.SOUTH);
    }

    /** For tests: what a headless setVisible(true) does in place of the user; null ends it cancelled. */
    public static void setHeadlessHandler(Consumer<JEWTDialog> handler) {
        s_headlessHandler = handler;
    }

    private static JButton button(String text, ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        return b;
    }

    private void ok() {
        try {
            fireVetoableChange("closed", Boolean.FALSE, Boolean.TRUE); //$NON-NLS-1$
        } catch (PropertyVetoException e) {
            return;
        }
        if (m_listeners.isEmpty()) {
            closeDialog(false);
            return;
        }
        m_cancelled = false;
        ActionEvent ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"); //$NON-NLS-1$
        for (ActionListener l : new ArrayList<ActionListener>(m_listeners)) {
            l.actionPerformed(ev);
        }
    }

    public void addActionListener(ActionListener l) {
        m_listeners.add(l);
    }

    public void addCustomButton(JButton button) {
        m_custom.add(button);
    }

    public Component getContent() {
        return m_content;
    }

    public String getTitle() {
        return m_title;
    }

    public void closeDialog(boolean cancelled) {
        m_cancelled = cancelled;
        dispose();
    }

    public boolean isCancelled() {
        return m_cancelled;
    }

    public void setModal(boolean modal) {
        m_modal = modal;
    }

    public void setResizable(boolean resizable) {
        m_resizable = resizable;
    }

    public void setPreferredSize(int width, int height) {
        setPreferredSize(new Dimension(width, height));
    }

    /** Sizes the dialog (not the panel, which the dialog lays out). */
    @Override
    public void setSize(int width, int height) {
        m_size = new Dimension(width, height);
        if (m_dialog != null) {
            m_dialog.setSize(m_size);
        }
    }

    /**
     * The dialog takes the size its contents ask for now, as a window's pack does; a preferred size
     * set after it only counts where it asks for more room.
     */
    public void pack() {
        m_size = null;
        m_packed = getPreferredSize();
        if (m_dialog != null) {
            m_dialog.pack();
        }
    }

    public Window getWindow() {
        return m_dialog;
    }

    @Override
    public void setVisible(boolean visible) {
        if (!visible) {
            if (m_dialog != null) {
                m_dialog.setVisible(false);
            }
            return;
        }
        m_cancelled = true;
        m_open = true;
        if (GraphicsEnvironment.isHeadless()) {
            if (s_headlessHandler != null) {
                s_headlessHandler.accept(this);
            }
            return;
        }
        Window owner = m_owner == null ? null
            : m_owner instanceof Window ? (Window) m_owner : SwingUtilities.getWindowAncestor(m_owner);
        m_dialog = new JDialog(owner, m_title, m_modal ? JDialog.DEFAULT_MODALITY_TYPE : JDialog.ModalityType.MODELESS);
        m_dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog(true);
            }
        });
        for (ComponentListener l : getComponentListeners()) {
            m_dialog.addComponentListener(l);
        }
        m_dialog.setContentPane(this);
        m_dialog.setResizable(m_resizable);
        if (m_size != null) {
            m_dialog.setSize(m_size);
        } else {
            if (m_packed != null) {
                Dimension now = getPreferredSize();
                setPreferredSize(new Dimension(Math.max(now.width, m_packed.width), Math.max(now.height, m_packed.height)));
            }
            m_dialog.pack();
        }
        m_dialog.setLocationRelativeTo(owner);
        m_dialog.setVisible(true);
    }

    /** Whether it was shown (headless too) and is not closed yet. */
    public boolean isOpen() {
        return m_open;
    }

    public void dispose() {
        m_open = false;
        if (m_dialog != null) {
            JDialog d = m_dialog;
            m_dialog = null;
            d.dispose();
        }
    }
}
