package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;

/**
 * The SCS storm precipitation tab of a meteorologic model.
 */
public class DataTable extends MetModelTab
{
    public DataTable(MeteorologyManager met)
    {
        super(met, NodeType.PRECIPITATION);
    }
}
