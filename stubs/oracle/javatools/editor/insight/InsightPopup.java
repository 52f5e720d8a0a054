package oracle.javatools.editor.insight;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretListener;

import oracle.javatools.editor.BasicEditorPane;

/**
 * Host stand-in: the completion popup of an editor pane. It lists the matching data of a
 * ListInsightData under the caret and lists it again as the user types on; Up and Down choose,
 * Enter, Tab or a double click completes with the entry chosen, Escape or leaving the pane closes
 * it. When complete answers true the popup closes and runs the "again" action. Without a screen
 * nothing is shown.
 */
public class InsightPopup {
    private final BasicEditorPane m_pane;
    private final ListInsightData m_data;
    private final Runnable m_again;
    private final JList<Object> m_list = new JList<Object>();
    private JWindow m_window;
    private final KeyAdapter m_keys = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            int i = m_list.getSelectedIndex();
            int n = m_list.getModel().getSize();
            switch (e.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                m_list.setSelectedIndex(Math.min(i + 1, n - 1));
                break;
            case KeyEvent.VK_UP:
                m_list.setSelectedIndex(Math.max(i - 1, 0));
                break;
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_TAB:
                complete();
                break;
            case KeyEvent.VK_ESCAPE:
                close();
                break;
            default:
                return;
            }
            m_list.ensureIndexIsVisible(m_list.getSelectedIndex());
            e.consume();
        }
    };
    private final CaretListener m_caret = e -> SwingUtilities.invokeLater(this::refresh);
    private final FocusAdapter m_focus = new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent e) {
            close();
        }
    };

    private InsightPopup(BasicEditorPane pane, ListInsightData data, Runnable again) {
        m_pane = pane;
        m_data = data;
        m_again = again;
    }

    /** Shows the data's list at the caret of the pane. */
    public static void show(BasicEditorPane pane, ListInsightData data, Runnable again) {
        if (!GraphicsEnvironment.isHeadless() && pane.isShowing()) {
            new InsightPopup(pane, data, again).open();
        }
    }

    private void open() {
        m_list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel,
                                                          boolean focus) {
                super.getListCellRendererComponent(list, value, index, sel, focus);
                if (value instanceof ListDataItem) {
                    setText(((ListDataItem) value).getDisplayText());
                    setIcon(((ListDataItem) value).getIcon());
                }
                return this;
            }
        });
        m_list.setFocusable(false);
        m_list.setVisibleRowCount(12);
        m_list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    complete();
                }
            }
        });
        m_window = new JWindow(SwingUtilities.getWindowAncestor(m_pane));
        m_window.setFocusableWindowState(false);
        m_window.getContentPane().add(new JScrollPane(m_list));
        refresh();
        m_pane.addKeyListener(m_keys);
        m_pane.addCaretListener(m_caret);
        m_pane.addFocusListener(m_focus);
    }

    /** Lists the matching data again and places the window under the caret. */
    private void refresh() {
        if (m_window == null) {
            return;
        }
        m_list.setListData(m_data.getMatchingData());
        Object d = m_data.getDefault();
        if (d != null) {
            m_list.setSelectedValue(d, true);
        }
        if (m_list.getSelectedIndex() < 0 && m_list.getModel().getSize() > 0) {
            m_list.setSelectedIndex(0);
        }
        try {
            Rectangle r = m_pane.modelToView2D(m_pane.getCaretPosition()).getBounds();
            Point p = new Point(r.x, r.y + r.height);
            SwingUtilities.convertPointToScreen(p, m_pane);
            m_window.setLocation(p);
        } catch (javax.swing.text.BadLocationException e) {
            close();
            return;
        }
        m_window.pack();
        m_window.setSize(Math.max(m_window.getWidth(), 250), m_window.getHeight());
        m_window.setVisible(true);
    }

    private void complete() {
        Object chosen = m_list.getSelectedValue();
        close();
        if (chosen != null && m_data.complete(chosen)) {
            m_again.run();
        }
    }

    private void close() {
        if (m_window != null) {
            Window w = m_window;
            m_window = null;
            m_pane.removeKeyListener(m_keys);
            m_pane.removeCaretListener(m_caret);
            m_pane.removeFocusListener(m_focus);
            w.dispose();
        }
    }
}
