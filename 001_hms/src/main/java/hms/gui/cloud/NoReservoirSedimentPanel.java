package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * Shows that a reservoir routes no sediment; the method keeps no setting that the element edits.
 */
public class NoReservoirSedimentPanel extends GridPanel
{
    public NoReservoirSedimentPanel(BasinElement3 element, Basin basin)
    {
        super(element, basin, NodeType.RESERVOIR_SEDIMENT, NO_PROPERTIES);
        layoutFields();
    }
}
