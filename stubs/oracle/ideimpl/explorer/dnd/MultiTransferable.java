package oracle.ideimpl.explorer.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in: what a drag from a navigator carries: one transferable per dragged node. As a
 * transferable itself it gives the data of the first one, and in MULTI_FLAVOR the list of them all,
 * which also reaches a drop or paste that gets it through the toolkit's proxy.
 */
public class MultiTransferable implements Transferable {
    public static final DataFlavor MULTI_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
        + ";class=" + List.class.getName(), "Transferables"); //$NON-NLS-1$ //$NON-NLS-2$
    private final List<Transferable> m_parts;

    public MultiTransferable(List<? extends Transferable> parts) {
        m_parts = new ArrayList<Transferable>(parts);
    }

    /** The transferables of the dragged nodes, in selection order. */
    public List<Transferable> getTransferables() {
        return new ArrayList<Transferable>(m_parts);
    }

    public DataFlavor[] getTransferDataFlavors() {
        List<DataFlavor> flavors = new ArrayList<DataFlavor>(List.of(MULTI_FLAVOR));
        flavors.addAll(m_parts.isEmpty() ? List.of() : List.of(m_parts.get(0).getTransferDataFlavors()));
        return flavors.toArray(new DataFlavor[0]);
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return MULTI_FLAVOR.equals(flavor) || !m_parts.isEmpty() && m_parts.get(0).isDataFlavorSupported(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (MULTI_FLAVOR.equals(flavor)) {
            return getTransferables();
        }
        if (m_parts.isEmpty()) {
            throw new UnsupportedFlavorException(flavor);
        }
        return m_parts.get(0).getTransferData(flavor);
    }
}
