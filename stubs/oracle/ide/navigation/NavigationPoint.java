package oracle.ide.navigation;

/** Host stand-in: a place the IDE can go to (for example a line in an editor). */
public interface NavigationPoint {
    void navigate() throws Exception;
}
