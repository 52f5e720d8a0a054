package oracle.ide.util;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Host stand-in: gives the items of a menu distinct mnemonics: an item keeps the one it has, the
 * others take the first letter or digit of their text not taken yet (none when all are taken).
 */
public class MnemonicSolver {
    private final JMenu m_menu;

    public MnemonicSolver(JMenu menu) {
        m_menu = menu;
    }

    public void solve() {
        Set<Integer> used = new HashSet<Integer>();
        Component[] items = m_menu.getMenuComponents();
        for (Component c : items) {
            if (c instanceof JMenuItem && ((JMenuItem) c).getMnemonic() != 0) {
                used.add(((JMenuItem) c).getMnemonic());
            }
        }
        for (Component c : items) {
            if (c instanceof JMenuItem && ((JMenuItem) c).getMnemonic() == 0 && ((JMenuItem) c).getText() != null) {
                JMenuItem item = (JMenuItem) c;
                for (char ch : item.getText().toUpperCase().toCharArray()) {
                    if (Character.isLetterOrDigit(ch) && ch < 128 && used.add((int) ch)) {
                        item.setMnemonic(ch);
                        break;
                    }
                }
            }
        }
    }
}
