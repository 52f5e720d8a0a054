package oracle.javatools.ui.layout;

/** Host stand-in: lays the components out top to bottom, each at its preferred height and the full width. */
public class VerticalFlowLayout extends oracle.jdeveloper.layout.VerticalFlowLayout {
}
