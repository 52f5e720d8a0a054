package oracle.ide.navigation;

/** Host stand-in: goes to navigation points (the stand-in keeps no back/forward history). */
public class NavigationManager {
    private static final NavigationManager s_instance = new NavigationManager();

    public static NavigationManager getNavigationManager() {
        return s_instance;
    }

    public void navigateTo(NavigationPoint point) throws Exception {
        point.navigate();
    }
}
