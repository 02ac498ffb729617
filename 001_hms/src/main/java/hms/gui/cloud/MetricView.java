package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The dam break tab of a reservoir: the basin and the reservoir.
 */
public class MetricView extends ModelTargetTab
{
    public MetricView(Basin basin, BasinElement3 reservoir)
    {
        super(basin, NodeType.DAM_BREAK, ResourceLoader.getString("Element_Reservoir"), reservoir.getName());
    }
}
