package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gage weights tab of one subbasin of a meteorologic model.
 */
public class GagesWeightsPanel extends MetModelTab
{
    public GagesWeightsPanel(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }
}
