package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;

/**
 * The algae tab of a basin model: the basin's name and description.
 */
public class SummaryPanel extends ModelTargetTab
{
    public SummaryPanel(Basin basin)
    {
        super(basin, NodeType.WATER_QUALITY, null, null);
    }
}
