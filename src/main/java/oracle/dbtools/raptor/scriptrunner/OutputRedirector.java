package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.log.MessagePage;

/**
 * Copies the text a script run writes (read from the other end of a pipe) line by line into a
 * page of the log, until the stream ends.
 */
public class OutputRedirector extends Thread {
    private final InputStream m_in;
    private final MessagePage m_page;

    public OutputRedirector(InputStream in, MessagePage page) {
        super("OutputRedirector"); //$NON-NLS-1$
        m_in = in;
        m_page = page;
    }

    @Override
    public void run() {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(m_in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                m_page.log(line);
            }
        } catch (IOException e) {
            Logger.getLogger(getClass().getName()).log(Level.FINE, e.getMessage(), e);
        }
    }
}
