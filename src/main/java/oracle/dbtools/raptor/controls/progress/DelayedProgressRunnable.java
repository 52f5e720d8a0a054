/*
 * Calls flow from start: preWork runs on the calling thread, doWork runs on a new thread named
 * after the title, and finish runs back on the calling thread once waiting ends. The worker hands
 * its result back through a one-element array. The ProgressPanel is built once per instance and
 * reused by every dialog it shows. Its message may be set from any thread while the work runs.
 */
package oracle.dbtools.raptor.controls.progress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Runs an {@link IDelayedProgressRunnable}'s work on a worker thread and waits for it. When the
 * work takes longer than the delay and the caller is the event thread of a screen, a modal
 * progress dialog (title, message, detail component, Cancel when cancellable) shows meanwhile.
 * Cancel calls the runnable's cancel and stops waiting; finish then gets null.
 */
public class DelayedProgressRunnable {

    private final String m_title;
    private final Component m_parent;
    private final int m_delay;
    private final JComponent m_detail;
    private final ProgressPanel m_progressPanel = new ProgressPanel();
    /**
     * Not final so setRunnable can swap it; start reads it once, but the Cancel button reads the
     * field when pressed.
     */
    private IDelayedProgressRunnable m_runnable;
    /**
     * False by default, which leaves the dialog without a Cancel button.
     */
    private boolean m_cancellable;

    public DelayedProgressRunnable(String title, Component parent, int delay, IDelayedProgressRunnable runnable,
                                   JComponent detail) {
        m_title = title;
        m_parent = parent;
        m_delay = delay;
        m_runnable = runnable;
        m_detail = detail;
    }

    public void setRunnable(IDelayedProgressRunnable runnable) {
        m_runnable = runnable;
    }

    public void setCancellable(boolean cancellable) {
        m_cancellable = cancellable;
    }

    public Component getDetailComponent() {
        return m_detail;
    }

    public ProgressPanel getProgressPanel() {
        return m_progressPanel;
    }

    public void start() {
        final IDelayedProgressRunnable r = m_runnable;
        // Stays null when doWork throws, since the RuntimeException is only logged, so finish then
        // gets null.
        final Object[] result = new Object[1];
        r.preWork();
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    result[0] = r.doWork();
                } catch (RuntimeException e) {
                    Logger.getLogger(DelayedProgressRunnable.class.getName()).log(Level.WARNING, e.getMessage(), e);
                }
            }
        }, m_title);
        worker.start();
        try {
            // Waits at most m_delay milliseconds; Thread.join(0) waits without limit, so a delay
            // of 0 never shows the dialog.
            worker.join(m_delay);
            // Off the event thread or without a screen, no dialog is shown and the unbounded join
            // below blocks the caller until the work ends.
            if (worker.isAlive() && !GraphicsEnvironment.isHeadless() && SwingUtilities.isEventDispatchThread()
                && showDialog(worker)) {
                // Cancel does not wait for the worker, which may still be running while finish
                // gets null.
                r.finish(null);
                return;
            }
            worker.join();
        } catch (InterruptedException e) {
            // An interrupt cancels the work, and finish then gets whatever result holds, null if
            // doWork had not returned.
            r.cancel();
        }
        r.finish(result[0]);
    }

    /** Shows the progress dialog until the work ends; true when the user cancelled. */
    private boolean showDialog(final Thread worker) {
        final boolean[] cancelled = new boolean[1];
        // A null parent gives an ownerless dialog; being modal, setVisible blocks until dispose
        // while still dispatching events.
        final JDialog dlg = new JDialog(m_parent == null ? null : SwingUtilities.getWindowAncestor(m_parent), m_title,
                                        JDialog.DEFAULT_MODALITY_TYPE);
        JPanel p = new JPanel(new BorderLayout(5, 5));
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p.add(m_progressPanel, BorderLayout.NORTH);
        if (m_detail != null) {
            p.add(m_detail, BorderLayout.CENTER);
        }
        if (m_cancellable) {
            JButton cancel = new JButton("Cancel"); //$NON-NLS-1$
            cancel.addActionListener(e -> {
                cancelled[0] = true;
                m_runnable.cancel();
                dlg.dispose();
            });
            p.add(cancel, BorderLayout.SOUTH);
        }
        dlg.setContentPane(p);
        dlg.setSize(400, 160);
        dlg.setLocationRelativeTo(m_parent);
        // The worker never signals the event thread, so the end is polled every 50 ms, and closing
        // can lag the work by up to that long.
        Timer t = new Timer(50, e -> {
            if (!worker.isAlive()) {
                dlg.dispose();
            }
        });
        t.start();
        dlg.setVisible(true);
        // Stopped once setVisible returns so the poll no longer fires after the dialog is gone.
        t.stop();
        return cancelled[0];
    }

    /** The message and a running bar. */
    public static class ProgressPanel extends JPanel {

        /**
         * A space rather than an empty text keeps the label a line tall before the first message.
         */
        private final JLabel m_message = new JLabel(" "); //$NON-NLS-1$

        ProgressPanel() {
            super(new BorderLayout(5, 5));
            JProgressBar bar = new JProgressBar();
            bar.setIndeterminate(true);
            add(m_message, BorderLayout.NORTH);
            add(bar, BorderLayout.CENTER);
        }

        public void setMessage(final String message) {
            // Queued to the event thread so that doWork on the worker thread can call it.
            SwingUtilities.invokeLater(() -> m_message.setText(message));
        }
    }
}
