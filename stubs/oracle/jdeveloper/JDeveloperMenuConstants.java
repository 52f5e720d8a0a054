package oracle.jdeveloper;

/** Host stand-in: the sections of the IDE's context menus, in menu order. */
public final class JDeveloperMenuConstants {
    public static final float SECTION_CONNECTION_WINDOW_FILTER_CTXT = 2.0f;
    public static final float SECTION_EDIT_PROPERTIES_CTXT_MENU = 9.0f;

    private JDeveloperMenuConstants() {
    }
}
