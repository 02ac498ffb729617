package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;

/**
 * The dissolved oxygen tab of a basin model: the basin's name and description.
 */
public class BasinDoPanel extends ModelTargetTab
{
    public BasinDoPanel(Basin basin)
    {
        super(basin, NodeType.WATER_QUALITY, null, null);
    }
}
