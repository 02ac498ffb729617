package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The temperature index snow tab of a meteorologic model.
 */
public class ScatterView extends MetModelTab
{
    public ScatterView(MeteorologyManager met)
    {
        super(met, NodeType.SNOW);
    }
}
