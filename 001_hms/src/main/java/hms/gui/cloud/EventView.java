package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The dam seepage tab of a reservoir: the basin and the reservoir.
 */
public class EventView extends ModelTargetTab
{
    public EventView(Basin basin, BasinElement3 reservoir)
    {
        super(basin, NodeType.DAM_SEEPAGE, ResourceLoader.getString("Element_Reservoir"), reservoir.getName());
    }
}
