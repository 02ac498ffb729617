package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gage weights gage tab of a meteorologic model.
 */
public class GageWeightsPanel extends MetModelTab
{
    public GageWeightsPanel(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }
}
