/*
 * Wraps a list of result series for drag and drop, offered only under DataDisplayInfo's JVM-local
 * list flavor, so drops reach views within the same program.
 */
package hms.gui.results;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * Carries a list of DataDisplayInfo from a drag source to the graph and table views.
 */
public class DataDisplayTransferable implements Transferable
{
    private final List infos;

    public DataDisplayTransferable(List infos)
    {
        this.infos = infos;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { DataDisplayInfo.getDataFlavor() };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return DataDisplayInfo.getDataFlavor().equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        // Any other flavor is refused; a matching one gets back the list given to the constructor,
        // not a copy.
        if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
        return infos;
    }
}
