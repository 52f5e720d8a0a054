package oracle.ide.util;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import oracle.bali.share.nls.StringUtils;

/** Host stand-in: sets a label's or button's text from a label with a mnemonic marker ('&amp;'). */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static void resLabel(JLabel label, JComponent labelFor, String text) {
        label.setText(StringUtils.stripMnemonic(text));
        label.setDisplayedMnemonicIndex(StringUtils.getMnemonicIndex(text));
        label.setLabelFor(labelFor);
    }

    public static void resButton(AbstractButton button, String text) {
        button.setText(StringUtils.stripMnemonic(text));
        int key = StringUtils.getMnemonicKeyCode(text);
        if (key != 0) {
            button.setMnemonic(key);
        }
        button.setDisplayedMnemonicIndex(StringUtils.getMnemonicIndex(text));
    }
}
