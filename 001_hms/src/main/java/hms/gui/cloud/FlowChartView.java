package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The evaporation tab of a reservoir: the basin and the reservoir.
 */
public class FlowChartView extends ModelTargetTab
{
    public FlowChartView(Basin basin, BasinElement3 reservoir)
    {
        super(basin, NodeType.EVAPORATION, ResourceLoader.getString("Element_Reservoir"), reservoir.getName());
    }
}
