package oracle.ide.navigation;

/** Host stand-in: goes to navigation points (the stand-in keeps no back/forward history). */
public class NavigationManager {
    private static final NavigationManager s_instance = new NavigationManager();

    public static NavigationManager getNavigationManager() {
        return s_instance;
    }

    private NavigationPoint m_last;

    public void navigateTo(NavigationPoint point) throws Exception {
        m_last = point;
        point.navigate();
    }

    /** For tests: the point last gone to, or null. */
    public NavigationPoint getLastPoint() {
        return m_last;
    }
}
