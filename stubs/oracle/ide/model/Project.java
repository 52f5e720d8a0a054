package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import oracle.javatools.data.HashStructure;

/**
 * Host stand-in: a project, a node whose settings are the user's own and the shared ones; save
 * writes both to the project's file (its URL) as XML.
 */
public class Project extends Node {
    private final HashStructure m_props = HashStructure.newInstance();

    public HashStructure getUserPropertiesOnly() {
        return m_props.getHashStructure("user", true); //$NON-NLS-1$
    }

    public HashStructure getSharedPropertiesOnly() {
        return m_props.getHashStructure("shared", true); //$NON-NLS-1$
    }

    public void save() throws IOException {
        try {
            File f = new File(getURL().toURI());
            f.getParentFile().mkdirs();
            m_props.write(f);
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
