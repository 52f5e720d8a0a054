package oracle.dbtools.raptor.data.writers;

import java.io.PrintStream;
import java.net.URL;

/**
 * Where an import script is written: a print stream, and the URL of the file behind it.
 */
public class ImportWriteStream {

    private final PrintStream m_out;
    private URL m_url;

    public ImportWriteStream(PrintStream out) {
        m_out = out;
    }

    /**
     * The URL is only recorded here; nothing opens or checks it.
     */
    public void seturl(URL url) {
        m_url = url;
    }

    public URL geturl() {
        return m_url;
    }

    public void println(String text) {
        m_out.println(text);
    }

    /** Flushes and closes the stream. */
    public void finished() {
        // Flush before close so buffered lines reach the file. Nothing can be written after this.
        m_out.flush();
        m_out.close();
    }
}
