package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The inverse distance latitude tab of one subbasin of a meteorologic model.
 */
public class InverseLatPanel extends MetModelTab
{
    public InverseLatPanel(MeteorologyManager met, String subbasinName)
    {
        super(met, NodeType.PRECIPITATION, subbasinName);
    }
}
