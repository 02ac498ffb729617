package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The standard project storm precipitation tab of a meteorologic model.
 */
public class GraphView3 extends MetModelTab
{
    public GraphView3(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }
}
