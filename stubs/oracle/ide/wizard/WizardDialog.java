package oracle.ide.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Host stand-in: a wizard dialog with Back, Next, Finish and Cancel that shows its pages one at a
 * time, all sharing one TraversableContext. A page gets onEntry when it is shown and onExit when
 * it is left forward (Next, Finish); a TraversalException from onExit keeps the page. The pages
 * enable the buttons through {@link WizardCallbacks}. next(), back() and finish() are the buttons'
 * work and can be called without showing the dialog.
 */
public class WizardDialog implements WizardCallbacks {
    private final String m_title;
    private final TraversableContext m_context;
    private final DefaultTraversablePanel[] m_pages;
    private final JPanel m_pageArea = new JPanel(new BorderLayout());
    private final JButton m_back = new JButton("< Back"); //$NON-NLS-1$
    private final JButton m_next = new JButton("Next >"); //$NON-NLS-1$
    private final JButton m_finish = new JButton("Finish"); //$NON-NLS-1$
    private JDialog m_dialog;
    private int m_index = -1;
    private boolean m_finished;

    public WizardDialog(String title, TraversableContext context, DefaultTraversablePanel... pages) {
        m_title = title;
        m_context = context;
        m_pages = pages;
        context.setWizardCallbacks(this);
        m_back.addActionListener(e -> back());
        m_next.addActionListener(e -> next());
        m_finish.addActionListener(e -> finish());
    }

    /** Shows the dialog modally from the first page; true when it ended with Finish. */
    public boolean runWizard(Component owner) {
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        Window w = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
        m_dialog = new JDialog(owner instanceof Window ? (Window) owner : w, m_title, JDialog.DEFAULT_MODALITY_TYPE);
        JButton cancel = new JButton("Cancel"); //$NON-NLS-1$
        cancel.addActionListener(e -> m_dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_back);
        buttons.add(m_next);
        buttons.add(m_finish);
        buttons.add(cancel);
        m_pageArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        m_dialog.getContentPane().add(m_pageArea, BorderLayout.CENTER);
        m_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        m_dialog.setSize(800, 600);
        m_dialog.setLocationRelativeTo(owner);
        start();
        m_dialog.setVisible(true);
        return m_finished;
    }

    /** Enters the first page. */
    public void start() {
        m_finished = false;
        m_context.setDirection(1);
        show(0);
    }

    public boolean next() {
        if (!leave() || m_index + 1 >= m_pages.length) {
            return false;
        }
        show(m_index + 1);
        return true;
    }

    public boolean back() {
        if (m_index <= 0) {
            return false;
        }
        m_context.setDirection(-1);
        show(m_index - 1);
        return true;
    }

    /** Leaves the page forward and closes the dialog; false when the page stays. */
    public boolean finish() {
        if (!leave()) {
            return false;
        }
        m_finished = true;
        if (m_dialog != null) {
            m_dialog.dispose();
        }
        return true;
    }

    public TraversableContext getContext() {
        return m_context;
    }

    public DefaultTraversablePanel getCurrentPage() {
        return m_pages[m_index];
    }

    public boolean isBackEnabled() {
        return m_back.isEnabled();
    }

    public boolean isNextEnabled() {
        return m_next.isEnabled();
    }

    public boolean isFinishEnabled() {
        return m_finish.isEnabled();
    }

    public void wizardEnableButtons(boolean back, boolean next, boolean finish) {
        m_back.setEnabled(back && m_index > 0);
        m_next.setEnabled(next && m_index + 1 < m_pages.length);
        m_finish.setEnabled(finish);
    }

    private boolean leave() {
        m_context.setDirection(1);
        try {
            m_pages[m_index].onExit(m_context);
            return true;
        } catch (TraversalException e) {
            e.showMessageDialog(m_dialog);
            return false;
        }
    }

    private void show(int index) {
        m_index = index;
        wizardEnableButtons(true, true, index + 1 == m_pages.length);
        m_pageArea.removeAll();
        m_pageArea.add(m_pages[index], BorderLayout.CENTER);
        m_pages[index].onEntry(m_context);
        m_pageArea.revalidate();
        m_pageArea.repaint();
    }
}
