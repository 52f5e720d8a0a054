package oracle.dbtools.raptor.config;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The choice of the SQL generated for objects dropped on a SQL editor: the drag type (1 select
 * columns, 2 select from all columns, 3 insert, 4 update, 5 delete), whether to ask again (prompt
 * 0) or keep the choice (1), and the note that several tables are joined by their foreign keys,
 * enabled only where such a join can be made. It counts as cancelled until the dialog showing it
 * is closed with OK.
 */
public class WorksheetDndOptionPanel extends JPanel {
	private final JRadioButton[] m_types = new JRadioButton[5];
	private final ButtonGroup m_group = new ButtonGroup();
	private final JLabel m_join = new JLabel(PreferencesArb.getString(17));
	private final JCheckBox m_keep = new JCheckBox(PreferencesArb.getString(18));
	/**
	 * True until a caller sets false, so closing the dialog any way but OK reads as cancelled.
	 */
	private boolean m_cancel = true;

	public WorksheetDndOptionPanel() {
		super(new GridLayout(0, 1));
		setBorder(BorderFactory.createTitledBorder(PreferencesArb.getString(11)));
		for (int i = 0; i < m_types.length; i++) {
			// Texts 12 to 16, one per type. Button i stands for drag type i + 1.
			m_types[i] = new JRadioButton(PreferencesArb.getString(12 + i));
			m_group.add(m_types[i]);
			add(m_types[i]);
		}
		add(m_join);
		add(m_keep);
	}

	public void setPrompt(int prompt) {
		// Any nonzero prompt ticks the box, but getPrompt gives back only 0 or 1, e.g. 2 returns
		// as 1.
		m_keep.setSelected(prompt != 0);
	}

	public int getPrompt() {
		return m_keep.isSelected() ? 1 : 0;
	}

	public void setDragType(int type) {
		// Any value out of 1 to 5, 0 included, leaves no button chosen, so getDragType then
		// returns 0.
		if (type >= 1 && type <= m_types.length)
			m_types[type - 1].setSelected(true);
		else
			m_group.clearSelection();
	}

	/** The type chosen, 0 when none is. */
	public int getDragType() {
		for (int i = 0; i < m_types.length; i++)
			if (m_types[i].isSelected())
				return i + 1;
		return 0;
	}

	public void enableJoin() {
		m_join.setEnabled(true);
	}

	public void disableJoin() {
		m_join.setEnabled(false);
	}

	public void setCancel(boolean cancel) {
		m_cancel = cancel;
	}

	public boolean isCanceled() {
		return m_cancel;
	}
}
