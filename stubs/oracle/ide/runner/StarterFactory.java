package oracle.ide.runner;

/**
 * Host stand-in: makes the starters that run or debug a kind of node. The stand-in's runner starts
 * no processes of its own, so it asks nothing of a factory beyond keeping it.
 */
public interface StarterFactory {
}
