package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The gridded precipitation tab of a meteorologic model.
 */
public class BarView extends MetModelTab
{
    public BarView(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }
}
