package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The monthly evapotranspiration tab of one subbasin of a meteorologic model.
 */
public class CallView extends MetModelTab
{
    public CallView(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.EVAPOTRANSPIRATION, subbasinName);
    }
}
