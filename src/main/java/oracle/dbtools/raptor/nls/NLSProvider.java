package oracle.dbtools.raptor.nls;

import java.util.HashMap;
import java.util.Map;

/** The national-language settings of a connection's session; one provider per connection. */
public abstract class NLSProvider {
    /**
     * One provider per connection name, made on first request and never removed.
     */
    private static final Map<String, DefaultNLSProvider> s_providers = new HashMap<String, DefaultNLSProvider>();

    /** The provider of the connection (qualified name), or null when there is no name. */
    public static synchronized DefaultNLSProvider getProvider(String connName) {
        // A null name gets no provider and nothing is stored for it.
        if (connName == null) {
            return null;
        }
        // Synchronized, so two threads asking for a new name get the same provider.
        return s_providers.computeIfAbsent(connName, DefaultNLSProvider::new);
    }

    /** Applies the settings to the connection's session. */
    public abstract void initConnection();
}
