package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The inverse distance node tab of one subbasin of a meteorologic model.
 */
public class AreaView extends MetModelTab
{
    public AreaView(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }
}
