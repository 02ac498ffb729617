package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The outlet (conduit) tab of a reservoir: the basin and the reservoir, and the number of the structure.
 */
public class ScenarioView extends ModelTargetTab
{
    public ScenarioView(Basin basin, BasinElement3 reservoir, int index)
    {
        super(basin, NodeType.RESERVOIR, ResourceLoader.getString("Element_Reservoir"), reservoir.getName() + " " + index);
    }
}
