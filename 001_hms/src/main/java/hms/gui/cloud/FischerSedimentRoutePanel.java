package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.ReachComponent;

/**
 * The Fischer dispersion sediment routing tab of a reach as the explorer holds it.
 */
public class FischerSedimentRoutePanel extends FischerPanel
{
    public FischerSedimentRoutePanel(ReachComponent element, Basin basin)
    {
        super(element, basin);
    }
}
