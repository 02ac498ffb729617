/*
 * Offers a single flavor, read from ProjectListTreeNode on each call, and getTransferData returns
 * the very array given to the constructor.
 */
package hms.gui.explorer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The project tree nodes being dragged, handed over within this program as the array itself in
 * the flavor ProjectListTreeNode.getDataFlavor().
 */
class ProjectNodesTransferable implements Transferable {
    private final ProjectListTreeNode[] nodes;

    ProjectNodesTransferable(ProjectListTreeNode[] nodes) {
        this.nodes = nodes;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor flavor = ProjectListTreeNode.getDataFlavor();
        // With no flavor available nothing is offered, and isDataFlavorSupported rejects every
        // request as well.
        return (flavor == null) ? new DataFlavor[0] : new DataFlavor[] {flavor};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor != null && flavor.equals(ProjectListTreeNode.getDataFlavor());
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavor, null included, throws as the Transferable contract requires.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this.nodes;
    }
}
