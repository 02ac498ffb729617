package hms.gui.cloud;

import hms.NodeType;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * Base of the routing tabs of a reach.
 */
public abstract class RoutePanel extends ReachMethodPanel
{
    protected RoutePanel(ReachComponent reach, Basin basin, ParameterType[] parameters)
    {
        super(reach, basin, NodeType.ROUTING, parameters);
    }
}
