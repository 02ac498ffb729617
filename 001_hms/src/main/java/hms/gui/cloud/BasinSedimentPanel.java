package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;

/**
 * The sediment tab of a basin model: the basin's name and description.
 */
public class BasinSedimentPanel extends ModelTargetTab
{
    public BasinSedimentPanel(Basin basin)
    {
        super(basin, NodeType.SEDIMENT, null, null);
    }
}
