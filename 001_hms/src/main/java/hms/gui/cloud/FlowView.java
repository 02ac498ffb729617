package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The inverse distance longitude tab of one subbasin of a meteorologic model.
 */
public class FlowView extends MetModelTab
{
    public FlowView(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }
}
