package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The no-routing sediment tab of a reach as the explorer holds it.
 */
public class NoSedimentRoutePanel extends NoRouteSedimentPanel
{
    public NoSedimentRoutePanel(ReachComponent element, Basin basin)
    {
        super(element, basin);
    }
}
