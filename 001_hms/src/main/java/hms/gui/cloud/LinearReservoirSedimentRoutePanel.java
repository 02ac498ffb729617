package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The linear reservoir sediment routing tab of a reach as the explorer holds it.
 */
public class LinearReservoirSedimentRoutePanel extends LinearReservoirSedimentPanel
{
    public LinearReservoirSedimentRoutePanel(ReachComponent element, Basin basin)
    {
        super(element, basin);
    }
}
