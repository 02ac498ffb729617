package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The SWAT sediment routing tab of a reach as the explorer holds it.
 */
public class SwatSedimentRoutePanel extends SwatSedimentPanel
{
    public SwatSedimentRoutePanel(ReachComponent element, Basin basin)
    {
        super(element, basin);
    }
}
