package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import oracle.ide.log.MessagePage;

/**
 * Copies the text a script run writes (read from the other end of a pipe) line by line into a
 * page of the log, until the stream ends.
 */
public class OutputRedirector extends Thread {
    private final InputStream m_in;
    private final MessagePage m_page;
    private Document m_doc;
    private JTextComponent m_text;

    public OutputRedirector(InputStream in, MessagePage page) {
        super("OutputRedirector"); //$NON-NLS-1$
        m_in = in;
        m_page = page;
    }

    /** Copies into the end of the document of the text component (on the event thread) instead. */
    public OutputRedirector(InputStream in, Document doc, JTextComponent text) {
        // A null page makes run take the document branch.
        this(in, (MessagePage) null);
        m_doc = doc;
        m_text = text;
    }

    @Override
    public void run() {
        // Reads the pipe as UTF-8, so the writer must write UTF-8. Closing the reader at the end
        // also closes the stream.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(m_in, StandardCharsets.UTF_8))) {
            String line;
            // readLine drops line terminators; the document branch adds "\n" back.
            while ((line = r.readLine()) != null) {
                if (m_page != null) {
                    m_page.log(line);
                } else {
                    final String text = line + "\n"; //$NON-NLS-1$
                    // Swing documents and carets are changed only on the event thread. Each line
                    // is queued there in the order it was read.
                    SwingUtilities.invokeLater(() -> {
                        try {
                            m_doc.insertString(m_doc.getLength(), text, null);
                            // Moves the caret to the end, so the view follows the output.
                            m_text.setCaretPosition(m_doc.getLength());
                        } catch (BadLocationException e) {
                            Logger.getLogger(getClass().getName()).log(Level.FINE, e.getMessage(), e);
                        }
                    });
                }
            }
        } catch (IOException e) {
            // A broken or closed pipe ends the copying; it is logged only at FINE.
            Logger.getLogger(getClass().getName()).log(Level.FINE, e.getMessage(), e);
        }
    }
}
