package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The spillway tab of a reservoir: the basin and the reservoir, and the number of the structure.
 */
public class RuleSelector extends ModelTargetTab
{
    public RuleSelector(Basin basin, BasinElement3 reservoir, int index)
    {
        super(basin, NodeType.RESERVOIR, ResourceLoader.getString("Element_Reservoir"), reservoir.getName() + " " + index);
    }
}
