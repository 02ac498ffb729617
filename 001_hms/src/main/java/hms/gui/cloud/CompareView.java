package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gage weights selection tab of one subbasin of a meteorologic model.
 */
public class CompareView extends MetModelTab
{
    public CompareView(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }
}
