package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The specified hyetograph precipitation tab of a meteorologic model.
 */
public class ChartView extends MetModelTab
{
    public ChartView(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }
}
