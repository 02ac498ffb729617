package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * A pump tab of a reservoir: the basin and the reservoir, and the number of the pump.
 */
public class DataView extends ModelTargetTab
{
    public DataView(Basin basin, BasinElement3 reservoir, int index)
    {
        super(basin, NodeType.PUMP, ResourceLoader.getString("Element_Reservoir"), reservoir.getName() + " " + index);
    }
}
