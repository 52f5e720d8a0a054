package oracle.ide.view;

import java.awt.Component;

/** Host stand-in: a part of the IDE's window showing something, e.g. an editor or a navigator. */
public interface View {
    Component getGUI();
}
