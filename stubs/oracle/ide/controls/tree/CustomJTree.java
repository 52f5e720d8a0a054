package oracle.ide.controls.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import oracle.ide.util.TriStateBoolean;

/**
 * Host stand-in: a tree of JMutableTreeNodes drawn with check boxes. A click on a node's check box
 * (or the space bar on the selected node) checks it when it was unchecked or mixed, else unchecks
 * it; the new state goes down to every descendant with a check box, and each ancestor becomes
 * checked, unchecked or mixed after its children. The listeners are then told.
 */
public class CustomJTree extends JTree {
    private static final int BOX_WIDTH = new JCheckBox().getPreferredSize().width;

    public CustomJTree(DefaultTreeModel model) {
        super(model);
        setRootVisible(true);
        setCellRenderer(new TreeCellRenderer() {
            private final JCheckBox m_box = new JCheckBox();
            private final JLabel m_label = new JLabel();
            private final JPanel m_panel = new JPanel(new BorderLayout());
            {
                m_panel.setOpaque(false);
                m_box.setOpaque(false);
                m_panel.add(m_box, BorderLayout.WEST);
                m_panel.add(m_label, BorderLayout.CENTER);
            }

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                          boolean leaf, int row, boolean hasFocus) {
                JTreeCellData data = ((JMutableTreeNode) value).getData();
                m_box.setVisible(data.hasCheckBox());
                m_box.setSelected(data.getCheckBoxState() != TriStateBoolean.FALSE);
                m_box.setEnabled(data.isCheckBoxEnabled() && !data.getCheckBoxState().isTriState());
                m_label.setText(data.getText());
                m_label.setEnabled(data.isTextEnabled());
                return m_panel;
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                Rectangle r = path != null ? getPathBounds(path) : null;
                if (r != null && e.getX() < r.x + BOX_WIDTH) {
                    toggle((JMutableTreeNode) path.getLastPathComponent());
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE && getSelectionPath() != null) {
                    toggle((JMutableTreeNode) getSelectionPath().getLastPathComponent());
                }
            }
        });
    }

    public void addTreeCellCheckedListener(TreeCellCheckedListener l) {
        listenerList.add(TreeCellCheckedListener.class, l);
    }

    /** What a click on the node's check box does. */
    public void toggle(JMutableTreeNode node) {
        JTreeCellData data = node.getData();
        if (!data.hasCheckBox() || !data.isCheckBoxEnabled()) {
            return;
        }
        TriStateBoolean state = data.getCheckBoxState() == TriStateBoolean.TRUE ? TriStateBoolean.FALSE : TriStateBoolean.TRUE;
        for (Enumeration<?> en = node.depthFirstEnumeration(); en.hasMoreElements(); ) {
            JTreeCellData d = ((JMutableTreeNode) en.nextElement()).getData();
            if (d.hasCheckBox()) {
                d.setCheckBoxState(state);
            }
        }
        for (JMutableTreeNode p = (JMutableTreeNode) node.getParent(); p != null; p = (JMutableTreeNode) p.getParent()) {
            TriStateBoolean s = null;
            for (int i = 0; i < p.getChildCount(); i++) {
                JTreeCellData d = ((JMutableTreeNode) p.getChildAt(i)).getData();
                if (d.hasCheckBox()) {
                    s = s == null || s == d.getCheckBoxState() ? d.getCheckBoxState() : TriStateBoolean.MIXED;
                }
            }
            if (s != null && p.getData().hasCheckBox()) {
                p.getData().setCheckBoxState(s);
            }
        }
        repaint();
        TreeCellCheckedEvent ev = new TreeCellCheckedEvent(this, node);
        for (TreeCellCheckedListener l : listenerList.getListeners(TreeCellCheckedListener.class)) {
            if (state == TriStateBoolean.TRUE) {
                l.cellChecked(ev);
            } else {
                l.cellUnchecked(ev);
            }
        }
    }
}
