package oracle.ide.dialogs;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.ide.Ide;

/**
 * Host stand-in: work run on its own thread while the caller waits. Called on the event thread
 * with a screen, start(true) shows a modal progress box with a Cancel button meanwhile. When the
 * work ends, finish gets its result on the calling thread; when it fails, start throws
 * ProgressException. Cancel calls doCancel, stops waiting and calls finish(null).
 */
public abstract class ProgressRunnable {
    private String m_title = ""; //$NON-NLS-1$
    private String m_message = ""; //$NON-NLS-1$

    protected abstract Object doWork() throws Exception;

    protected void finish(Object result) {
    }

    protected void doCancel() {
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public void setMessage(String message) {
        m_message = message;
    }

    public Object start(boolean showProgress) throws ProgressException {
        final Object[] result = new Object[1];
        final Throwable[] error = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                result[0] = doWork();
            } catch (Throwable t) {
                error[0] = t;
            }
        }, m_title);
        worker.setDaemon(true);
        worker.start();
        if (showProgress && !GraphicsEnvironment.isHeadless() && SwingUtilities.isEventDispatchThread()) {
            final boolean[] cancelled = new boolean[1];
            final JDialog dlg = new JDialog(Ide.getMainWindow(), m_title, true);
            JPanel p = new JPanel(new BorderLayout(5, 5));
            p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            p.add(new JLabel(m_message), BorderLayout.NORTH);
            JProgressBar bar = new JProgressBar();
            bar.setIndeterminate(true);
            p.add(bar, BorderLayout.CENTER);
            JButton cancel = new JButton("Cancel"); //$NON-NLS-1$
            cancel.addActionListener(e -> {
                cancelled[0] = true;
                doCancel();
                dlg.dispose();
            });
            p.add(cancel, BorderLayout.SOUTH);
            dlg.setContentPane(p);
            dlg.setSize(350, 130);
            dlg.setLocationRelativeTo(Ide.getMainWindow());
            Timer t = new Timer(50, e -> {
                if (!worker.isAlive()) {
                    dlg.dispose();
                }
            });
            t.start();
            dlg.setVisible(true);
            t.stop();
            if (cancelled[0]) {
                finish(null);
                return null;
            }
        }
        try {
            worker.join();
        } catch (InterruptedException e) {
            doCancel();
            throw new ProgressException(e.getMessage(), e);
        }
        if (error[0] != null) {
            throw new ProgressException(error[0].getMessage(), error[0]);
        }
        finish(result[0]);
        return result[0];
    }
}
