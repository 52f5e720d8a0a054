package oracle.sql;

import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;

/** Driver stand-in: the vendor's CLOB value, over the JDBC Clob the engine returns. */
public class CLOB {
    /**
     * Wraps a Clob, while the driver's own CLOB implements Clob itself.
     */
    private final Clob m_clob;

    public CLOB(Clob clob) {
        m_clob = clob;
    }

    public Reader getCharacterStream() throws SQLException {
        return m_clob.getCharacterStream();
    }
}
