package oracle.ide.navigator;

import oracle.ide.explorer.TreeExplorer;

/** Host stand-in: the window (pane) that shows a navigator's tree. */
public class NavigatorWindow {
    private final TreeExplorer m_explorer;

    public NavigatorWindow(TreeExplorer explorer) {
        m_explorer = explorer;
    }

    public TreeExplorer getTreeExplorer() {
        return m_explorer;
    }
}
