package hms.gui.cloud;

import hms.NodeType;
import hms.model.basin.Basin;

/**
 * The phosphorus tab of a basin model: the basin's name and description.
 */
public class BasinPane extends ModelTargetTab
{
    public BasinPane(Basin basin)
    {
        super(basin, NodeType.NUTRIENTS, null, null);
    }
}
