package hms.gui.cloud;

import hms.NodeType;
import hms.ResourceLoader;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;

/**
 * The additional release tab of a reservoir: the basin and the reservoir.
 */
public class SummaryListView extends ModelTargetTab
{
    public SummaryListView(Basin basin, BasinElement3 reservoir)
    {
        super(basin, NodeType.ADDITIONAL_RELEASE, ResourceLoader.getString("Element_Reservoir"), reservoir.getName());
    }
}
