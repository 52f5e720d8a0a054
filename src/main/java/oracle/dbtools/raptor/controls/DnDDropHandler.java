/*
 * Wraps an editor's own TransferHandler. Drops that carry navigator tree nodes are turned into SQL
 * here; everything else, plus export and clipboard copy, goes to the wrapped handler. The SQL is
 * inserted at the drop point, or at the caret for a paste.
 */
package oracle.dbtools.raptor.controls;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.util.dnd.TransferableTreeNode;
import oracle.ideimpl.explorer.dnd.MultiTransferable;

/**
 * Drops navigator nodes on a SQL editor: the SQL DnDDropGenerator makes for them goes in at the
 * drop point, for the editor's connection. Other transfers (text) go to the editor's own handler.
 */
public class DnDDropHandler extends TransferHandler {
	private final TransferHandler m_text;
	/**
	 * Read at each drop, so the SQL targets the editor's connection at that moment.
	 */
	private final Supplier<String> m_connectionName;

	public DnDDropHandler(TransferHandler text, Supplier<String> connectionName) {
		m_text = text;
		m_connectionName = connectionName;
	}

	public boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(TransferableTreeNode.TREE_NODE_FLAVOR) || m_text.canImport(support);
	}

	public boolean importData(TransferSupport support) {
		if (!support.isDataFlavorSupported(TransferableTreeNode.TREE_NODE_FLAVOR))
			return m_text.importData(support);
		// Assumes the handler is installed on a text component; any other component fails this
		// cast.
		JTextComponent editor = (JTextComponent) support.getComponent();
		try {
			Transferable t = support.getTransferable();
			ArrayList nodes = new ArrayList();
			// A multi-node drag arrives as a list of transferables; a single node is wrapped in a
			// one-item list, so the loop handles both cases.
			for (Transferable part : t.isDataFlavorSupported(MultiTransferable.MULTI_FLAVOR)
					? (List<Transferable>) t.getTransferData(MultiTransferable.MULTI_FLAVOR) : Collections.singletonList(t))
				nodes.add(part.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR));
			DnDDropGenerator generator = new DnDDropGenerator();
			generator.setWorksheetConnectionName(m_connectionName.get());
			String sql = generator.generate(nodes).toString();
			// A paste has no drop location, so text then goes at the current caret or selection.
			if (support.isDrop())
				editor.setCaretPosition(((JTextComponent.DropLocation) support.getDropLocation()).getIndex());
			// Any selected text is replaced by the generated SQL.
			editor.replaceSelection(sql);
			return true;
		} catch (Exception e) {
			// Any failure, including in generation or in reading the transfer, is reported, and
			// false marks the import as failed.
			ExceptionHandler.handleException(e);
			return false;
		}
	}

	public int getSourceActions(JComponent c) {
		return m_text.getSourceActions(c);
	}

	public void exportToClipboard(JComponent c, Clipboard clip, int action) {
		m_text.exportToClipboard(c, clip, action);
	}
}
