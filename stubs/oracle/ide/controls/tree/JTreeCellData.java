package oracle.ide.controls.tree;

import oracle.ide.util.TriStateBoolean;

/** Host stand-in: what a CustomJTree node shows: its text and, when it has one, a check box. */
public class JTreeCellData {
    private final String m_text;
    private boolean m_hasCheckBox;
    private boolean m_checkBoxEnabled = true;
    private boolean m_textEnabled = true;
    private TriStateBoolean m_state = TriStateBoolean.FALSE;

    public JTreeCellData(String text) {
        m_text = text;
    }

    public String getText() {
        return m_text;
    }

    public boolean hasCheckBox() {
        return m_hasCheckBox;
    }

    public void setHasCheckBox(boolean b) {
        m_hasCheckBox = b;
    }

    public boolean isCheckBoxEnabled() {
        return m_checkBoxEnabled;
    }

    public void setCheckBoxEnabled(boolean b) {
        m_checkBoxEnabled = b;
    }

    public boolean isTextEnabled() {
        return m_textEnabled;
    }

    public void setTextEnabled(boolean b) {
        m_textEnabled = b;
    }

    public TriStateBoolean getCheckBoxState() {
        return m_state;
    }

    public void setCheckBoxState(TriStateBoolean state) {
        m_state = state;
    }

    @Override
    public String toString() {
        return m_text;
    }
}
