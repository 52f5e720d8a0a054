package oracle.ide.runner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Host stand-in: the IDE's runner, holding the starter factory of each kind of node. */
public final class Runner {
    private static final Runner s_instance = new Runner();
    private final Map<Class<?>, StarterFactory> m_factories = new ConcurrentHashMap<Class<?>, StarterFactory>();

    public static Runner getRunner() {
        return s_instance;
    }

    public void registerStarterFactory(Class<?> nodeClass, StarterFactory factory) {
        m_factories.put(nodeClass, factory);
    }

    /** The factory registered for that kind of node, or null. */
    public StarterFactory getStarterFactory(Class<?> nodeClass) {
        return m_factories.get(nodeClass);
    }
}
