package oracle.ide.navigator;

/** Host stand-in: owns one navigator and its window. */
public abstract class NavigatorManager {
    public abstract NavigatorWindow getNavigatorWindow();
}
