package oracle.ideimpl.explorer.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in: what a drag from a navigator carries: one transferable per dragged node. As a
 * transferable itself it gives the data of the first one.
 */
public class MultiTransferable implements Transferable {
    private final List<Transferable> m_parts;

    public MultiTransferable(List<? extends Transferable> parts) {
        m_parts = new ArrayList<Transferable>(parts);
    }

    /** The transferables of the dragged nodes, in selection order. */
    public List<Transferable> getTransferables() {
        return new ArrayList<Transferable>(m_parts);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return m_parts.isEmpty() ? new DataFlavor[0] : m_parts.get(0).getTransferDataFlavors();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return !m_parts.isEmpty() && m_parts.get(0).isDataFlavorSupported(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (m_parts.isEmpty()) {
            throw new UnsupportedFlavorException(flavor);
        }
        return m_parts.get(0).getTransferData(flavor);
    }
}
