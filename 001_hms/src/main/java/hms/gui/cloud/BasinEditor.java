package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;

/**
 * The carbonaceous BOD tab of a basin model: the basin's name and description.
 */
public class BasinEditor extends ModelTargetTab
{
    public BasinEditor(Basin basin)
    {
        super(basin, NodeType.WATER_QUALITY, null, null);
    }
}
